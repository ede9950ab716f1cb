/*
 * Fans statistics events out to every registered IStatisticsCallback, and implements that
 * interface itself so producers report to a single object. Each event method returns at once
 * unless statistics are enabled. Otherwise it copies the listener list and delivers the event to
 * each entry on the io scheduler, catching and printing any exception so one failing listener does
 * not end delivery to the rest. Register, unregister and stop change the shared synchronized list,
 * but an event already dispatched keeps its own snapshot.
 */
package com.nd.sdp.android.mixgateway.statistics;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 统计事件总线
 */

public class StatisticsEventCenter implements IStatisticsCallback {
    private static StatisticsEventCenter sInstance;
    /**
     * Synchronized so that registration from any thread does not interleave with the snapshot
     * copies made in the event methods.
     */
    private List<IStatisticsCallback> mStatisticsCallbacks;
    /**
     * Off by default; isEnabled also passes when DebugUtils.isStatistics() is true.
     */
    private boolean mEnabled;

    public static StatisticsEventCenter instance(){
        if (sInstance != null){
            return sInstance;
        }

        synchronized (StatisticsEventCenter.class){
            if (sInstance != null){
                return sInstance;
            }

            sInstance = new StatisticsEventCenter();
            return sInstance;
        }
    }

    private StatisticsEventCenter(){
        mStatisticsCallbacks = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * 启动，停止统计服务
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    boolean isEnabled() {
        return this.mEnabled || DebugUtils.isStatistics();
    }

    /**
     * 注册事件
     * @param statisticsCallback 事件回调
     */
    public void registerEvent(IStatisticsCallback statisticsCallback){
        // Skips a callback that equals one already in the list, so repeated registration does not
        // deliver each event twice.
        if (!this.mStatisticsCallbacks.contains(statisticsCallback)){
            this.mStatisticsCallbacks.add(statisticsCallback);
        }
    }

    /**
     * 解绑事件
     * @param statisticsCallback 事件回调
     */
    public void unregisterEvent(IStatisticsCallback statisticsCallback){
        // Removing a callback that was never registered leaves the list unchanged.
        mStatisticsCallbacks.remove(statisticsCallback);
    }

    /**
     * 停止事件收集
     */
    public void stop(){
        // Leaves mEnabled untouched. Events still pass isEnabled but find an empty snapshot, so
        // they reach no one until callbacks are registered again.
        mStatisticsCallbacks.clear();
    }

    @Override
    public void requestBegin(RequestX requestX) {
        if (!isEnabled()){
            return;
        }

        // Copying first lets listeners register or unregister while this event is delivered.
        // observeOn moves the calls off the caller's thread, and they run one after another in
        // list order.
        Observable.from(new ArrayList<>(mStatisticsCallbacks))
                .observeOn(Schedulers.io())
                .subscribe(callback -> {
                    // The subscription has only an onNext handler, so an uncaught exception here
                    // would end the stream and skip the remaining callbacks.
                    try {
                        callback.requestBegin(requestX);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void mixRequestBegin(String mixGroupId, RequestX requestX) {
        if (!isEnabled()){
            return;
        }

        // Same snapshot-and-io delivery as requestBegin, carrying the mix group id with the
        // request.
        Observable.from(new ArrayList<>(mStatisticsCallbacks))
                .observeOn(Schedulers.io())
                .subscribe(callback -> {
                    try {
                        callback.mixRequestBegin(mixGroupId, requestX);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void mixRequestEnd(String alias, ResponseX responseX) {
        if (!isEnabled()){
            return;
        }

        Observable.from(new ArrayList<>(mStatisticsCallbacks))
                .observeOn(Schedulers.io())
                .subscribe(callback -> {
                    try {
                        callback.mixRequestEnd(alias, responseX);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void mixRequestEnd(String alias, GatewayException throwable) {
        if (!isEnabled()){
            return;
        }

        // Failure counterpart of the ResponseX overload, chosen by the static type of the second
        // argument.
        Observable.from(new ArrayList<>(mStatisticsCallbacks))
                .observeOn(Schedulers.io())
                .subscribe(callback -> {
                    try {
                        callback.mixRequestEnd(alias, throwable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void requestEnd(String alias) {
        if (!isEnabled()){
            return;
        }

        // Same delivery path; only the alias reaches listeners.
        Observable.from(new ArrayList<>(mStatisticsCallbacks))
                .observeOn(Schedulers.io())
                .subscribe(callback -> {
                    try {
                        callback.requestEnd(alias);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }
}
