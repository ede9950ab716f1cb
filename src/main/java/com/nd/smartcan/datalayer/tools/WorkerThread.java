/*
 * Runs named background workers that each loop calling an action with queued job maps. A single
 * shared instance, never started as a thread, holds the name-to-worker map: workerWithName returns
 * or creates a worker, and networkChanged and appToForeground wake every registered worker. Each
 * pass of run holds mSyncLock while it checks network, SD card and pause. If those allow, it takes
 * jobs from mPenddingJob, which is refilled from mWaitingJob under mJobLock, falls back to the
 * default param, and then applies the quit-on-finished and retry rules. It then waits for the
 * foreground or background interval or for a signal. The action must be set before a pass runs a
 * job, because run calls it directly; shutdown ends the loop and removes the worker from the map.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @function: worker thread
 */
public class WorkerThread extends Thread {

    /**
     * Called with each job map on the worker thread; its return value matters only to the
     * quit-on-finished check.
     */
    private IActionInterface mAction; //实际工作者
    int mTimeInterval;//时间间隔，0表示一直等待通知，单位秒
    /**
     * Used when the app is not in the foreground; a value of 0 becomes mTimeInterval * 60, so a
     * 5-second foreground interval gives 300 seconds in the background.
     */
    int mTimeIntervalBackground;
    boolean mNeedNetWork; //是否需要网络
    boolean mNeedSdCard;
    /**
     * Volatile so the loop sees a shutdown requested from another thread.
     */
    private volatile boolean mShutDown = false;


    // 作为线程锁
    final Lock mSyncLock = new ReentrantLock();
    /**
     * Guards only the hand-off of mWaitingJob, separate from mSyncLock, so callers can queue jobs
     * while an action runs under mSyncLock.
     */
    final Lock mJobLock = new ReentrantLock();
    // 作为条件量
    final Condition mWaitJob = mSyncLock.newCondition();
    // 作为线程执行的准备
    final Vector<Map<String, Object>> mPenddingJob = new Vector<Map<String, Object>>();
    /**
     * Filled by notifyNewJob(Map); the worker moves its contents into mPenddingJob only when that
     * queue is empty.
     */
    Vector<Map<String, Object>> mWaitingJob = new Vector<Map<String, Object>>();

    /**
     * Read at the start of each pass and after each action, so a pause stops the job loop between
     * jobs, not during one.
     */
    boolean mPause = false;//是否暂停

    // Set by notifyNewJob, cleared by the worker after each wait
    private volatile boolean mSignalPending = false;
    // True while the worker is checking mSignalPending and waiting
    private volatile boolean mWaiting = false;

    /**
     * Used at most once per pass, when the queue is empty at pass start; a null default means an
     * empty queue runs nothing.
     */
    Map<String, Object> mDefaultParam;//初始参数

    private String name;//线程名称
    /**
     * Only the shared registry instance fills this map; workers created by getThread leave it
     * null.
     */
    private HashMap<String, WorkerThread> mThreadMap;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile WorkerThread mControllerInstance;

    /**
     * 任务执行完成后是否退出
     */
    private boolean mQuitOnFinished = false;

    //失败重试的次数
    private int mRetry = 0;
    /**
     * Counts passes once retry is enabled, whether or not the action succeeded.
     */
    private int mCount = 0;


    /**
     * Run with a null argument by shutdown, on whichever thread calls shutdown.
     */
    private IActionInterface mCompletionAction;//结束回调函数

    Map<String, Object> mContextParam;//上下文变量

    public WorkerThread() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置上下文参数
     */
    public void setContextParam(Map<String, Object> param) {
        mContextParam = param;
    }


    /**
     * Lazily creates the registry instance with double-checked locking on the class.
     */
    private static WorkerThread getInstance() {
        if (mControllerInstance == null) {
            synchronized (WorkerThread.class) {
                if (mControllerInstance == null) {
                    mControllerInstance = new WorkerThread();
                }
            }
        }
        return mControllerInstance;
    }

