package com.nd.android.sdp.dm.provider;

/**
 * Where a provider uri points: its table, id column and the selection it adds.
 */
public class QueryArgs {
    public String table;
    public String idColumn;
    public String tables;
    public String idColumnQualified;
    public String selection;
}
