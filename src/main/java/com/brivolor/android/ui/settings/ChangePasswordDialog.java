package com.brivolor.android.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;

/**
 * Security preference that opens the change-password dialog: old password, new password and its
 * confirmation. The positive button is wired on show, so a failed check keeps the dialog open.
 */
public class ChangePasswordDialog extends Preference
{
	AlertDialog alertDialog;
	private View view;

	public ChangePasswordDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onClick()
	{
		view = LayoutInflater.from(getContext()).inflate(LayoutResources.change_password_dialog, null);
		alertDialog = new AlertDialog.Builder(getContext())
			.setTitle(getTitle())
			.setView(view)
			.setPositiveButton(StringResources.change, null)
			.setNegativeButton(StringResources.cancel, new ChangePasswordCancelListener(this))
			.create();
		alertDialog.setOnShowListener(new ChangePasswordShowListener(this, alertDialog,
			(EditText) view.findViewById(IdResources.pwd_old), (EditText) view.findViewById(IdResources.pwd_first),
			(EditText) view.findViewById(IdResources.pwd_second), (TextView) view.findViewById(IdResources.pwd_trouble)));
		alertDialog.show();
	}

	/**
	 * Locks the fields and buttons while the database is rekeyed; the progress shows meanwhile.
	 */
	void setInputEnabled(boolean enabled)
	{
		view.findViewById(IdResources.pwd_old).setEnabled(enabled);
		view.findViewById(IdResources.pwd_first).setEnabled(enabled);
		view.findViewById(IdResources.pwd_second).setEnabled(enabled);
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
		alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setEnabled(enabled);
		if (enabled)
			view.findViewById(IdResources.pwd_progress).setVisibility(View.GONE);
	}
}
