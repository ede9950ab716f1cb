/*
 * Names the DBFlow database "mix_gateway" that holds the Record table, at schema version 2.
 */
package com.nd.sdp.android.mixgateway.biz.statistics.model;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = StatisticsDatabase.NAME, version = StatisticsDatabase.VERSION)
public class StatisticsDatabase {
    static final String NAME = "mix_gateway";
    static final int VERSION = 2;
}
