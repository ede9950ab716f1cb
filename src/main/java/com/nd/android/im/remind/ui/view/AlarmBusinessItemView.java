/*
 * Abstract list row for one alarm business. It inflates its layout into itself, forces full width
 * and wrap-content height in a vertical layout, and routes clicks to doOnClick. Subclasses supply
 * the title and click action; setData shows getItemTitle, and the adapter calls setDividerStyle
 * for each position.
 */
package com.nd.android.im.remind.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;

public abstract class AlarmBusinessItemView extends LinearLayout {

    private TextView mTvTitle;
    private View mDividerDark;
    private View mDividerLight;

    public AlarmBusinessItemView(Context context) {
        super(context);

        // initView and initEvent run from the constructor, so their overrides execute before
        // subclass fields are assigned.
        initView();
        initEvent();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.alarm_item_business,
                this, true);

        // A freshly built view normally has no layout params yet, so new ones are created;
        // existing ones are resized in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mDividerDark = findViewById(R.id.view_divider_dark);
        mDividerLight = findViewById(R.id.view_divider_light);
    }

    protected void initEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doOnClick();
            }
        });
    }

    public void setData(IAlarmBusiness data) {
        // The data argument is not read; the title comes from the subclass.
        mTvTitle.setText(getItemTitle());
    }

    @NonNull
    protected abstract String getItemTitle();

    @DrawableRes
    protected abstract int getIconResId();

    protected abstract void doOnClick();

    void setDividerStyle(boolean isLastItem) {
        // The last row shows the light divider and hides the dark one, and every other row does
        // the reverse.
        mDividerDark.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        mDividerLight.setVisibility(isLastItem ? View.VISIBLE : View.GONE);
    }

}
