/*
 * Sort view for an option that is always a switch. Each condition it receives is marked as a
 * switch before the base class takes it, so SingleSortView's clicks flip its direction once it is
 * chosen; conditions built by setJson pass through here too.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;

/**
 * Sort view of one option that always has a direction: a second click turns it.
 */
public class SwitchSortView extends SingleSortView {

    public SwitchSortView(Context context) {
        this(context, null);
    }

    public SwitchSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCondition(SingleSortCondition condition) {
        // A null condition is passed on as is.
        if (condition != null) {
            condition.setSwitch(true);
        }
        super.setCondition(condition);
    }
}
