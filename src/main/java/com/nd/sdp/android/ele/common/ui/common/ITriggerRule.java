package com.nd.sdp.android.ele.common.ui.common;

/**
 * Decides whether a compound filter view tells its listeners about a panel's OK or reset click.
 */
public interface ITriggerRule {
    boolean triggerOrNot(boolean valueChanged, boolean clickResetButton, boolean clickOkButton);
}