    /**
     * 根据名称获得一个线程，名称为空时随机生成
     */
    public static WorkerThread workerWithName(String threadName) {
        String s;
        // An empty name gets a random name from work_0 to work_9999, so two such calls usually get
        // different workers but can collide.
        if (StringUtils.isEmpty(threadName)) {
            s = "work_" + (int) (Math.random() * 10000);
        } else {
            s = threadName;
        }
        WorkerThread controller = getInstance();
        // The same name returns the same worker object until that worker shuts down and is
        // removed.
        return controller.getThread(s);
    }

    /**
     * 网络变化通知,终止等待循环的线程
     */
    public static void networkChanged() {
        Logger.i(WorkerThread.class, "network state changed.");
        WorkerThread controller = getInstance();
        controller.notifyAllWorker();
    }

    /**
     * App to foreground notify worker
     */
    public static void appToForeground() {
        WorkerThread controller = getInstance();
        controller.notifyAllWorker();
    }


    private WorkerThread getThread(String threadName) {
        if (mThreadMap == null) {
            mThreadMap = new HashMap<String, WorkerThread>();
        }

        // The map itself is the monitor for every lookup, insert and removal.
        synchronized (mThreadMap) {
            WorkerThread aThread = mThreadMap.get(threadName);
            if (aThread == null) {
                aThread = new WorkerThread();
                aThread.name = threadName;
                mThreadMap.put(threadName, aThread);
            }
            return aThread;
        }
    }

    /**
     * Called from shutdown so that a later workerWithName with the same name creates a fresh
     * worker.
     */
    private void removeThread(String threadName) {
        if (mThreadMap == null) {
            mThreadMap = new HashMap<String, WorkerThread>();
        }

        synchronized (mThreadMap) {
            mThreadMap.remove(threadName);
        }
    }

    /**
     * 唤醒所有已登记的工作线程
     */
    private void notifyAllWorker() {
        if (mThreadMap == null) {
            mThreadMap = new HashMap<String, WorkerThread>();
        }
        synchronized (mThreadMap) {
            try {
                // Iteration runs under the map's monitor, so no worker can be added or removed
                // while signals are sent.
                Set<String> keys = mThreadMap.keySet();
                if (!keys.isEmpty()) {
                    for (String key : keys) {
                        Object aThread = mThreadMap.get(key);
                        if (null != aThread && aThread instanceof WorkerThread) {
                            WorkerThread workerThread = (WorkerThread) aThread;
                            Logger.d(getClass(), "notify thread:" + workerThread.name);
                            workerThread.notifyNewJob();
                        } else {
                            Logger.e(getClass(), "notifyAllWorker , the object from mThreadMap isn't WorkThread " + aThread);
                        }
                    }
                } else {
                    Logger.e(getClass(), "notifyAllWorker , the mThreadMap.keySet() is empty");
                }
            } catch (ClassCastException e) {
                Logger.e(getClass(), " notifyAllWorker() 中 mThreadMap.keySet() 在遍历时发生类型转换异常 " + e.getMessage());
            }
        }
    }

    /**
     * 设置工作
     *
     * @param act IAction
     */
    public void setJobEntry(IActionInterface act) {
        mAction = act;
    }

    /**
     * 默认参数，没有待处理任务时使用
     */
    public void setDefaultParam(Map<String, Object> param) {
        mDefaultParam = param;
    }

    /**
     * 设置时间间隔，单位秒
     */
    public void setTimeInterval(int sec) {
        mTimeInterval = sec;
        // A nonzero background value set earlier is kept; otherwise it follows this interval, for
        // example 10 gives 600.
        if (mTimeIntervalBackground == 0) {
            mTimeIntervalBackground = sec * 60;
        }
    }

    /**
     * 设置后台时间间隔，单位秒
     */
    public void setTimeIntervalBackground(int sec) {
        mTimeIntervalBackground = sec;
    }

    public void setNeedNetwork(boolean flag) {
        mNeedNetWork = flag;
    }

    public void setSdCard(boolean flag) {
        mNeedSdCard = flag;
    }

    /**
     * 终止线程
     */
    public void shutdown() {
        // The completion action runs before the flag is set; when shutdown comes from run it runs
        // on the worker itself.
        if (mCompletionAction != null) {
            mCompletionAction.doAction(null);
        }
        // The flag is set before signalling so that a waiting worker wakes, unlocks, and then
        // fails the while test.
        mShutDown = true;
        notifyNewJob();
        WorkerThread controller = getInstance();
        controller.removeThread(name);
    }

