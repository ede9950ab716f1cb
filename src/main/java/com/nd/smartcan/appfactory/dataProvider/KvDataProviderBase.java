/*
 * Keeps a table from data keys to the observers registered for them, and passes each change a
 * subclass reports through notifyChange to the observers of the changed keys. Registration,
 * removal, notification and onDestroy all run under one lock object, so two threads never read and
 * change the table at the same time. Subclasses decide what counts as a change and call
 * notifyChange only then; this class does not compare values itself. The table is created lazily
 * by the first addObserver and emptied by onDestroy.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kv 实现的 dataProvider 父类  支持观察者模式
 */
public abstract class KvDataProviderBase implements IKvDataProvider
{

    /**
     * Observer lists per key; null until the first registration, and a list may stay empty after
     * its observers are removed.
     */
    private HashMap<String, List<IKvDataObserver>> mObserverHashMap = null;
    private Object lock = new Object();

    public KvDataProviderBase()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     *
     * 修改指定数据项目
     *
     * @param key
     * @param newValue
     */
    public abstract void upDate(String key, String newValue);

    /**
     * 更新当前map , 参数可以只包含需要修改的KV   包含全部也行
     * @param data
     */
    public abstract void upDate(Map<String, String> data);

    /**
     * 数据发生了变化 , 修改值时候, 有变化才调用这个
     * @param key
     * @param newValue
     */
    protected void notifyChange(String key, String newValue)
    {
        Map<String, String> changeKeyAndValue = new HashMap<String, String>();
        changeKeyAndValue.put(key, newValue);
        // Funnels a single-key change into the map form so both paths share the same lookup and
        // locking.
        this.notifyChange(changeKeyAndValue);
    }

    /**
     * 通知关注这些 key 的观察者
     * @param changeKeyAndValue 发生变化的 key 和 新值
     */
    protected void notifyChange(Map<String, String> changeKeyAndValue)
    {
        if(changeKeyAndValue == null || changeKeyAndValue.isEmpty())
        {
            return;
        }
        // Observers run while this lock is held; a callback that adds or removes observers on the
        // same thread re-enters the lock, since Java monitors are reentrant.
        synchronized (lock)
        {
            if (mObserverHashMap != null)
            {
                //根据 key 查找 具体的观察者
                for (String key : changeKeyAndValue.keySet())
                {
                    if (mObserverHashMap.containsKey(key))
                    {
                        List<IKvDataObserver> allObserver = mObserverHashMap.get(key);

                        if (allObserver != null)
                        {
                            // Iterating over a copy lets a callback add or remove observers for
                            // this key without disturbing the loop; such changes apply from the
                            // next notification.
                            List<IKvDataObserver> tmpObservers = new ArrayList<IKvDataObserver>(allObserver);

                            //挨个调用Onchange()方法
                            for (IKvDataObserver observer : tmpObservers)
                            {
                                try
                                {
                                    //观察者的异常不影响其他观察者
                                    observer.onChange(this, key, changeKeyAndValue.get(key));
                                } catch (Exception e)
                                {
                                    // Only the message is logged and the exception is otherwise
                                    // swallowed, so the loop continues with the next observer.
                                    Logger.w("KvDataProviderBase", "通知变化出现异常 " + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public void onDestroy()
    {
        synchronized (lock)
        {
            //释放观察者 表
            if(mObserverHashMap != null)
            {
                // Cleared but not set to null, so observers added after destruction are still
                // stored and notified.
                mObserverHashMap.clear();
            }
        }
    }

    @Override
    public void addObserver(String key, IKvDataObserver kvDataObserver)
    {
        // An empty key or a null observer is silently ignored.
        if(!TextUtils.isEmpty(key) && kvDataObserver != null)
        {
            synchronized (lock)
            {
                if(mObserverHashMap == null)
                {
                    mObserverHashMap = new HashMap<String, List<IKvDataObserver>>();
                }

                List<IKvDataObserver> keys = mObserverHashMap.get(key);
                if (keys == null)
                {
                    keys = new ArrayList<IKvDataObserver>();
                    mObserverHashMap.put(key, keys);
                }
                //防止重复 添加
                if (!keys.contains(kvDataObserver))
                {
                    keys.add(kvDataObserver);
                }
            }
        }
    }

    @Override
    public void addObserver(List<String> wantAddkeys ,IKvDataObserver kvDataObserver)
    {
        if(wantAddkeys != null && !wantAddkeys.isEmpty()
                && kvDataObserver != null)
        {
            synchronized (lock)
            {
                if(mObserverHashMap == null)
                {
                    mObserverHashMap = new HashMap<String, List<IKvDataObserver>>();
                }

                // Unlike the single-key form, keys here are not checked for emptiness, so a null
                // or empty entry becomes its own key in the table.
                for(String key : wantAddkeys)
                {
                    List<IKvDataObserver> keys = mObserverHashMap.get(key);
                    if (keys == null)
                    {
                        keys = new ArrayList<IKvDataObserver>();
                        mObserverHashMap.put(key, keys);
                    }
                    //防止重复 添加
                    if (!keys.contains(kvDataObserver))
                    {
                        keys.add(kvDataObserver);
                    }
                }
            }
        }
    }

    @Override
    public void removeObserver(IKvDataObserver kvDataObserver)
    {
        if(kvDataObserver != null)
        {
            synchronized (lock)
            {
                if(mObserverHashMap != null)
                {
                    // Removes the observer from every key's list; keys whose lists become empty
                    // stay in the table.
                    for(String key : mObserverHashMap.keySet())
                    {
                        List<IKvDataObserver> temp = mObserverHashMap.get(key);
                        if(temp != null)
                        {
                            // List.remove drops only the first equal entry, which is enough
                            // because addObserver never stores duplicates.
                            temp.remove(kvDataObserver);
                        }
                    }
                }
            }
        }
    }
}
