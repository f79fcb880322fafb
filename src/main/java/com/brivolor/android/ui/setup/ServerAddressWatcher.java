/*
 * Watches the server address field. While the fragment's echo link is set, it rewrites the echo
 * field, so typing "abc" gives "echo.abc" and clearing the field clears the echo field. The
 * fragment's next button is enabled only while the address is non-empty.
 */
package com.brivolor.android.ui.setup;

import android.text.Editable;
import android.text.TextWatcher;

class ServerAddressWatcher implements TextWatcher {

    final ServerSetupFragment fragment;

    ServerAddressWatcher(ServerSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
    }

    /**
     * ServerSetupFragment also calls this directly with the current text to refresh the echo field
     * and button.
     */
    @Override
    public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
        // While linked, the echo server address follows the server address
        if (fragment.echoLinked) {
            if (cs.length() > 0)
                fragment.echoAddressField.setText("echo." + cs);
            else
                fragment.echoAddressField.setText("");
        }

        if (cs.length() > 0)
            fragment.nextButton.setEnabled(true);
        else
            fragment.nextButton.setEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
