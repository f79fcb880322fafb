/*
 * Setup step where the user picks a messaging option with three radios. Clicking a radio only
 * changes the explanation text. On next, the checked radio decides the outcome. Off disables
 * messaging. Any other choice enables it and applies either the default or the long-retention
 * message settings. The step is then marked complete and MainActivity is told setup is finished.
 * The inflated view belongs to this instance and is reused: on recreation it is detached from its
 * old parent and its widgets are looked up and wired again.
 */
package com.brivolor.android.ui.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivolor.android.AppState;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;

public class MessagingSetupFragment extends SetupFragment implements View.OnClickListener {

    /**
     * Looked up again on every onCreateView, so they always point into the current rootView.
     */
    private RadioButton onRadio, offRadio, highRadio;
    private TextView descriptionView;
    private Button nextButton;
    /**
     * The inflated view, reused by this fragment instance.
     */
    private View rootView;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == IdResources.msg_setup_next) {
            MessageSettings.setMessagesEnabled(!offRadio.isChecked());
            // Off turns messaging off. "high" applies the default message settings and "on"
            // applies the long-retention ones.
            if (offRadio.isChecked()) {
                MessageSettings.setMessagesEnabled(false);
            } else {
                MessageSettings.setMessagesEnabled(true);
                if (highRadio.isChecked()) {
                    MessageSettings.setDefaultMessageSettings();
                } else {
                    MessageSettings.setLongRetentionSettings();
                }
            }
            // The completion flag is recorded before MainActivity is told setup is complete.
            AppState.setMessageOptionComplete();
            ((MainActivity) getActivity()).onSetupComplete();
        } else if (id == IdResources.msg_setup_on) {
            // Radio clicks only swap the description, and nothing is saved until next is pressed.
            descriptionView.setText(StringResources.msg_enable_description);
        } else if (id == IdResources.msg_setup_off) {
            descriptionView.setText(StringResources.msg_disable_description);
        } else if (id == IdResources.msg_setup_high) {
            descriptionView.setText(StringResources.msg_high_description);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to the previous container. A view can have only one
        // parent, so it is removed first, or adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutResources.setup_messaging, null);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        offRadio = (RadioButton) rootView.findViewById(IdResources.msg_setup_off);
        offRadio.setOnClickListener(this);

        highRadio = (RadioButton) rootView.findViewById(IdResources.msg_setup_high);
        highRadio.setOnClickListener(this);

        onRadio = (RadioButton) rootView.findViewById(IdResources.msg_setup_on);
        // "On" is preselected on every view creation, so returning to this step resets the choice
        // and its description.
        onRadio.setChecked(true);
        onRadio.setOnClickListener(this);

        descriptionView = (TextView) rootView.findViewById(IdResources.msg_setup_label);
        descriptionView.setText(StringResources.msg_enable_description);

        nextButton = (Button) rootView.findViewById(IdResources.msg_setup_next);
        nextButton.setOnClickListener(this);

        return rootView;
    }
}
