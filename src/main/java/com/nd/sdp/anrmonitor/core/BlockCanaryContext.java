package com.nd.sdp.anrmonitor.core;

import android.content.Context;

import com.nd.sdp.anrmonitor.core.internal.BlockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What the block monitor is told by its host: who and where the reports are for, the threshold,
 * and what to do with a block. Subclasses override what they need.
 */
public class BlockCanaryContext {
    private Context mContext;

    void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The application the monitor was installed in. */
    public Context ApplicationContext() {
        return mContext;
    }

    public String provideQualifier() {
        return "unknown";
    }

    public String provideUid() {
        return "uid";
    }

    public String provideNetworkType() {
        return "unknown";
    }

    /** A message on the main thread that takes longer than this, in milliseconds, is a block. */
    public long provideBlockThreshold() {
        return 1000;
    }

    /** How often the main thread's stack is sampled during a message, in milliseconds. */
    public long provideDumpInterval() {
        return provideBlockThreshold();
    }

    public boolean displayNotification() {
        return false;
    }

    /** Packages whose frames matter in a stack; empty for all. */
    public List<String> concernPackages() {
        return new ArrayList<>();
    }

    /** Packages whose blocks are not reported. */
    public List<String> provideWhiteList() {
        return new ArrayList<>();
    }

    /** Whether no block is reported while a debugger is attached. */
    public boolean stopWhenDebugging() {
        return true;
    }

    /** Called on the monitor's thread for each block. */
    public void onBlock(Context context, BlockInfo blockInfo) {
    }
}
