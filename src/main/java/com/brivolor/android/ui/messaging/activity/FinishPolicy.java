package com.brivolor.android.ui.messaging.activity;

/**
 * Whether the edit activity is finished when it is paused; kept in finishMode.
 */
public enum FinishPolicy {
    /**
     * Activity should be finished if paused.
     */
    TO_BE_FINISHED_IF_PAUSED,
    /**
     * Activity is not to be finished if paused.
     */
    NOT_TO_BE_FINISHED
}
