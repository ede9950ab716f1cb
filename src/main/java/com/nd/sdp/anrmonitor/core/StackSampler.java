/*
 * Records stack snapshots of one watched thread each time doSample runs, keyed by capture time in
 * milliseconds and kept in insertion order. When the store reaches its limit, the oldest snapshot
 * is dropped before the new one is added. getThreadStackEntries picks the first snapshot taken
 * strictly inside a lag window. Both methods lock the same map, so sampling and reading can run on
 * different threads.
 */
package com.nd.sdp.anrmonitor.core;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class StackSampler extends AbstractSampler {
    private static final String TAG = "StackSampler";
    // 最多保留多少份样本
    private static final int DEFAULT_MAX_ENTRY_COUNT = 10;
    // 被采样的线程
    private Thread      mCurrentThread;
    // 所有堆栈样本
    private LinkedHashMap<Long, String> stackMap = new LinkedHashMap<Long, String>();
    // 最大堆栈样本数量，可配置
    private int         mMaxEntryCount = DEFAULT_MAX_ENTRY_COUNT;

    public StackSampler(Thread currentThread, long sampleInterval) {
        this(currentThread, DEFAULT_MAX_ENTRY_COUNT, sampleInterval);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StackSampler(Thread currentThread, int maxEntryCount, long sampleInterval) {
        super(sampleInterval);

        mCurrentThread = currentThread;
        mMaxEntryCount = maxEntryCount;
    }

    /**
     * 返回时间范围内（不含端点）的第一份堆栈样本，没有则返回空列表
     */
    public ArrayList<String> getThreadStackEntries(long startTime, long endTime) {
        ArrayList<String> result = new ArrayList<String>();
        synchronized (stackMap) {
            for (Long entryTime : stackMap.keySet()) {
                if (startTime < entryTime && entryTime < endTime) {
                    result.add(stackMap.get(entryTime));
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void doSample() {
        synchronized (stackMap) {
            // Insertion order makes the first key the oldest. With the default limit of 10, the
            // eleventh sample removes the first, and a limit of zero or less evicts nothing.
            if (stackMap.size() == mMaxEntryCount && mMaxEntryCount > 0) {
                stackMap.remove(stackMap.keySet().iterator().next());
            }
            String stackStr = getThreadStackString(mCurrentThread.getName(), mCurrentThread.getStackTrace());
            // Two samples in the same millisecond share a key, so the later one replaces the
            // earlier text and keeps its place in the order.
            stackMap.put(System.currentTimeMillis(), stackStr);
        }
    }

    private String getThreadStackString(String threadName, StackTraceElement[] stackArray) {
        StringBuffer sbStack = new StringBuffer ();
        // An empty thread name or a null array yields an empty string, and null frames print as
        // "---".
        if (!TextUtils.isEmpty(threadName) && stackArray != null) {
            sbStack.append(threadName).append("\n");
            for (StackTraceElement stackElement : stackArray) {
                sbStack.append(stackElement != null? stackElement.toString():"---").append("\n");
            }
        }
        return sbStack.toString();
    }
}
