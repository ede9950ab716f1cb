/*
 * Holds shared codes and names for data collection: two int message codes, the thread and module
 * names, and the begin, middle and end type strings.
 */
package com.nd.android.smartcan.datacollection.help;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 事件的常量类
 */
public final class EventConstant {
    private EventConstant(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public static final int MESSAGE_HAVE_EVENT = 12345;
    public static final int MESSAGE_DEAL_WITH_ALL_DATA = 12300;
    public static String NAME_DATA_COLLECTION_THREAD = "data_collection_thread";
    public static String NAME_DATA_COLLECTION = "data_collection";
    public static final String TYPE_BEGIN = "begin";
    public static final String TYPE_END = "end";
    public static final String TYPE_MIDDLE = "middle";
}
