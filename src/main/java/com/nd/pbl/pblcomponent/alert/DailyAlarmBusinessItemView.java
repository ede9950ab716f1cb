/*
 * Fills the remind module's list row from the DailyBusiness singleton, so the row's title and icon
 * are whatever name and icon resource that business holds. A click routes through URLParam to the
 * page that PblEnv2 names as daily.
 */
package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.remind.ui.view.AlarmBusinessItemView;
import com.nd.pbl.pblcomponent.base.PblEnv2;
import com.nd.pbl.pblcomponent.command.URLParam;

/**
 * The daily remind's row in the remind module's business list; a click opens the daily page.
 */
public class DailyAlarmBusinessItemView extends AlarmBusinessItemView {

    public DailyAlarmBusinessItemView(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected String getItemTitle() {
        return DailyBusiness.getInstance().getBizName();
    }

    @Override
    protected int getIconResId() {
        return DailyBusiness.getInstance().getBizResID();
    }

    @Override
    protected void doOnClick() {
        URLParam.goPage(getContext(), PblEnv2.getInstance().getDailyPage());
    }
}
