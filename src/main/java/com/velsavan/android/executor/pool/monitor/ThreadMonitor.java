/*
 * Renames the thread that subscribes an Rx OnSubscribe after the class that supplied the work,
 * then counts how many live threads share that name and persists high counts to SharedPreferences
 * for a later report. monitorCurrentThread hands each check to a single background executor, so
 * run, requestMonitor and the record bookkeeping execute one at a time on that thread. Only weak
 * references hold the target thread and OnSubscribe. Counting starts only after uploadRecords sets
 * hasUpload; that call also moves stored counts into THREAD_COUNT_ERRORS and registers a callback
 * that calls reportError with the stored timing figures.
 */
package com.velsavan.android.executor.pool.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velsavan.android.executor.pool.provider.PoolBackgroundThread;
import com.velsavan.android.executor.pool.provider.PoolThreadFactory;
import com.velsavan.android.executor.pool.util.ContextUtil;
import com.velsavan.android.executor.pool.util.Logger;
import com.velsavan.android.executor.pool.util.ReflectUtils;
import com.velsavan.android.executor.pool.util.SupportUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import rx.Observable;
import rx.internal.operators.OnSubscribeDoOnEach;
import rx.internal.util.ActionSubscriber;

@SuppressWarnings({"TryFinallyCanBeTryWithResources", "TryWithIdenticalCatches"})
public class ThreadMonitor implements Runnable {

    // Preferences file holding one int per thread name: the highest same-name count saved for it.
    private static final String SP_KEY = "epool-upload";
    // Preferences file for the CostTime, UseTime and TotalCount figures that uploadRecords reads
    // back.
    private static final String SP_KEY_EXT = "epool-upload-ext";

    // In-memory throttle state per thread name, kept only for the process, while the SP_KEY file
    // keeps counts across runs.
    private static Map<String, RecordInfo> records = new ConcurrentHashMap<>();
    private static Boolean hasReporter = SupportUtils.hasSdpReporter();
    // Same-name threads, the target included, needed before a name is recorded: 2 in a debuggable
    // app, 8 otherwise.
    private static final int MIN_COUNT_FOR_REPORT = Logger.isDebug() ? 2 : 8;
    // Filled by uploadRecords from persisted counts and emptied by reportError once a context
    // exists.
    private static final List<ReportThreadCountError> THREAD_COUNT_ERRORS = new ArrayList<>();

    // Thread total from the last enumeration that led to a saved record; new enumerations are
    // compared against it.
    private static AtomicInteger totalThreadCount = new AtomicInteger();
    // Milliseconds spent in run, summed over every check, saved as CostTime.
    private static final AtomicLong costTimeTotal = new AtomicLong();
    // Taken at class initialisation; UseTime is measured from here.
    private static final long APP_START_TIME = SystemClock.elapsedRealtime();

    // Until uploadRecords has run, threads are renamed but not counted.
    public static boolean hasUpload = false;

    // Per instance, so it is non-zero only for a check whose enumeration exceeded
    // totalThreadCount; saveRecord then stores it as TotalCount.
    private int totalCountPost;

    // Must be called on the thread being watched, since it captures Thread.currentThread; the
    // check itself runs later on the monitor executor.
    public static void monitorCurrentThread(Observable.OnSubscribe onSubscribe) {
        executor.submit(new ThreadMonitor(Thread.currentThread(), onSubscribe));
    }

