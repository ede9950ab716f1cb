/*
 * Base view for one bar item: the constructor finds the host Activity, inflates the subclass
 * layout into itself, and makes itself its own click listener.
 */
package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.sdp.android.common.res.StyleUtils;

/**
 *
 * @description ToolBar Item的基类
 *
 */
public abstract class BasePicker extends RelativeLayout implements View.OnClickListener {

    protected Activity mActivity = null;

    public BasePicker(@NonNull Context context) {
        super(context);
        mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        // getLayoutId runs inside the superclass constructor, before subclass fields are set, so
        // overrides must not depend on those fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setOnClickListener(this);
    }

    protected abstract int getLayoutId();

    @Override
    public abstract void onClick(View view);
}
