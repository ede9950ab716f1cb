package com.nd.sdp.loadercostmonitor.in;

import com.nd.sdp.loadercostmonitor.database.Benchmark;

import java.util.List;

/**
 * Where the start-up cost files come from.
 */
public interface IBenchmarkMange {
    List<Benchmark> getBenchmarkList();
}
