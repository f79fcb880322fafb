/*
 * Hosts a single conversation screen. It reads the contact and message id from the launching
 * intent, adds a ConversationFragment built from them to the conversation container, and closes
 * when the action-bar home icon is pressed.
 */
package com.brivolor.android.ui.messaging.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.ui.activity.BrivolorActivityBase;
import com.brivolor.android.ui.messaging.fragment.ConversationFragment;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;

public class ConversationActivity extends BrivolorActivityBase
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.traceDebug("");

        setContentView(LayoutResources.conversation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Intent intent = getIntent();
        // A missing MESSAGE_ID extra gives -1 and a missing CONTACT extra gives null; both reach
        // the fragment unchanged.
        long messageId = intent.getLongExtra("MESSAGE_ID", -1L);
        Contact contact = (Contact) intent.getParcelableExtra("CONTACT");
        
        fragmentTransaction.add(IdResources.conversation, new ConversationFragment(contact, messageId));
        
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; close this screen
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
