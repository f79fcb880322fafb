/*
 * Setup step for choosing the default server or entering a custom server address and an echo
 * server address. It shares its fields and echoLinked flag with watcher classes in this package,
 * which keep the echo field and next button in step with typing. On next, each address may carry a
 * ":port" suffix that is split off and stored on its own. The hosts are saved, the step is marked
 * complete and MainActivity is asked for the messaging step. The root view is static, so one
 * inflated view is shared by all instances.
 */
package com.brivolor.android.ui.setup;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolor.android.AppState;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.resources.IdResources;
import com.brivolor.resources.LayoutResources;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

public class ServerSetupFragment extends SetupFragment
        implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private RadioButton defaultServerRadio, customServerRadio;
    private RelativeLayout editLayout;

    private MainActivity mainActivity;

    /**
     * Package-private so the watcher classes in this package can reach them.
     */
    EditText serverAddressField, echoAddressField;
    Button nextButton;

    /**
     * Length of the prefix_for_echo text, computed once when the class loads.
     */
    static final int prefixLength = Platform.getErrorText(StringResources.prefix_for_echo).length();

    private TextWatcher serverAddressWatcher = new ServerAddressWatcher(this);
    private TextWatcher echoAddressWatcher = new EchoAddressWatcher(this);

    /**
     * Static, so it outlives any single fragment instance and every instance reuses the same view.
     */
    private static View rootView = null;
    /**
     * Set true in the constructor and whenever the default server is chosen. ServerAddressWatcher
     * copies the address into the echo field only while it is true.
     */
    boolean echoLinked;

    public ServerSetupFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        echoLinked = true;
    }

    /**
     * Touches only direct children of the edit layout and not nested descendants.
     */
    private void setEditLayoutEnabled(boolean enabled) {
        for (int i = 0; i < this.editLayout.getChildCount(); i++) {
            View view = this.editLayout.getChildAt(i);
            view.setEnabled(enabled);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // setText fires ServerAddressWatcher, which fills the echo field because the link was just
        // restored.
        if (id == IdResources.setup_defaultServer) {
            setEditLayoutEnabled(false);
            echoLinked = true;
            serverAddressField.setText(StringResources.default_server_address);
            nextButton.setEnabled(true);
        } else if (id == IdResources.setup_customServer) {
            setEditLayoutEnabled(true);
            serverAddressField.requestFocus();
            // The watcher is fired by hand so that text already in the field updates the echo
            // field and the next button without any typing.
            CharSequence s = serverAddressField.getText().toString();
            serverAddressWatcher.onTextChanged(s, 0, 0, s.length());
        } else if (id == IdResources.setup_echoServerAddress) {
        } else if (id == IdResources.setup_next) {
            String serverAddress = serverAddressField.getText().toString();
            // Splits at the first colon. "host:5061" stores port 5061 and keeps "host". With
            // "host:abc" or "host:" the parse fails and the port setting is left unchanged, but
            // the host is still cut to "host".
            if (serverAddress.contains(":")) {
                int idx = serverAddress.indexOf(":");
                String port = serverAddress.substring(idx+1);
                try {
                    int portNumber = Integer.parseInt(port);
                    ServerSettings.setSipmPort(portNumber);
                } catch (NumberFormatException nfe) {
                }
                serverAddress = serverAddress.substring(0, idx);
            }

            String echoAddress = echoAddressField.getText().toString();
            // Same split as the server address, storing an echo port instead.
            if (echoAddress.contains(":")) {
                int idx = echoAddress.indexOf(":");
                String port = echoAddress.substring(idx+1);
                try {
                    int portNumber = Integer.parseInt(port);
                    ServerSettings.setEchoPort(portNumber);
                } catch (NumberFormatException nfe) {
                }

                echoAddress = echoAddress.substring(0, idx);
            }

            ServerSettings.setSipmHost(serverAddress);
            ServerSettings.setEchoHost(echoAddress);

            // The step is marked complete before MainActivity moves on to the messaging step.
            AppState.setServerSetupComplete();
            mainActivity.onMessagingSetupRequested();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(LayoutResources.setup_server, null);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        serverAddressField = (EditText) rootView.findViewById(IdResources.setup_serverAddress);
        // Watchers are added on each onCreateView and removed in onDestroyView, so the shared view
        // does not build up duplicate listeners.
        serverAddressField.addTextChangedListener(serverAddressWatcher);
        serverAddressField.setEnabled(true);
        serverAddressField.requestFocus();

        echoAddressField = (EditText) rootView.findViewById(IdResources.setup_echoServerAddress);
        echoAddressField.setEnabled(true);
        echoAddressField.addTextChangedListener(echoAddressWatcher);
        echoAddressField.setOnClickListener(this);
        echoAddressField.setOnEditorActionListener(this);
        echoAddressField.setOnFocusChangeListener(this);

        defaultServerRadio = (RadioButton) rootView.findViewById(IdResources.setup_defaultServer);
        defaultServerRadio.setOnClickListener(this);
        defaultServerRadio.setChecked(true);

        customServerRadio = (RadioButton) rootView.findViewById(IdResources.setup_customServer);
        customServerRadio.setOnClickListener(this);

        nextButton = (Button) rootView.findViewById(IdResources.setup_next);
        nextButton.setOnClickListener(this);
        // Starts disabled, and onResume or the watcher enable it once there is text.
        nextButton.setEnabled(false);

        editLayout = (RelativeLayout) rootView.findViewById(IdResources.edit_layout);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        serverAddressField.removeTextChangedListener(serverAddressWatcher);
        echoAddressField.removeTextChangedListener(echoAddressWatcher);
        super.onDestroyView();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focusing the echo field while it is still linked puts the cursor at the start.
        if (hasFocus && echoLinked) {
            echoAddressField.setSelection(0);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent event) {
        // The Done action hides the keyboard and moves focus to next, and returning true consumes
        // it. Any other action returns false so the default handling runs.
        if (keyCode == EditorInfo.IME_ACTION_DONE) {
            BrivolorApplication.getService().hideKeyboard(textView.getWindowToken());
            nextButton.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (serverAddressField.getText().length() > 0)
            nextButton.setEnabled(true);

        // Selecting the default server on each resume resets the address to the default and
        // disables the edit fields whenever the fragment comes back.
        defaultServerRadio.performClick();
    }
}
