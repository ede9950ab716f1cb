/*
 * Gives access to a data center and to typed widget data sources. The constructor creates one
 * DataCenterImp per instance, and getDataCenter returns it. Both source getters call
 * DataSourceUtils.getDataSource with the application context, then narrow the result to the list
 * or detail type, returning null when nothing is found or the type differs.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfData;
import com.nd.smartcan.appfactory.dataProvider.DataCenterImp;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataSource;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 *
 * 数据相关接口的实现
 *
 */
public class ApfDataImp implements IApfData {
    private final static String TAG = "IApfDataImp";
    //数据源管理对象
    private IDataCenter mDataCenterImp = null;

    public ApfDataImp() {
        super();
        // Built once here, so every getDataCenter call on this instance returns the same object.
        mDataCenterImp = new DataCenterImp();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IDataCenter getDataCenter() {
        return mDataCenterImp;
    }

    @Override
    public IListDataSource getListDataSource(String widgetId, String groupName, String propertyName, int index) {
        IDataSource result = null;

        result = DataSourceUtils.getDataSource(AppFactory.instance().getApplicationContext(), widgetId, groupName, propertyName, index);

        // A detail source asked for as a list becomes null with a warning.
        if (result == null || !(result instanceof IListDataSource)) {
            Logger.w(TAG, "getListDataSource 通过当前参数没有读取到值");
            result = null;
        }

        // result is null or an IListDataSource here, so the cast cannot throw ClassCastException.
        return (IListDataSource) result;
    }

    @Override
    public IDetailDataSource getDetailDataSource(String widgetId, String groupName, String propertyName, int index) {
        IDataSource result = null;
        result = DataSourceUtils.getDataSource(AppFactory.instance().getApplicationContext(), widgetId, groupName, propertyName, index);

        // This mirrors the list getter, but it keeps only IDetailDataSource results.
        if (result == null || !(result instanceof IDetailDataSource)) {
            Logger.w(TAG, "getDetailDataSource 通过当前参数没有读取到值");
            result = null;
        }

        return (IDetailDataSource) result;
    }
}
