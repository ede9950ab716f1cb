/*
 * Detects long main-thread messages and reports them. start() installs a printer on the main
 * looper, and Looper calls it once before and once after each message it dispatches. The printer
 * alternates on those calls: it times wall and thread CPU time and runs the stack sampler between
 * them. When wall time exceeds the threshold, onBlock gathers the sampled stacks on the main
 * thread and filters them by the white list. It then fills memory and identity fields and calls
 * the context's onBlock on a single background thread.
 */
package com.nd.sdp.anrmonitor.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.nd.sdp.anrmonitor.core.internal.BlockInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the main looper: each message's dispatch is timed through the looper's log printer,
 * the main thread's stack is sampled while a message runs, and a message that takes longer than
 * the context's threshold is handed to the context as a BlockInfo.
 */
public class BlockCanary {
    private static BlockCanary sInstance;

    private final Context mContext;
    private final BlockCanaryContext mBlockContext;
    private final StackSampler mStackSampler;
    /**
     * One worker thread, so reports are completed and delivered one at a time, in order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new SingleThreadFactory("-writer"));
    private final Printer mPrinter = new Printer() {
        private long mStart;
        private long mThreadStart;
        private boolean mDispatching;

        @Override
        public void println(String x) {
            // The printer does not parse the text; it relies on calls alternating between the
            // start and end of a dispatch.
            if (!mDispatching) {
                mStart = System.currentTimeMillis();
                mThreadStart = SystemClock.currentThreadTimeMillis();
                mDispatching = true;
                mStackSampler.start();
            } else {
                mDispatching = false;
                mStackSampler.stop();
                long end = System.currentTimeMillis();
                long threadEnd = SystemClock.currentThreadTimeMillis();
                // Example: with the default threshold of 1000, a message from 0 to 1500 ms is a
                // block, but one taking exactly 1000 ms is not.
                if (end - mStart > mBlockContext.provideBlockThreshold()) {
                    onBlock(mStart, end, threadEnd - mThreadStart);
                }
            }
        }
    };

    private BlockCanary(Context context, BlockCanaryContext blockContext) {
        // Keeps the application context, not the one passed in.
        mContext = context.getApplicationContext();
        mBlockContext = blockContext;
        mBlockContext.setContext(mContext);
        mStackSampler = new StackSampler(Looper.getMainLooper().getThread(), blockContext.provideDumpInterval());
    }

    /**
     * Makes the monitor for this context; a later install replaces the earlier, which is stopped.
     */
    public static synchronized BlockCanary install(Context context, BlockCanaryContext blockContext) {
        if (sInstance != null) {
            sInstance.stop();
        }
        sInstance = new BlockCanary(context, blockContext);
        return sInstance;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(mPrinter);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
        mStackSampler.stop();
    }

    private void onBlock(long start, long end, long threadTime) {
        if (mBlockContext.stopWhenDebugging() && Debug.isDebuggerConnected()) {
            return;
        }
        final BlockInfo info = new BlockInfo();
        info.timeStart = start;
        info.timeEnd = end;
        info.timeCost = end - start;
        info.threadTimeCost = threadTime;
        // Busy when CPU time exceeds half the wall time: 800 of 1500 ms gives 1600 > 1500, so
        // busy; 700 gives 1400, so not busy.
        info.cpuBusy = threadTime * 2 > info.timeCost;
        // Stacks are read on the main thread before the hand-off, limited to samples taken between
        // start and end.
        info.threadStackEntries = mStackSampler.getThreadStackEntries(start, end);
        if (isWhiteListed(info)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(memory);
                    // availMem is in bytes, so this stores kilobytes; if the service is missing,
                    // both fields stay null.
                    info.freeMemory = String.valueOf(memory.availMem / 1024);
                    info.totalMemory = String.valueOf(memory.totalMem / 1024);
                }
                info.uid = mBlockContext.provideUid();
                info.qualifier = mBlockContext.provideQualifier();
                info.network = mBlockContext.provideNetworkType();
                mBlockContext.onBlock(mContext, info);
            }
        });
    }

    /** A block whose sampled stack runs through a white-listed package is not reported. */
    private boolean isWhiteListed(BlockInfo info) {
        List<String> whiteList = mBlockContext.provideWhiteList();
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        for (String stack : info.threadStackEntries) {
            for (String pkg : whiteList) {
                // A plain substring test: any sampled stack containing any white-listed string
                // suppresses the whole report.
                if (stack.contains(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }
}
