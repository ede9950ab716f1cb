package com.nd.sdp.anrmonitor.core.internal;

import java.util.ArrayList;

/**
 * One block of the main thread: how long it took, whether the thread was busy on the CPU, the
 * memory at the time, and the main thread's stacks sampled during it.
 */
public class BlockInfo {
    /** Wall time of the blocked message, in milliseconds. */
    public long timeCost;
    /** CPU time of the main thread during the block, in milliseconds. */
    public long threadTimeCost;
    /** Whether the main thread spent most of the block on the CPU, not waiting. */
    public boolean cpuBusy;
    /** Free and total memory in KB, as text. */
    public String freeMemory;
    public String totalMemory;
    public long timeStart;
    public long timeEnd;
    public String uid;
    public String qualifier;
    public String network;
    public ArrayList<String> threadStackEntries = new ArrayList<>();
}
