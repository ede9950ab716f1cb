/*
 * Handles the update-alarm event. The payload's "content" string is parsed as JSON into a
 * DispatchAlarmChanged, RemindManager supplies the alarm business for its biz code, and that
 * business's received and created alarm lists are both told about the change. The list updates run
 * as Rx streams on a shared pool and are observed on the Android main thread. Only the received
 * list's results reach AlarmDispatchFactory listeners, and the handler returns null at once,
 * before either update finishes.
 */
package com.nd.android.im.remind.appFactory.event.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.AlarmDispatchFactory;
import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更新闹钟
 */
public class ReceiveEvent_UpdateAlarm extends ReceiveEvent_Base {
    private static final String Event_Update_Alarm = "com.nd.social.remindcomponent/update_alarm";
    private static final String Function_Name = "update_alarm";
    private static final int Max_Thread_Num = 5;
    /**
     * Static, so all instances share one pool of five threads for the list updates.
     */
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(Max_Thread_Num);

    public ReceiveEvent_UpdateAlarm(){
        super(Event_Update_Alarm,Function_Name,true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable parMapScriptable) {
        return onReceiveAlarmChanged(context,parMapScriptable);
    }

    private MapScriptable onReceiveAlarmChanged(Context pContext, MapScriptable par){
        // The value under "content" is cast to String; if it is absent or empty, the method
        // returns null and does nothing.
        String content = (String ) par.get("content");
        if(TextUtils.isEmpty(content)){
            return null;
        }
        Log.e("remind","onReceiveAlarmChanged:"+content);

        DispatchAlarmChanged alarmChanged = null;
        // A parse failure is printed and leaves alarmChanged null, so the event is dropped.
        try {
            alarmChanged = ClientResourceUtils.stringToObj(content, DispatchAlarmChanged.class);
        } catch (ResourceException pE) {
            pE.printStackTrace();
        }

        if(alarmChanged != null){
            // An unknown biz code gives no business, and nothing is updated.
            IAlarmBusiness business = RemindManager.getInstance().getAlarmBusiness(alarmChanged.getBizCode());
            if (business != null) {
                Log.e("remind","update list");
                // Both updates start back to back and run independently; neither waits for the
                // other.
                updateReceivedList(business,alarmChanged);
                updateCreatedList(business, alarmChanged);
            }
        }

        return null;
    }


    private void updateReceivedList(IAlarmBusiness pBusiness, final DispatchAlarmChanged pAlarmChanged){
        Log.e("remind","updateReceivedList："+pAlarmChanged.getAlarmID());
        // Work runs on the shared pool and results are delivered on the main thread, so
        // AlarmDispatchFactory listeners are called there. The Subscription is not stored, so it
        // cannot be cancelled from here. Errors are only logged with the alarm id.
        pBusiness.getReceivedAlarmList().onAlarmChanged(pAlarmChanged.getAlarmID(),pAlarmChanged).
                subscribeOn(Schedulers.from(mExecutor)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<IReceiveAlarm>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("remind","error:"+e.getMessage() + " alarm id:"+pAlarmChanged.getAlarmID());
                    }

                    @Override
                    public void onNext(IReceiveAlarm pAlarm) {
                        if(pAlarm != null){
                            // Forwards the ID from the emitted alarm, not the event's event_id,
                            // and skips null emissions.
                            AlarmDispatchFactory.getInstance().onAlarmChanged(pAlarm.getAlarmID(), pAlarmChanged);
                        }
                    }
                });
    }

    private void updateCreatedList(IAlarmBusiness pBusiness, final DispatchAlarmChanged pAlarmChanged){
        // Scheduled the same way as the received list, but emissions, completion and errors are
        // all ignored, so nothing from this path reaches AlarmDispatchFactory listeners.
        pBusiness.getCreatedAlarmList().onAlarmChanged(pAlarmChanged.getAlarmID(),pAlarmChanged).
                subscribeOn(Schedulers.from(mExecutor)).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ICreateAlarm>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ICreateAlarm pAlarm) {

                    }
                });
    }

}