    /**
     * 线程是否已经终止
     *
     * @return 是否已终止
     */
    public boolean isShutDown() {
        return mShutDown;
    }

    /**
     * 暂停线程
     */
    public void pauseJob() {
        // Signals so that a waiting worker starts a pass at once and sees the new pause state.
        mPause = true;
        notifyNewJob();
    }

    /**
     * 恢复线程
     */
    public void resumeJob() {
        mPause = false;
        notifyNewJob();
    }

    @Override
    public void run() {
        while (!mShutDown) {
            boolean tobeContinue = false;

            // The lock is held for the whole pass, including the action calls, and is released
            // only by the await below or by the unlock at the end; notifyNewJob therefore gives up
            // after its short tryLock while an action is running, and leaves a pending flag instead.
            mSyncLock.lock();

            // Any unmet condition skips the work but still goes through retry counting and the
            // wait, so the check repeats after the interval or a wake-up such as networkChanged.
            if (mNeedNetWork) {
                if (!SdkEnvironment.isNetworkAvailable()) {
                    Logger.i(getClass(), "network not available, wait ");
                    tobeContinue = true;
                }
            }

            if (mNeedSdCard) {// 需要sdcard而sdcard不存在
                if (!SdkEnvironment.isSdcardExist()) {
                    Logger.i(getClass(), "sdcard not available, wait ");
                    tobeContinue = true;
                }
            }

            if (mPause) { // 如果在暂停模式，等
                tobeContinue = true;
            }

            if (!tobeContinue) { //可以做工作

                // A queued job is taken first, then the default; after the first action only
                // queued jobs keep the inner loop going.
                Map<String, Object> param = getPendingJob();

                if (param == null) {
                    param = mDefaultParam;
                }
                Object o = null;
                // Drains the queue, with o holding the result of the last action run.
                while (param != null) {
                    //1.开始任务
                    o = mAction.doAction(param);
                    //2.如果是暂停了,则不跳转取任务
                    if (mPause)
                        break;
                    param = getPendingJob();
                }

                // Quits only if the last action returned non-null; a null result, or a pass that
                // ran nothing, keeps the thread looping.
                if (mQuitOnFinished) {
                    if (o != null) {
                        Logger.d(getClass(), "quitOnFinished");
                        // shutdown runs the completion action.
                        shutdown();
                        return;
                    }
                }
            }

            // 重试
            if (mRetry > 0) {
                // With mRetry 3, passes one to three raise mCount to 3 and the fourth pass shuts
                // down after its work, so four passes run.
                if (mCount >= mRetry) {
                    Logger.d(getClass(), "reach retry times : " + mRetry);
                    shutdown();
                    return;
                }
                mCount++;
            }

            // Repeated each pass so a background interval is derived even when setTimeInterval was
            // never called.
            if (mTimeIntervalBackground == 0) {
                mTimeIntervalBackground = mTimeInterval * 60;
            }

            //计算用户应该使用的sec
            int sec;
            if (!SdkEnvironment.isAppOnForeground()) {
                sec = mTimeIntervalBackground;
            } else {
                sec = mTimeInterval;
            }

            try {
                // Zero means wait only for a signal; a negative value goes to the timed await as
                // given. A signal that arrived during the pass skips the wait.
                mWaiting = true;
                // mWaiting is set before this check, so a notifier whose tryLock fails keeps
                // trying; the await releases the lock, and the notifier can then take it and
                // signal.
                if (mSignalPending) {
                    Logger.i(getClass(), "signal pending, skip wait");
                } else if (sec == 0) {
                    mWaitJob.await();
                } else {
                    mWaitJob.await(sec, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Logger.i(getClass(), "InterruptedException");
            }
            mWaiting = false;
            // Cleared only after the wait, so a signal during the wait is used up, while one
            // arriving in the next pass sets the flag again.
            mSignalPending = false;
            mSyncLock.unlock();
        }
    }

    /**
     * 唤醒等待中的工作线程
     */
    public void notifyNewJob() {
        // If the worker is mid-pass and holds the lock, nothing is signalled, but the pending flag
        // makes its next wait be skipped.
        try {
            // If the lock is busy the pending flag makes the worker skip its next wait.
            if (tryLockForSignal()) {
                try {
                    Logger.i(getClass(), "notify");
                    mWaitJob.signal();
                } catch (Exception e) {
                    Logger.i(getClass(), "InterruptedException");
                } finally {
                    Logger.i(getClass(), "notifyMsg unlock");
                    mSyncLock.unlock();
                }
            }
        } catch (InterruptedException e) {
            Logger.w(getClass(), "" + e.getMessage());
        }
    }


    /**
     * Marks a signal as pending, then tries for the lock; keeps trying while the worker is
     * entering its wait, so the signal cannot fall between its check and the await.
     */
    private boolean tryLockForSignal() throws InterruptedException {
        // The flag is set first, so the worker sees it even if this lock attempt fails.
        mSignalPending = true;
        // Each attempt waits 50 microseconds; retrying goes on only while the worker is entering
        // or inside its wait.
        while (!mSyncLock.tryLock(50, TimeUnit.MICROSECONDS)) {
            if (!mWaiting) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only from run on the worker thread, so it is the only place that removes jobs.
     */
    public Map<String, Object> getPendingJob() {
        Map<String, Object> job = null;
        if (mPenddingJob.size() == 0) {
            try {
                // If the job lock is busy, this call returns null even though jobs are waiting;
                // they stay queued for a later call.
                if (mJobLock.tryLock(50, TimeUnit.MICROSECONDS)) {
                    try {
                        mPenddingJob.addAll(mWaitingJob);
                        mWaitingJob.clear();
                    } catch (Exception e) {
                        Logger.w(getClass(), "" + e.getMessage());
                    } finally {
                        mJobLock.unlock();
                    }
                }
            } catch (Exception e) {
                Logger.w(getClass(), "" + e.getMessage());
            }
        }
        if (mPenddingJob.size() != 0) {
            job = mPenddingJob.firstElement();
            if (job != null) {
                try {
                    mPenddingJob.remove(0);
                } catch (Exception e) {
                    Logger.w(getClass(), "" + e.getMessage());
                }
            }
        }
        return job;
    }

    /**
     * Wraps a single object in a new map under the key "param".
     */
    public void notifyNewJob(Object obj) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("param", obj);
        notifyNewJob(param);
    }

    /**
     * 通知一个新的任务
     */
    public void notifyNewJob(Map<String, Object> param) {
        try {
            // The job lock is held only briefly, so wait for it rather than drop the job.
            mJobLock.lockInterruptibly();
            try {
                mWaitingJob.add(param);
            } catch (Exception e) {
                Logger.w(getClass(), "" + e.getMessage());
            } finally {
                mJobLock.unlock();
            }
            // Signals after releasing the job lock, so the worker can move the job without waiting
            // on this caller.
            notifyNewJob();
        } catch (InterruptedException e) {
            Logger.w(getClass(), "" + e.getMessage());
        }
    }

    public void startThread() {
        // A finished thread is not alive, but Thread.start cannot run twice; the resulting
        // IllegalThreadStateException is caught and logged.
        if (!this.isAlive()) { //如果未启动,启动
            Logger.i(getClass(), "worker thread start");
            try {
                start();
            } catch (Exception e) {
                Logger.w(getClass(), "" + e.getMessage());
            }
        } else {
            Logger.i(getClass(), "worker thread already start");
        }
    }

    public boolean isQuitOnFinished() {
        return mQuitOnFinished;
    }

    public void setQuitOnFinished(boolean quitOnFinished) {
        this.mQuitOnFinished = quitOnFinished;
    }


    /**
     * 获取工作完成回调函数
     *
     * @return IAction
     */
    public IActionInterface getCompleteAction() {
        return mCompletionAction;
    }

    /**
     * 设置工作完成回调函数
     *
     * @param completeAction 完成后的回调函数
     */
    public void setCompleteAction(IActionInterface completeAction) {
        this.mCompletionAction = completeAction;
    }

    /**
     * 设置失败重试次数, 到次数后终止线程，>0有效
     *
     * @param retry 次数
     */
    public void setRetry(int retry) {
        // Zero or a negative value turns retry counting off.
        mRetry = retry;
    }


    public int getRetry() {
        return mRetry;
    }

}
