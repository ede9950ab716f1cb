package com.nd.smartcan.appfactory.dataProvider;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * ListDataProvider的实现 基类 , 支持观察者模式
 */
public abstract class ListDataProviderBase implements IListDataProvider
{
    private List<IListDataObserver> mObserverList = null;
    private Object lock = new Object();

    public ListDataProviderBase()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 数据发生了变化--　可以 添加 删除 和 修改
     */
    public void notifyChange()
    {
        // Observers are called under the lock; an observer that calls addObserver or
        // removeObserver runs on the same thread and re-enters the lock; the loop runs over a copy,
        // so such changes apply from the next notification.
        synchronized(lock)
        {
            if (mObserverList != null)
            {
                for (IListDataObserver observer : new ArrayList<IListDataObserver>(mObserverList))
                {
                    try
                    {
                        //观察者的异常不影响其他观察者
                        observer.onChange(this);
                    } catch (Exception e)
                    {
                        //打印log
                        Logger.w("ListDataProviderBase","通知变化出现异常 " + e.getMessage());
                    }
                }
            }
        }
    }

    public void onDestroy()
    {
        //清除 所有 观察者
        if(mObserverList != null)
        {
            mObserverList.clear();
        }
    }

    @Override
    public void addObserver(IListDataObserver listDataObserver)
    {
        if(listDataObserver != null)
        {
            synchronized(lock)
            {
                if (mObserverList == null)
                {
                    mObserverList = new ArrayList<IListDataObserver>();
                }
                // Duplicates are not filtered, so adding an observer twice makes it get two
                // onChange calls.
                mObserverList.add(listDataObserver);
            }
        }
    }

    @Override
    public void removeObserver(IListDataObserver listDataObserver)
    {
        if(listDataObserver!=null)
        {
            synchronized(lock)
            {
                if (mObserverList != null)
                {
                    mObserverList.remove(listDataObserver);
                }
            }
        }
    }
}
