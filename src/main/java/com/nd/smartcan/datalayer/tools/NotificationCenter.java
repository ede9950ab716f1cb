/*
 * A singleton hub that maps names to callbacks. register appends an IActionInterface to the list
 * for a name, and remove drops every callback for that name. postNotification starts a new thread
 * that calls each callback under the name with the given map. Callbacks therefore run off the
 * caller's thread, in registration order, and the post returns before they finish.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IActionInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 通知中心
 */
public class NotificationCenter {

    private static volatile NotificationCenter mSelf = null;

    /**
     * Created on the first register; until then postNotification and remove do nothing.
     */
    private Map<String, List< IActionInterface>> mNotificationMap;

    private NotificationCenter() {
    }

    /**
     * 获取通知中心的实例
     * 
     * @return
     */
    public static NotificationCenter instance() {
        if ( mSelf == null) {
            synchronized (NotificationCenter.class) {
                if ( mSelf== null) {
                    mSelf = new NotificationCenter();
                }
            }
        }
        return mSelf;
    }

    /**
     * 注册通知
     * 
     * @param notificationName 被通知方注册的通知name值
     * @param callback 被通知方进行相应操作的callback方法
     */
    public void register(final String notificationName, final IActionInterface callback) {
        if (mNotificationMap == null) {
            mNotificationMap = new HashMap<String, List<IActionInterface>>();
        }

        List<IActionInterface> l = mNotificationMap.get(notificationName);
        if (l == null) {
            l = new ArrayList<IActionInterface>();
            mNotificationMap.put(notificationName, l);
        }
        // No duplicate check: registering the same callback twice makes it run twice per post.
        l.add(callback);
    }

    /**
     * 移除对应name值的通知
     * 
     * @param notificationName 已注册的被通知方notificationName值
     */
    public void remove(final String notificationName) {
        if (mNotificationMap != null) {
            mNotificationMap.remove(notificationName);
        }
    }

    /**
     * 发送对应notificationName的通知
     * 
     * @param notificationName 对应notificationName的通知
     * @param param 附带的参数
     */
    public void postNotification(final String notificationName, final Map<String, Object> param) {
        if (mNotificationMap != null) {
            // Each post gets its own thread. The list is read when the thread runs, not when the
            // post is made, so registrations in between are included.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    List<IActionInterface> l = mNotificationMap.get(notificationName);
                    if (l == null || l.size() == 0){
                        return;
                    }

                    for (int i = 0; i < l.size(); i++) {
                        IActionInterface actionCallback = l.get(i);
                        // An exception thrown by one callback ends this loop, and later callbacks
                        // for that post are not called.
                        actionCallback.doAction(param);
                    }
                }
            };
            thread.start();
        }
    }

}
