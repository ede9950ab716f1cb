package com.nd.sdp.android.ele.common.ui.sort.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * The group sort view under the JSON type of a drop-down list.
 */
public class DropDownSortView extends ComboSortView {

    public DropDownSortView(Context context) {
        this(context, null);
    }

    public DropDownSortView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