    // With one worker thread, checks run in submission order and never overlap.
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new PoolBackgroundThread(r, "EPool-ThreadMonitor");
        }
    });

    // Weak references so a queued check does not keep a finished thread or subscription alive; run
    // does nothing if either has been collected.
    private WeakReference<Thread> threadRef;
    private WeakReference<Observable.OnSubscribe> onSubscribeRef;

    public ThreadMonitor(Thread target, Observable.OnSubscribe onSubscribe) {
        this.threadRef = new WeakReference<>(target);
        this.onSubscribeRef = new WeakReference<>(onSubscribe);
    }

    @Override
    public void run() {
        if (threadRef == null || onSubscribeRef == null || threadRef.get() == null || onSubscribeRef.get() == null) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        Thread target = threadRef.get();
        Observable.OnSubscribe onSubscribe = onSubscribeRef.get();

        String currentName = target.getName();
        String sign = signOnSubscribe(onSubscribe);
        // A null or empty sign, such as an rx observer without an onNext action, leaves the name
        // alone and skips counting.
        if (!TextUtils.isEmpty(sign)) {
            if (PoolThreadFactory.isEpoolThreadName(currentName)) {
                target.setName(PoolThreadFactory.getHoopPrefix() + sign);
            } else {
                // For example, a sign of com.example.Loader on a thread that did not come from the
                // pool's factory becomes Rx_com.example.Loader.
                target.setName("Rx_" + sign);
            }
            requestMonitor(target);
        }

        // Covers reflection, renaming and counting for this check.
        long costTime = SystemClock.elapsedRealtime() - start;
        costTimeTotal.addAndGet(costTime);
    }

    // For a doOnEach wrapper the sign comes from its doOnEachObserver field, and is null when that
    // field is null or unreadable.
    public static String signOnSubscribe(Observable.OnSubscribe onSubscribe) {
        if (onSubscribe instanceof OnSubscribeDoOnEach) {
            Object doOnEachObserver = ReflectUtils.getFiled((OnSubscribeDoOnEach) onSubscribe, "doOnEachObserver");
            return doOnEachObserver != null ? parseObserver(doOnEachObserver) : null;
        }
        return parseObserver(onSubscribe);
    }

    private static String parseObserver(Object observer) {
        String sign = null;
        // For a class whose name contains RxSupport, follows the invoker, methodInfo and method
        // fields and uses the method's declaring class, falling through if any link is null.
        if (observer.getClass().getName().contains("RxSupport")) {
            Method method = ReflectUtils.getFiled(observer, "val$invoker", "val$methodInfo", "method");
            if (method != null && method.getDeclaringClass() != null) {
                return method.getDeclaringClass().getName();
            }
        }

        // A class outside rx packages is its own sign; inside rx only an ActionSubscriber yields
        // one, the class of its onNext action, otherwise the empty string.
        if (!observer.getClass().getPackage().getName().startsWith("rx.")) {
            sign = observer.getClass().getName();
        } else {
            Object action1 = observer instanceof ActionSubscriber ? ReflectUtils.getFiled(observer, "onNext") : null;
            sign = action1 != null ? action1.getClass().getName() : "";
        }
        return sign;
    }

    private void requestMonitor(Thread target) {
        if (!hasUpload) {
            return;
        }
        ThreadGroup group = target.getThreadGroup();
        // A terminated thread has no group.
        if (group == null) {
            return;
        }
        // climb up to the "system" group (or the root) to see every thread
        while (!"system".equals(group.getName()) && group.getParent() != null) {
            group = group.getParent();
        }
        String targetName = target.getName();
        // activeCount is an estimate; enumerate stores at most the array length and leaves the
        // remaining slots null, which computeSameNameThread skips.
        int activeCount = group.activeCount();
        if (activeCount > 0) {
            Thread[] threads = new Thread[activeCount];
            int enumerate = group.enumerate(threads);

            if (enumerate > totalThreadCount.get()) {
                totalCountPost = enumerate;
            }
            // totalThreadCount moves only when a record was actually saved.
            if (computeSameNameThread(target, targetName, threads)) {
                totalThreadCount.set(enumerate);
            }
        }
    }

    // With a threshold of 8, seven other threads named like the target plus the target itself give
    // 8, enough to record.
    private boolean computeSameNameThread(Thread target, String targetName, Thread[] threads) {
        int currentCount = 0;
        for (Thread thread : threads) {
            if (thread == null) {
                continue;
            }
            if (thread == target || targetName.equals(thread.getName())) {
                currentCount++;
            }
        }
        return currentCount >= MIN_COUNT_FOR_REPORT && recordCount(targetName, currentCount);
    }

    private boolean recordCount(String targetName, int currentCount) {
        RecordInfo info;
        if (records.containsKey(targetName)) {
            info = records.get(targetName);
        } else {
            info = new RecordInfo();
            records.put(targetName, info);
        }
        return requestSave(targetName, currentCount, info);
    }

    private boolean requestSave(String targetName, int currentCount, RecordInfo info) {
        // Order matters: throttle check, then save, then onUpdateSuccess, so a failed save (no
        // context) leaves the throttle unchanged and the next check retries.
        return info.updateCountNum(currentCount) && saveRecord(targetName, info) && info.onUpdateSuccess();
    }

    private boolean saveRecord(String targetName, RecordInfo info) {
        boolean result = false;
        Context context = ContextUtil.getContext();
        if (context != null) {
            // apply writes asynchronously; the stored value is the highest count seen for the
            // name, not necessarily the current one.
            context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE).edit().putInt(targetName, info.sameCount).apply();

            long useTime = SystemClock.elapsedRealtime() - APP_START_TIME;
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_KEY_EXT, Context.MODE_PRIVATE)
                    .edit()
                    .putLong("CostTime", costTimeTotal.get())
                    .putLong("UseTime", useTime);
            if (totalCountPost > 0) {
                editor.putInt("TotalCount", totalCountPost);
            }
            editor.apply();
            result = true;
        }
        return result;
    }

    // Each positive stored count becomes a ReportThreadCountError and is removed from the file, so
    // it is reported once; entries of zero or less stay.
    public static void uploadRecords() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        //noinspection unchecked
        Map<String, Integer> allRecords = (Map<String, Integer>) sharedPreferences.getAll();
        if (allRecords != null && !allRecords.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            Iterator<Map.Entry<String, Integer>> iterator = allRecords.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Integer> next = iterator.next();
                if (next.getValue() > 0) {
                    THREAD_COUNT_ERRORS.add(new ReportThreadCountError(next.getKey(), next.getValue()));
                    editor.remove(next.getKey());
                }
            }
            editor.apply();
        }

        // The report callback is registered only on API 14 and above, but hasUpload is set either
        // way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sharedPreferences = context.getSharedPreferences(SP_KEY_EXT, Context.MODE_PRIVATE);
            // Figures from the last save, or 0 if nothing was saved.
            final long costTime = sharedPreferences.getLong("CostTime", 0);
            final long useTime = sharedPreferences.getLong("UseTime", 0);
            final int totalCount = sharedPreferences.getInt("TotalCount", 0);

            new PostOnCallback(context, new Runnable() {
                @Override
                public void run() {
                    try {
                        reportError(totalCount, costTime, useTime);
                    } catch (Throwable e) {
                        Logger.e("report fail.", e);
                        Logger.e("post info: " + totalCount + " Threads");
                    }
                }
            }).register();
        }
        hasUpload = true;
    }

    public static void reportError(int totalCount, long costTime, long useTime) {
        if (!THREAD_COUNT_ERRORS.isEmpty()) {
            Context context = ContextUtil.getContext();
            if (context != null) {
                // The list is cleared even when no reporter exists, but kept while there is no
                // context.
                if (hasReporter) {
                    SdpUploadUtils.postEx(THREAD_COUNT_ERRORS, totalCount, costTime, useTime);
                }
                THREAD_COUNT_ERRORS.clear();
            }
        }
    }

    // Per-name throttle: sameCount is the highest count seen, updateCount the count last saved,
    // uploadTime when it was saved.
    private static class RecordInfo {
        int sameCount;
        long uploadTime;
        int updateCount;

        /**
         * True only when the maximum changed since the last save and over 3000 ms have passed;
         * saved at 10000 ms, a new maximum at 12000 gives false, at 13001 true.
         */
        boolean updateCountNum(int currentCount) {
            if (currentCount > sameCount) {
                sameCount = currentCount;
            }
            if (updateCount != sameCount) {
                // 每3秒才可以提交一次错误
                long currentTimeMillis = SystemClock.elapsedRealtime();
                if (uploadTime + 3000 < currentTimeMillis) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Marks the current maximum as saved and restarts the window; always true so it can end
         * the chain in requestSave.
         */
        boolean onUpdateSuccess() {
            uploadTime = SystemClock.elapsedRealtime();
            updateCount = sameCount;
            return true;
        }
    }
}
