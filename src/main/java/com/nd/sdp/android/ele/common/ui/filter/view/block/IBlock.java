package com.nd.sdp.android.ele.common.ui.filter.view.block;

import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;

/**
 * One condition's part of a filter panel. The OK and reset calls return whether the condition's
 * value changed.
 */
public interface IBlock {

    void onBindData(int btnId, AbsFilterCondition condition);

    boolean onCheckLegal();

    boolean onClickOK();

    boolean onClickReset();

    void onDestroy();
}
