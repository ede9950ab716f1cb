/*
 * The views are looked up right after super(context), so the layout from getLayoutId must already
 * be in place when the base constructor returns. Both buttons call doHide before anything else.
 * setData lets the base class bind the alarm and its position first, then shows this alarm's
 * title.
 */
package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.PblEnv2;
import com.nd.pbl.pblcomponent.command.URLParam;

/**
 * The alarm dialog's page for a daily remind: its title, a button that opens the daily page and one
 * that closes the dialog.
 */
public class DailyAlarmPagerItemView extends AlarmPagerItemView_Base {

    private TextView mTvTitle;

    public DailyAlarmPagerItemView(Context context) {
        super(context);
        mTvTitle = (TextView) findViewById(R.id.starapp_life_alert_title);
        findViewById(R.id.starapp_life_alert_go).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doHide();
                URLParam.goPage(getContext(), PblEnv2.getInstance().getDailyPage());
            }
        });
        findViewById(R.id.starapp_life_alert_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doHide();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.starapp_life_alert_pager_item;
    }

    @Override
    public void setData(BaseReceiveAlarm data, int currentIndex, int totalCount) {
        super.setData(data, currentIndex, totalCount);
        // A null alarm clears the title instead of throwing.
        mTvTitle.setText(data == null ? null : data.getTitle());
    }
}
