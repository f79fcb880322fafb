/*
 * Reads the mailbox filter flags from MessageSettings into filterFlags before the base class
 * builds its view, and again before it starts, so settings changed while the fragment was stopped
 * apply on return.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivolor.android.MessageSettings;

public class FilteredMessagesFragment extends FilteredMessagesFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Load the filters
        filterFlags = MessageSettings.getMailboxFlags();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Load the filters.
        filterFlags = MessageSettings.getMailboxFlags();
        super.onStart();
    }
}
