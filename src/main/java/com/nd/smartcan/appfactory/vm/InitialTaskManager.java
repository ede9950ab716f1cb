/*
 * Waits for a set of asynchronous initialization tasks and reports once whether all of them
 * finished within five seconds. Each task calls acquire to raise a shared counter and get a signal
 * id, and calls releas with that id when it finishes. startCountdown must be called after the
 * acquires: it reports success at once if the counter is zero, otherwise a background thread waits
 * on mLock until the last releas notifies it or the timeout passes. countdownDone records the
 * outcome and calls the listener, which may be registered before or after the outcome is known.
 */
package com.nd.smartcan.appfactory.vm;

import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给定一组异步执行任务以及一个判断他们是否已经完成的标志信号signal,给定一个相应超时时长,
 * 这个类负责最终判断这些任务是否都已经完成
 */
public class InitialTaskManager {

    /** 异步任务执行时长上限 */
    private static final long TIMEOUT = 5*1000;

    /** 异步任务全部完成或计时器触发时 */
    private IInitailTaskListener mIInitailTaskListener;

    /** 控制异步信号量的锁 */
    private Object mLock = new Object();

    /** 异步信号量,大于0表示还存在未完成的异步任务 */
    private AtomicInteger mCount = new AtomicInteger(0);

    /** 是否超时,volatile确保了在任何环境下取到的都是最新的值 */
    private volatile boolean mTimeout = false;

    /** 存储异步执行任务的名称与开始执行时间的容器 */
    private SparseArray<InvokeInfo> mInvokeInfoSparseArray = new SparseArray<>();

    /** {@link #mInvokeInfoSparseArray}的控制锁 */
    private Object mComponentsLock = new Object();

    /** 等待这些任务完成所耗费的时长超过上限,或者正常结束,计数器都会被触发 */
    private boolean mIsCountdownDone = false;
    /** 这些异步任务是否全部完成* */
    private boolean mIsAllDone = false;

    /**
     * Signal ids are random ints, used only as keys into mInvokeInfoSparseArray.
     */
    private Random mRandom=new Random(System.currentTimeMillis());

    public InitialTaskManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 监听、通知异步任务是否结束的回调接口,
     */
    public interface IInitailTaskListener{

        /**
         * 异步任务全部执行完毕或者超时时间到
         * @param isAllDone 异步任务全部执行完成则为true,否则为false
         */
        void done(boolean isAllDone);
    }

    /**
     * 启动计数器
     */
    public void startCountdown() {
        // If no task has acquired by this point, the result is reported synchronously on the
        // caller's thread as all done.
        if (mCount.intValue() == 0) {
            countdownDone(true);
            return;
        }
        Thread countdownThread = new Thread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                synchronized (mLock) {
                    // The count is re-checked while holding mLock, and releas decrements under the
                    // same lock. A release that reaches zero before the thread gets here is
                    // therefore seen, and a notify that would otherwise be missed cannot leave the
                    // thread waiting the full timeout.
                    if(mCount.intValue() != 0){
                        try {
                            mLock.wait(TIMEOUT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // This is set after any return from wait, whether from notify, timeout or
                        // interrupt. From then on every releas call is ignored.
                        mTimeout = true;
                    }
                }

                // A non-zero count here means the wait ended before all tasks released. The
                // still-pending components are logged and their records cleared before reporting
                // false.
                if (mCount.intValue() != 0) {
                    synchronized (mComponentsLock) {
                        logTimeoutComponent();
                    }

                    countdownDone(false);
                }else{
                    countdownDone(true);
                }
            }
        },"InitialTaskManager");

