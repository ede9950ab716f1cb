/*
 * Exposes start-up performance data through the list data-provider base. query, which must run off
 * the UI thread, stops method tracing, generates JSON files under the app's SD-card root into a
 * list, and returns a cursor built from those files. Each failure path logs a warning and returns
 * null instead of a cursor. The paged overload ignores its arguments and delegates to query.
 */
package com.nd.component.provider;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.component.utils.PerformUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.utils.ApfUiThreadUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PerformanceDataProvider extends ListDataProviderBase {

    private Context mContext = null;

    public PerformanceDataProvider(Context context) {
        super();
        if (context != null){
            // Keeps the application context rather than the one passed in, so the provider holds
            // no Activity. A null context leaves mContext null, and query then returns null.
            this.mContext = context.getApplicationContext();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }


    @Override
    public String getProviderName() {
        return "com.sdp.apf.benchmark.launch";
    }

    @Nullable
    @Override
    public ICursor query() {
        ICursor iCursor = null;
        ApfUiThreadUtil.assertNotOnUiThread();
        // Tracing is stopped before any check, so it stops even when query later returns null.
        DataCollection.stopAllMethodTracing();
        if (mContext == null){
            Logger.w("PerformanceDataProvider","初始化传入的上下文句柄是null 无法生成性能数据文件");
            return iCursor;
        }
        String path = AppFactory.instance().getAppRootSdCardDir(mContext);
        if (path == null|| path.isEmpty()){
            Logger.w("PerformanceDataProvider", "获取文件根路径失败");
            return iCursor;
        }
        ArrayList<File> arrayList = new ArrayList<>();
        // generateJsonFiles fills arrayList and reports success with 0. Any other value drops the
        // list and yields null.
        int result = PerformUtils.generateJsonFiles(path, arrayList);
        if (result != 0){
            Logger.w("PerformanceDataProvider", "生成文件失败");
            return iCursor;
        }
        iCursor = PerformUtils.getResult("path", "md5", arrayList);
        return iCursor;
    }

    @Override
    public ICursor query(Map<String, String> where_con, int page_num, int page_size) {
        // Filters and paging are not applied; every call returns the full result of query.
        return query();
    }
}
