package com.nd.android.im.remind.sdk.domainModel.local;

import android.content.Context;

import java.util.List;

import rx.Observable;

/**
 * 本地提醒（闹铃）列表；
 *
 */
public interface ILocalRemindList {
    
    /**
     * 同步获取所有提醒列表
     * @return
     */
    List<ILocalRemind> getAllRemindsSync();
    
    /**
     * 异步获取所有提醒列表
     * @return
     */
    Observable<List<ILocalRemind>> getAllRemindsAsync();
    
    /**
     * 同步获取分页提醒列表
     * 
     * @param pOffset 获取的记录的索引位置
     * @param pLimit 获取的记录的个数
     * @return
     */
    List<ILocalRemind> getRemindsSync(int pOffset, int pLimit);
    
    /**
     * 异步获取分页提醒列表
     * @param pOffset
     * @param pLimit
     * @return
     */
    Observable<List<ILocalRemind>> getRemindsAsync(int pOffset, int pLimit);
    
    
    /**
     * 增加一次定时提醒；
     * @param pFireTime 单位：毫秒；
     * @return
     */
    ILocalRemind addNotCyclicRemindSync(Context pContext, long pFireTime);
    
    /**
     * 增加一次定时提醒；
     * @param pFireTime 单位：毫秒；
     * @return
     */
    Observable<ILocalRemind> addNotCyclicRemindAsync(Context pContext, long pFireTime);
    
    /**
     * 新增一条周期提醒数据
     * @param pCronExpression 定时器表达式
     * @param pStartTime 开始周期时间
     * @return
     */
    ILocalRemind addCyclicRemindSync(Context pContext, String pCronExpression, long pStartTime);
    
    /**
     * 新增一条周期提醒数据
     * @param pCronExpression 定时器表达式
     * @param pStartTime （long） 毫秒
     * @return
     */
    Observable<ILocalRemind> addCyclicRemind(Context pContext, String pCronExpression, long pStartTime);
    
}
