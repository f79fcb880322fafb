/*
 * Shows a multi-choice dialog of mailbox filters whose boxes start checked from a filter byte. The
 * constructor turns the byte into one boolean per mailbox type, stored at that type's index.
 * onCreateDialog then passes that same array to the builder, together with OK, cancel and choice
 * listeners that each receive this fragment.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brivolor.resources.ArrayResources;
import com.brivolor.resources.StringResources;

import java.util.EnumSet;

@SuppressLint("ValidFragment")
public class FilteredMessagesFragmentBase$FilterDialog extends DialogFragment {
		FilterCallback callback = null;
		boolean[] checkedItems = new boolean[FilteredMessagesFragmentBase.filterMasks.size()];

		/**
		 * Android recreates fragments through a no-argument constructor; an instance built this
		 * way keeps a null callback and has every item unchecked.
		 */
		public FilteredMessagesFragmentBase$FilterDialog() {
		}

		public FilteredMessagesFragmentBase$FilterDialog(byte filterFlags, FilterCallback callback) {
			this.callback = callback;

			for (MailboxType type : EnumSet.allOf(MailboxType.class)) {
				// A type is checked when its mask shares a bit with the flags; for example, flags
				// 0x05 and mask 0x04 give 0x04, so the box is checked.
				checkedItems[type.index] = (filterFlags & FilteredMessagesFragmentBase.filterMasks.get(type).byteValue()) != 0x00;
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(StringResources.setting_screen_title_filters)
					.setPositiveButton(StringResources.ok, new OkListener(this))
					.setNegativeButton(StringResources.cancel,
							new CancelListener(this))
					.setMultiChoiceItems(ArrayResources.msg_filters,
							checkedItems, new ChoiceListener(this));

			return alert.create();
		}
	}
