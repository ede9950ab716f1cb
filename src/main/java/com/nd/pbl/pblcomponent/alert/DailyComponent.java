/*
 * Keeps one daily "日事日清" remind per user and reports whether it is switched on. registerEvent
 * always subscribes to the refresh event, but hands DailyBusiness to RemindManager only when
 * component config does not turn daily reminds off. getRemind looks for the user's created remind
 * in the local database first and falls back to the server. receiveEvent uses that remind to
 * answer an open or closed status. checkDefaultSetting, behind the same config check, creates a
 * default daily clock remind when none exists.
 */
package com.nd.pbl.pblcomponent.alert;

import android.content.Context;
import android.support.annotation.WorkerThread;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.android.im.remind.sdk.domainModel.remind.ICreatedRemind;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.component.EventReceiver;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyComponent extends EventReceiver {
    /**
     * The same name is registered in registerEvent and matched in receiveEvent, so both must
     * change together.
     */
    private static final String EVENT_UPDATE_DAILY_REFRESH = "pbl_updateDailyRemind";

    public DailyComponent() {
    }

    @Override
    public void registerEvent(String strCmpId) {
        // Registered before the config check, so the status event is still answered when daily
        // reminds are turned off.
        registerEvent(strCmpId, EVENT_UPDATE_DAILY_REFRESH);

        //  注册业务线
        IConfigManager cm = AppFactory.instance().getConfigManager();
        // A missing config manager, a missing bean or an absent property (default true) all let
        // registration go ahead; only an explicit false stops it.
        if (cm != null) {
            IConfigBean cb = cm.getComponentConfigBean(strCmpId);
            if (cb != null && !cb.getPropertyBool("open_daily_remind", true)) {
                return;
            }
        }

        RemindManager.getInstance().registerBussiness(DailyBusiness.getInstance());
    }

    /**
     * Blocking database and server calls, so it must run off the main thread. Exceptions from
     * either call propagate to the caller.
     */
    @WorkerThread
    public static ICreatedRemind getRemind() throws Exception {
        List<ICreatedRemind> list = DailyBusiness.getInstance().getCreatedRemindList().getFromDbSync(0, 20);
        ICreatedRemind remind;
        // The server is asked only when the database gives null or an empty list. If both come
        // back empty, the result is null.
        if (list != null && list.size() > 0) {
            remind = list.get(0);
        } else {
            list = DailyBusiness.getInstance().getCreatedRemindList().getFromServerSync(0, 20);
            remind = list != null && list.size() > 0 ? list.get(0) : null;
        }
        return remind;
    }

    /**
     * The user id is the sender, the receiver and part of the order number, so each user gets one
     * order number "PBL_DAILY_<userId>".
     */
    public static CreateRemindParam createDefaultRemind() {
        CreateRemindParam param = new CreateRemindParam();
        param.setBizCode("PBL_DAILY_COMPLETION_TASK");
        param.setBizOrderNo("PBL_DAILY_" + URLParam.getUserId());
        param.setSender(URLParam.getUserId());
        param.setRecver(URLParam.getUserId());
        param.setModalities(Collections.singletonList("CLOCK"));
        param.setTitle("日事日清");

        List<BaseAlarmContent> contents = new ArrayList<>();
        contents.add(new AlarmContentText());
        param.setContents(contents);

        List<BaseRemindStrategy> strategies = new ArrayList<>();
        RemindStrategyTime time = new RemindStrategyTime();
        // Seven-field cron with seconds first: second 0, minute 30, hour 18, every day of the
        // week, any year, so it fires at 18:30 daily. receiveEvent relies on this seven-field
        // shape ending in "*".
        time.setCronExpression("0 30 18 ? * MON,TUE,WED,THU,FRI,SAT,SUN *");
        time.setIsCyclic(1);
        // Cyclic, starting from the moment the param is built.
        time.setStartTime(System.currentTimeMillis());
        strategies.add(time);

        param.setStrategies(strategies);
        return param;
    }

    @Override
    public MapScriptable receiveEvent(Context context, String strEvent, MapScriptable param) {
        // Any other event returns null.
        if (EVENT_UPDATE_DAILY_REFRESH.equals(strEvent)) {
            // A null param is replaced so the status can still be put and returned.
            if (param == null) {
                param = new MapScriptable<>();
            }

            boolean bNeedOpen = false;
            ICreatedRemind remind = null;
            // A failed lookup is only logged; remind stays null and the status comes out closed.
            try {
                remind = getRemind();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (remind != null && remind.getData() != null) {
                List<BaseRemindStrategy> list = remind.getData().getStrategies();
                // 是否需要每天提醒
                if (list != null && list.size() > 0 && list.get(0) instanceof RemindStrategyTime) {
                    String cron = ((RemindStrategyTime) list.get(0)).getCronExpression();
                    // Only the first strategy is checked. The default cron splits on single
                    // whitespace into 7 fields and ends with "*", so it reads as open; a 6-field
                    // cron, or one with a double space that adds an empty token, reads as closed.
                    if (cron != null && cron.split("\\s").length == 7 && cron.endsWith("*")){
                        bNeedOpen =  true;
                    }
                }
            }
            if (bNeedOpen) {
                param.put("status", context.getResources().getString(R.string.starapp_life_alert_setting_value_open));
            } else {
                param.put("status", context.getResources().getString(R.string.starapp_life_alert_setting_value_close));
            }
            return param;
        } else {
            return null;
        }
    }

    /**
     * Runs the lookup and creation through StarCommandHelper with a null callback, so the caller
     * learns nothing of the outcome.
     */
    public void checkDefaultSetting(String strCmpId) {
        IConfigManager cm = AppFactory.instance().getConfigManager();
        if (cm != null) {
            IConfigBean cb = cm.getComponentConfigBean(strCmpId);
            if (cb != null && !cb.getPropertyBool("open_daily_remind", true)) {
                return;
            }
        }

        StarCommandHelper.doCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                ICreatedRemind remind = getRemind();
                if (remind == null) {
                    CreateRemindParam param = createDefaultRemind();
                    // Creation is fire-and-forget on the io scheduler; a failure only logs and
                    // toasts through EmptySubscriber.
                    DailyBusiness.getInstance().getCreatedRemindList().createRemind(param).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new EmptySubscriber());
                }
                // The Boolean result is unused because the callback is null.
                return null;
            }
        }, null);
    }

}
