/*
 * Common base type for the setup-step fragments, adding nothing to BrivolorFragmentBase.
 */
package com.brivolor.android.ui.setup;

import com.brivolor.android.ui.fragment.BrivolorFragmentBase;

public abstract class SetupFragment extends BrivolorFragmentBase {
}
