/*
 * Shows one sort option that becomes chosen on click. For a switch option, a click while it is
 * already chosen flips its direction before the view refreshes; the first click only chooses it
 * and keeps its current direction. The view text is the option's text, or the base text when that
 * is empty. setJson builds the option from JSON when the type matches.
 */
package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;

import org.json.JSONObject;

/**
 * Sort view of one option: a click chooses it; a click on a chosen switch option turns its
 * direction.
 */
public class SingleSortView extends AbsConditionView<SingleSortCondition> {

    public SingleSortView(Context context) {
        this(context, null);
    }

    public SingleSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClickView() {
        SingleSortCondition condition = getCondition();
        if (condition != null) {
            // The state is read before setChecked. For a switch option, the first click keeps
            // mSwitchUp (true by default), the second makes it false and the third makes it true
            // again.
            if (condition.isChecked() && condition.isSwitch()) {
                condition.setSwitchUp(!condition.isSwitchUp());
            }
            condition.setChecked(true);
            refresh();
        }
    }

    @Override
    public boolean isChecked() {
        return getCondition() != null && getCondition().isChecked();
    }

    @Override
    public String getText() {
        SingleSortCondition condition = getCondition();
        return condition != null && !TextUtils.isEmpty(condition.getText()) ? condition.getText() : super.getText();
    }

    @Override
    public AbsConditionView setJson(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObj))) {
                setCondition(JsonViewFactory.getSingleSortCondition(jsonObj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached after a parse error or a type mismatch; the condition is then left
        // unchanged.
        return super.setJson(json);
    }
}
