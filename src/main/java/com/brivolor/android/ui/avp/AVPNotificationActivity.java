/*
 * Shows a popup whose optional title and body come from the launching intent's AVP_MESSAGE_TITLE
 * and AVP_MESSAGE_TEXT extras, with an OK button. onCreate builds the window and finds the views.
 * onStart fills them, so the text is applied again on each start. The back key and the button both
 * finish the activity.
 */
package com.brivolor.android.ui.avp;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.model.ByteUtils;
import com.brivolor.platform.Platform;

import java.util.regex.Pattern;

/**
 * Used to display a popup message
 */
public class AVPNotificationActivity extends Activity implements View.OnClickListener
{

	private TextView bodyView;

	@Override
	public void onBackPressed()
		{
		finish();
		}

	@Override
	public void onClick(View v)
	{
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// With no title extra the title bar is dropped; requestWindowFeature has to run before
		// setContentView, or Android throws.
		if (getIntent().getStringExtra("AVP_MESSAGE_TITLE")==null)
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResources.avp_notification);
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		// Stretches the popup window to the full screen width.
		wmlp.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(wmlp);
		bodyView = (TextView) findViewById(IdResources.body);
		Button okButton = (Button) findViewById(IdResources.okbutton);
		okButton.setText(StringResources.ok);

		okButton.setOnClickListener(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		String title = getIntent().getStringExtra("AVP_MESSAGE_TITLE");
		String text = getIntent().getStringExtra("AVP_MESSAGE_TEXT");
		if (title!=null)
			setTitle(title);
		// Null or empty text shows an error text instead. Otherwise every match of
		// ByteUtils.urlRegex becomes a clickable link, and the empty scheme argument adds no
		// prefix to the matched text.
		if (text!=null && text.length()>0)
			{
			bodyView.setText(text);
			Pattern URI = Pattern.compile(ByteUtils.urlRegex);
			Linkify.addLinks(bodyView, URI, "");
			}
		else
				bodyView.setText(Platform.getErrorText(StringResources.avp_message_body_empty));

	}
}
