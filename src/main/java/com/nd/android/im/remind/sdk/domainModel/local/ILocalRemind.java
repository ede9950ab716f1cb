package com.nd.android.im.remind.sdk.domainModel.local;

import android.content.Context;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;

import rx.Observable;

/**
 * 本地闹铃（提醒）接口 即单轨方案中的；
 *
 */
public interface ILocalRemind extends IRemind{
    
    /**
     * 完结提醒 AsNonBlocking（同步转异步非阻塞）
     * @return
     */
    Observable<Boolean> finish(Context pContext);
    
    /**
     * 完结提醒；
     * @return
     */
    boolean finishSync(Context pContext);
    
    /**
     * 获取提醒的触发时间
     * 如果在服务器端创建 则返回本地时间
     * @return （long）毫秒
     */
    long getNextFireTime();
    
    /**
     * 从指定时间起计算下一次提醒时间；
     * 
     * @param pFireTime  起始时间；
     * @return
     */
    long getNextFireTime(long pFireTime);
   
    /**
     * 暂停提醒 AsNonBlocking（同步转异步非阻塞）；
     * @return
     */
    Observable<Boolean> pauseAsync(Context pContext);
    
    /**
     * 暂停提醒；
     * @return
     */
    boolean pauseSync(Context pContext);
    
    /**
     * 重新开始定时提醒定时提醒 AsNonBlocking（同步转异步非阻塞）；
     * @return
     */
    Observable<Boolean> restartAsync(Context pContext);
    
    /**
     * 重新开始定时提醒定时提醒；
     * @return
     */
    boolean restartSync(Context pContext);
    
}
