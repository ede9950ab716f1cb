/*
 * Reads benchmark records from the app factory's list data provider named PROVIDER_NAME and turns
 * each cursor row into a Benchmark holding its file path and md5. If the provider is missing or
 * query returns null, the result is an empty list, never null.
 */
package com.nd.sdp.loadercostmonitor.in;

import com.nd.sdp.loadercostmonitor.database.Benchmark;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;

import java.util.ArrayList;
import java.util.List;

public class BenchmarkManger implements IBenchmarkMange {

    public static final String PROVIDER_NAME = "com.sdp.apf.benchmark.launch";
    public static final String PROVIDER_KEY = "path";
    public static final String PROVIDER_MD5_KEY = "md5";

    @Override
    public List<Benchmark> getBenchmarkList() {
        List<Benchmark> list = new ArrayList<>();
        IListDataProvider dataProvider = AppFactory.instance().getDataCenter().getListProvider(PROVIDER_NAME);
        if (dataProvider != null) {
            ICursor cursor = dataProvider.query();
            if (cursor != null) {
                // The "path" and "md5" columns of each row fill one Benchmark; rows are not
                // deduplicated here.
                while (cursor.moveToNext()) {
                    Benchmark bean = new Benchmark();
                    bean.setFilePath(cursor.getString(PROVIDER_KEY));
                    bean.setMd5(cursor.getString(PROVIDER_MD5_KEY));
                    list.add(bean);
                }
                cursor.close();
            }
        }
        return list;
    }
}
