/*
 * Maps each DeleteReadOption constant, by its ordinal, to a case number from 1 to 4 so that a
 * switch can branch on the option. A slot whose constant is absent stays 0.
 */
package com.brivolor.android.ui.messaging.activity;

import com.brivolor.android.DeleteReadOption;

class AnswerSwitchMap {
    static final int[] $SwitchMap$com$brivolor$android$f = new int[DeleteReadOption.values().length];

    static {
        // Each assignment is guarded on its own, so a NoSuchFieldError for one constant skips only
        // that slot and the others are still filled.
        try {
            $SwitchMap$com$brivolor$android$f[DeleteReadOption.Yes.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$brivolor$android$f[DeleteReadOption.No.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$brivolor$android$f[DeleteReadOption.Ask.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$brivolor$android$f[DeleteReadOption.AskOnce.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
