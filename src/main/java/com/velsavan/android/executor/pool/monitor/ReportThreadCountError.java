/*
 * Holds an immutable pair of a thread name and its count, and shares the labels for the summary
 * fields used by both uploaders in this package.
 */
package com.velsavan.android.executor.pool.monitor;

import com.nd.sdp.imapp.fix.Hack;

class ReportThreadCountError {

    /**
     * These three labels name the cost time, use time and total count entries that both postEx
     * methods add next to the per-thread entries.
     */
    static final String KEY_COST_TIME = "CostTime";

    static final String KEY_USE_TIME = "UseTime";

    static final String KEY_TOTAL_COUNT = "TotalCount";

    private String threadName;

    private int count;

    public ReportThreadCountError(String threadName, int count) {
        this.threadName = threadName;
        this.count = count;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getThreadName() {
        return threadName;
    }

    public int getCount() {
        return count;
    }
}
