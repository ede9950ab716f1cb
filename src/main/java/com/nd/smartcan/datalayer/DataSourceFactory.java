/*
 * Creates ListMapResult instances for the data layer from a list of data objects, a list of raw
 * maps with a flag passed through, a database Cursor, or no input for an empty result. Each method
 * forwards to the matching ListMapResult constructor.
 */
package com.nd.smartcan.datalayer;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataSourceFactory;

import java.util.List;
import java.util.Map;

/**
 * 用创建数据源结果
 */
public class DataSourceFactory implements IDataSourceFactory {

    public DataSourceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ListMapResult makeListResult(List<IDataObject> list) {
        return new ListMapResult(list);
    }

    @Override
    public ListMapResult makeListResult(List<Map<String, Object>> list, boolean isRawMap) {
        return new ListMapResult(list, isRawMap);
    }

    @Override
    public ListMapResult makeListResult() {
        return new ListMapResult();
    }

    @Override
    public ListMapResult makeListResult(Cursor cursor) {
        return new ListMapResult(cursor);
    }
}