        countdownThread.start();
    }

    /**
     * 请求异步信号量
     *
     * @param componentId 异步任务所属模块
     * @return 异步信号量的ID,用来通知计数器某个异步任务已经完成
     */
    public int acquire(String componentId) {

        mCount.getAndIncrement();

        // The start time recorded with the id lets releas log how long the task took.
        int signal = mRandom.nextInt();

        Logger.i(InitialTaskManager.class,componentId + " acquire signal : "+signal);

        InvokeInfo invokeInfo = new  InvokeInfo(componentId,System.currentTimeMillis());

        synchronized (mComponentsLock) {
            mInvokeInfoSparseArray.put(signal, invokeInfo);
        }

        return signal;
    }

    /**
     * 释放异步信号量
     *
     * @param signal 异步信号量的ID
     */
    public void releas(int signal) {
        // After the countdown has given its result, late releases change neither the counter nor
        // the records.
        if (mTimeout) {
            return;
        }

        Logger.i(InitialTaskManager.class,"InitialTas " + signal + " will being release");

        InvokeInfo invokeInfo;

        synchronized (mComponentsLock) {
            invokeInfo = mInvokeInfoSparseArray.get(signal);
            mInvokeInfoSparseArray.delete(signal);
        }

        logInVokeTime(invokeInfo);

        synchronized (mLock) {
            // The decrement and notify happen under mLock so they cannot fall between the
            // countdown thread's check and its wait. Only the release that brings the count to
            // zero wakes that thread.
            if (mCount.decrementAndGet() == 0) {
                mLock.notify();
            }
        }

    }

    /**
     * A listener set after the countdown has finished is called straight away with the stored
     * result. Otherwise it is kept and called by countdownDone(). The state is read and written
     * under the same lock as countdownDone(), so exactly one of the two calls the listener.
     */
    public void setInitialTaskListener(IInitailTaskListener l){
        boolean countdownDone;
        synchronized (this) {
            countdownDone = mIsCountdownDone;
            if(!countdownDone){
                mIInitailTaskListener = l;
            }
        }
        if(countdownDone){
            l.done(mIsAllDone);
        }
    }

    /**
     * 记录超时的异步任务的名称
     */
    private void logTimeoutComponent() {
        // Runs only while the caller holds mComponentsLock, and empties the records afterwards.
        int size = mInvokeInfoSparseArray.size();

        for (int i = 0; i < size; i++) {
            InvokeInfo invokeInfo = mInvokeInfoSparseArray.valueAt(i);
            if (null != invokeInfo) {
                String componentId = invokeInfo.componentId;
                Logger.w(this.getClass(),"Component " + componentId + "'s initialize work timeout!!");
            }
        }
        mInvokeInfoSparseArray.clear();
    }

    private void logInVokeTime(InvokeInfo invokeInfo){
        // A signal with no record, for example one never acquired or already released, only logs a
        // warning.
        if(null == invokeInfo){
            Logger.w(InitialTaskManager.class,"invokeInfo 为null");
        }else{
            long useTime = System.currentTimeMillis() - invokeInfo.beginTime;
            Logger.w(InitialTaskManager.class, String.format("%s async initial task use %d ms", invokeInfo.componentId,useTime));
        }
    }

    /**
     * 计数器被触发,  若所有异步任务已经完成, isAllDone取true,并回调通知监听器,否则取false
     * @param isAllDone 是否所有异步任务已经完成
     */
    private void countdownDone(boolean isAllDone){
        IInitailTaskListener listener;
        // The outcome is stored and the listener is read under the same monitor as
        // setInitialTaskListener. The callback itself runs outside the lock, on the countdown
        // thread or the thread that called startCountdown.
        synchronized (this) {
            mIsCountdownDone = true;
            mIsAllDone = isAllDone;
            listener = mIInitailTaskListener;
        }

        if(null != listener){
            listener.done(isAllDone);
        }
    }

    /**
     * 记录异步任务开始执行的时刻以及组件名称,
     * 用以计算耗时以及超时退出时定位到具体的组件
     */
    private class InvokeInfo {
        /** 组件名称 */
        String componentId;
        /** 异步任务开始执行的时刻 */
        long beginTime;

        public InvokeInfo(String componentId, long beginTime) {
            this.componentId = componentId;
            this.beginTime = beginTime;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
