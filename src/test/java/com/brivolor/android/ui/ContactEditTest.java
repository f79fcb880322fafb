/*
 * Exercises the contact editor from the Contacts tab: a new contact is refused without a number, a
 * discarded draft asks for confirmation, a saved contact is found by the list filter, renamed and
 * then deleted through its long-press menu. Every screen action goes through Robolectric, and each
 * step calls StartTest.settle so posted work runs before the next assertion. The static helpers
 * openEditor, fill, menuItem and contactMenu are reused by the file transfer and native contacts
 * tests, so their behaviour is shared across these tests.
 */
package com.brivolor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.contacts.ContactFragment;
import com.brivolor.android.ui.contacts.EditContactActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A contact is added from the Contacts tab, found by search, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditTest {

	/**
	 * Takes the next activity start recorded by the application's shadow, checks that it targets
	 * the contact editor, and runs that intent through a full activity lifecycle. Each call
	 * consumes one recorded start, so it must follow exactly one action that opens the editor.
	 */
	static EditContactActivity openEditor() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("editor started", intent);
		assertEquals(EditContactActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
	}

	/**
	 * Types into the editor and presses the done button in the action bar's custom view, then
	 * settles so that a save, a toast or finishing has happened before the caller asserts. A null
	 * number leaves the number field as it is: empty in a new contact, which is refused, or the
	 * stored number when editing.
	 */
	public static void fill(EditContactActivity editor, String first, String last, String number) {
		((EditText) editor.findViewById(IdResources.editcontact_firstName)).setText(first);
		((EditText) editor.findViewById(IdResources.editcontact_surname)).setText(last);
		if (number != null)
			((android.widget.TextView) editor.findViewById(IdResources.editcontact_number)).setText(number);
		editor.getSupportActionBar().getCustomView().findViewById(IdResources.action_done).performClick();
		StartTest.settle();
	}

	/**
	 * Builds a fresh menu and lets the fragment fill it, so items can be selected without a real
	 * action bar; fails if the id is absent.
	 */
	static MenuItem menuItem(MainActivity main, ContactFragment fragment, int id) {
		MenuBuilder menu = new MenuBuilder(main);
		fragment.onPrepareOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertNotNull("menu item " + id, item);
		return item;
	}

	/** Long-press on the first row (Alice) and choose an entry of the contact menu. */
	static void contactMenu(MainActivity main, ListView list, int title) {
		// The adapter builds the row view and it is long-pressed directly; the menu it opens is
		// then taken as the latest dialog.
		list.getAdapter().getView(0, null, list).performLongClick();
		StartTest.settle();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.ListAdapter items = menu.getListView().getAdapter();
		// Entries are matched by their displayed text against the resource string, so the test
		// does not depend on their position.
		for (int i = 0; i < items.getCount(); i++)
			if (main.getString(title).equals(items.getItem(i).toString())) {
				shadowOf(menu).clickOnItem(i);
				StartTest.settle();
				return;
			}
		throw new AssertionError("no menu entry " + main.getString(title));
	}

	/** Presses back in the editor and answers the prompt; returns its message. */
	static String leave(EditContactActivity editor, int button) {
		editor.onBackPressed();
		StartTest.settle();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message is read before the button is pressed, because the click dismisses the
		// prompt.
		String message = shadowOf(prompt).getMessage().toString();
		prompt.getButton(button).performClick();
		StartTest.settle();
		return message;
	}

	@Test
	public void addSearchEditDelete() {
		MainActivity main = StartTest.firstStart();
		ContactFragment fragment = (ContactFragment) main.getSupportActionBar().getTabAt(0).getTag();
		assertNotNull(fragment);
		ContactStore store = BrivolorApplication.getService().getContacts();

		// New contact (menu item 6): an empty number is refused and the editor stays open.
		fragment.onOptionsItemSelected(menuItem(main, fragment, 6));
		EditContactActivity editor = openEditor();
		fill(editor, "Alice", "Smith", null);
		assertFalse(editor.isFinishing());
		assertEquals(main.getString(StringResources.edit_contact_save_nonumber), ShadowToast.getTextOfLatestToast());
		// The number is typed without a plus; the store later finds it under +441234567890.
		fill(editor, "Alice", "Smith", "441234567890");
		assertTrue(editor.isFinishing());

		// Leaving an edited new contact asks to discard it: "No" stays, "Yes" discards.
		fragment.onOptionsItemSelected(menuItem(main, fragment, 6));
		editor = openEditor();
		((EditText) editor.findViewById(IdResources.editcontact_firstName)).setText("Carol");
		assertEquals(main.getString(StringResources.ask_confirm_cancel_edit_contact), leave(editor, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(editor.isFinishing());
		leave(editor, DialogInterface.BUTTON_POSITIVE);
		assertTrue(editor.isFinishing());

		// A second saved contact makes the filter checks meaningful: Alice and Bob are stored,
		// while Carol was discarded.
		fragment.onOptionsItemSelected(menuItem(main, fragment, 6));
		fill(openEditor(), "Bob", "Jones", "449876543210");

		// Search by name in the list.
		ListView list = (ListView) main.findViewById(IdResources.contacts_list);
		((EditText) main.findViewById(IdResources.contacts_filter)).setText("ali");
		StartTest.settle();
		// 'ali' matches only Alice, so one of the two rows remains; clearing the filter brings
		// both back.
		assertEquals(1, list.getAdapter().getCount());
		((EditText) main.findViewById(IdResources.contacts_filter)).setText("");
		StartTest.settle();
		assertEquals(2, list.getAdapter().getCount());

		// Edit through the contact menu (28).
		assertNotNull(store.findByNumber("+441234567890"));
		contactMenu(main, list, StringResources.edit);
		editor = openEditor();
		// The null number keeps the stored one, so only the first name changes and the lookup by
		// number still finds the contact.
		fill(editor, "Alicia", "Smith", null);
		assertTrue(editor.isFinishing());
		assertEquals("Alicia", store.findByNumber("+441234567890").getFirstName());

		// Delete through the contact menu (29) and its prompt.
		contactMenu(main, list, StringResources.delete);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartTest.settle();
		assertNull(store.findByNumber("+441234567890"));
		// Only Bob is left.
		assertEquals(1, store.queryAll().getCount());
	}
}
