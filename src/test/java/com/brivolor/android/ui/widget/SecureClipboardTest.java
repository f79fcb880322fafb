/*
 * Puts two SecureClipboardEditText fields in a plain activity after a first start, with a clip of
 * its own already on the system clipboard. Five characters copied from one field must not reach
 * the system clip, and pasting them into the other field appends them. Pastes into a full or
 * nearly full field are cut to the message length limit.
 */
package com.brivolor.android.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.LinearLayout;

import com.brivolor.android.ui.StartTest;
import com.brivolor.resources.IntegerResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Copy and paste between edit fields through the in-app clipboard, never the system one. */
@RunWith(RobolectricTestRunner.class)
public class SecureClipboardTest {

	@Test
	public void copyStaysInAppAndPastes() {
		StartTest.firstStart();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		system.setPrimaryClip(ClipData.newPlainText("outside", "outside"));
		SecureClipboardEditText from = new SecureClipboardEditText(activity);
		SecureClipboardEditText to = new SecureClipboardEditText(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.addView(from);
		layout.addView(to);
		activity.setContentView(layout);

		from.setText("hello world");
		from.requestFocus();
		from.setSelection(0, 5);
		from.onTextContextMenuItem(android.R.id.copy);
		// Passes when the system clipboard is empty or its first item lacks "hello".
		assertFalse(system.hasPrimaryClip() && system.getPrimaryClip().getItemAt(0).getText().toString().contains("hello"));

		to.setText("say");
		to.requestFocus();
		to.setSelection(3);
		to.onTextContextMenuItem(android.R.id.paste);
		assertEquals("say hello", to.getText().toString());

		// A field already holding message_max_length characters takes nothing from the paste.
		int max = activity.getResources().getInteger(IntegerResources.message_max_length);
		String full = new String(new char[max]).replace('\0', 'x');
		to.setText(full);
		to.setSelection(max);
		to.onTextContextMenuItem(android.R.id.paste);
		assertEquals(full, to.getText().toString());

		// With room for three more characters only "hel" goes in.
		String room = full.substring(4) + " ";
		to.setText(room);
		to.requestFocus();
		// room is max − 4 x's plus a space, so it is max − 3 characters long and selection max − 3
		// is its end.
		to.setSelection(max - 3);
		to.onTextContextMenuItem(android.R.id.paste);
		assertEquals(room + "hel", to.getText().toString());
	}
}
