package com.brivolor.android.ui.setup;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the echo field linked to the server address while it reads prefix_for_echo plus that
 * address, or is empty. Any other edit breaks the link.
 */
class EchoAddressWatcher implements TextWatcher {

    final ServerSetupFragment fragment;

    EchoAddressWatcher(ServerSetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
        String s = cs.toString();
        fragment.echoLinked = s.length() == 0 || s.substring(Math.min(ServerSetupFragment.prefixLength, s.length()))
                .equals(fragment.serverAddressField.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
