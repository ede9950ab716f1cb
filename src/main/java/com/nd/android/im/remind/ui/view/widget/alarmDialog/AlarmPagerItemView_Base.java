/*
 * Abstract full-screen page for the alarm dialog's pager. The constructor inflates the layout that
 * a subclass names into this view. setData keeps the alarm to show, and doHide closes the whole
 * dialog through the shared dialog manager.
 */
package com.nd.android.im.remind.ui.view.widget.alarmDialog;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AlarmPagerItemView_Base extends RelativeLayout {

    protected BaseReceiveAlarm mAlarm;

    public AlarmPagerItemView_Base(Context context) {
        super(context);
        // Runs while the superclass constructor is still executing, so a subclass's getLayoutId
        // must not depend on that subclass's own fields, which are not yet assigned.
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        // Before the view has a parent there are usually no params, so new match-parent ones are
        // made; otherwise the existing ones are widened to fill the parent.
        if(params == null){
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }else {
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
        }

        setLayoutParams(params);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void doHide() {
        AlarmDialogManager.INSTANCE.hide();
    }

    public void setData(BaseReceiveAlarm data, int currentIndex, int totalCount) {
        // Only the alarm is stored; currentIndex and totalCount are ignored at this level.
        mAlarm = data;
    }

    public void _onAttachedToWindow() {

    }

    public void _onDetachedFromWindow() {

    }
}
