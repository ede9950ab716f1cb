/*
 * Keeps an eagerly built singleton list of alarm-change listeners and passes each change to all of
 * them in registration order.
 */
package com.nd.android.im.remind.appFactory.event;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 监听提醒变化
 */
public class AlarmDispatchFactory {

    private static AlarmDispatchFactory ourInstance = new AlarmDispatchFactory();

    public static AlarmDispatchFactory getInstance() {
        return ourInstance;
    }
    //监听变更的Listener
    private List<IAlarmChangeListener> mListener = new ArrayList<IAlarmChangeListener>();
    private AlarmDispatchFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 增加提醒变化监听
     * @param pChangeListener
     */
    public void addListener(IAlarmChangeListener pChangeListener){
        // Duplicates are found by equals, so a listener added twice is still called once per
        // change.
        if(!mListener.contains(pChangeListener))
            mListener.add(pChangeListener);
    }

    /**
     * 删除提醒变化监听
     * @param pChangeListener
     */
    public void removeListener(IAlarmChangeListener pChangeListener){
        if(mListener.contains(pChangeListener))
            mListener.remove(pChangeListener);
    }

    /**
     * 提醒变化
     * @param pAlarmID 提醒ID
     * @param pChanged 变化属性
     */
    public void onAlarmChanged(String pAlarmID, DispatchAlarmChanged pChanged){
        // Listeners run on the caller's thread, in insertion order. A listener that adds or
        // removes listeners during this loop makes the ArrayList iterator throw
        // ConcurrentModificationException.
        Iterator<IAlarmChangeListener> iter = mListener.iterator();
        while(iter.hasNext()){
            IAlarmChangeListener listener = iter.next();
            listener.onAlarmChanged(pAlarmID,pChanged);
        }
    }

    /**
     * Drops every listener; later changes reach no one until listeners are added again.
     */
    public void clear(){
        mListener.clear();
    }
}
