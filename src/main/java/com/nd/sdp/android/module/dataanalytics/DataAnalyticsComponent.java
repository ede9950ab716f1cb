/*
 * Serves as an app factory component that routes analytics requests to the shared IAnalytics from
 * DataAnalyticsTools. Its page and lifecycle overrides are empty and receiveEvent returns null.
 * The work is done in dealWithDataAnalyticsEvent, which picks an action from the table's
 * "operate_name" and validates the extra parameters for that action. registerHandler stores an
 * optional IDataAnalysisComponentHandler, which only the "oneventvalue" action consults. Both
 * public methods always return null.
 */
package com.nd.sdp.android.module.dataanalytics;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IDataAnalysisComponentHandler;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据分析组件
 */
public class DataAnalyticsComponent extends ComponentBase {

    private final String TAG = "DataAnalyticsComponent";

    private final String DATA_ANALYTICS_EVENT = "appfactory_data_analytics_event";

    private final String METHOD_DATA_ANALYTICS = "dealWithDataAnalyticsEvent";

    private final String OPERATE_NAME = "operate_name";

    private final String OPERATE_PARAM = "operate_param";

    private final String OPERATE_PARAM_MAP_VALUE = "operate_param_map_value";

    /**
     * These operation names are matched ignoring case, so "OnResume" and "onresume" select the
     * same branch.
     */
    private final String ONRESUME = "onresume";

    private final String ONPAUSE = "onpause";

    private final String ONEVENT = "onevent";

    private final String ONPAGESTART = "onpagestart";

    private final String ONPAGEEND = "onpageend";

    private final String OPENACTIVITY = "openactivitydurationtrack";

    /**
     * Because it is also matched ignoring case, "onkillprocess" selects this branch too.
     */
    private final String ONKILLPROCESS = "onKillProcess";

    /**
     * Used as the only key of the map sent with "onevent" when a sub event id is given.
     */
    private final String SUB_EVENT_ID = "subEventId";

    private final String ONEVENTVALUE = "oneventvalue";
    /**
     * Key of the attribute map that "oneventvalue" requires.
     */
    private final String OPERATE_PARAM_MAP = "operate_param_map";
    /**
     * Optional numeric value for "oneventvalue"; it is used only when it is an Integer.
     */
    private final String OPERATE_PARAM_VALUE = "operate_param_value";

    private final String APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "appfactory_data_analytics_register_handler";
    private final String HANDLER = "handler";
    private final String METHOD_APPFACTORY_DATA_ANALYTICS_REGISTER_HANDLER = "registerHandler";

    /**
     * Stays null until registerHandler stores a handler. Only the "oneventvalue" branch reads it.
     */
    private IDataAnalysisComponentHandler mDataAnalysisComponentHandler;

    public DataAnalyticsComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    /**
     * No page is offered by this component.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, final String methodName, MapScriptable table) {
        return null;
    }

    /**
     * 处理分析事件
     */
    public MapScriptable dealWithDataAnalyticsEvent(Context context, MapScriptable table) {

        // Both arguments are needed: the context for several SDK calls, and the table for every
        // parameter.
        if (context == null || table == null) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }

        String operateName = "";
        // 必须参数
        if (table.containsKey(OPERATE_NAME)) {
            // A non-String value under "operate_name" makes this cast throw a ClassCastException.
            operateName = (String) table.get(OPERATE_NAME);
        }

        // A missing key leaves "", so it is rejected the same way as an empty name.
        if (TextUtils.isEmpty(operateName)) {
            Logger.e(TAG, "operate_name 不能为空");
            return null;
        }

        // 可选参数,不同的事件,有不同的参数,用Object 类型传递
        Object operateParam = null;
        if (table.containsKey(OPERATE_PARAM)) {
            operateParam = table.get(OPERATE_PARAM);
        }

        // An operate_name matching none of these branches falls through and returns null without
        // any call or log.
        if (operateName.equalsIgnoreCase(ONRESUME)) // onResume
        {
            Logger.i(TAG, "onResume");
            DataAnalyticsTools.getUmengAnalytics().onResume(context);

        } else if (operateName.equalsIgnoreCase(ONPAUSE)) // onPause
        {
            Logger.i(TAG, "onPause");
            DataAnalyticsTools.getUmengAnalytics().onPause(context);

        } else if (operateName.equalsIgnoreCase(ONPAGESTART)) // onPageStart
        {
            // The page name must be a String. Otherwise the request is logged as an error and
            // dropped.
            if (operateParam == null || !(operateParam instanceof String)) {
                Logger.e(TAG, "operate_param error");
                return null;
            }
            String pagename = (String) operateParam;
            Logger.i(TAG, "onPageStart:" + pagename);
            DataAnalyticsTools.getUmengAnalytics().onPageStart(pagename);

        } else if (operateName.equalsIgnoreCase(ONPAGEEND)) // onPageEnd
        {
            if (operateParam == null || !(operateParam instanceof String)) {
                Logger.e(TAG, "operate_param error");
                return null;
            }
            String pagename = (String) operateParam;
            Logger.i(TAG, "onPageEnd:" + pagename);
            DataAnalyticsTools.getUmengAnalytics().onPageEnd(pagename);

        } else if (operateName.equalsIgnoreCase(ONEVENT)) // onEvent
        {
            if (operateParam == null || !(operateParam instanceof String)) {
                Logger.e(TAG, "operate_param error");
                return null;
            }
            String eventid = (String) operateParam;
            Logger.i(TAG, "onEvent:" + eventid);
            // the event id is required, the sub event id is optional
            Object param = table.get(OPERATE_PARAM_MAP_VALUE);
            // The sub event id is attached only when it is a non-empty String. For example,
            // operate_param "share" with operate_param_map_value "wx" calls onEvent(context,
            // "share", {subEventId: "wx"}), while an empty value calls the plain two-argument
            // onEvent.
            if (param != null && (param instanceof String) && !TextUtils.isEmpty((String) param)) {
                Map<String, String> map = new HashMap<>();
                map.put(SUB_EVENT_ID, (String) param);
                DataAnalyticsTools.getUmengAnalytics().onEvent(context, eventid,
                        map);
            } else {
                DataAnalyticsTools.getUmengAnalytics().onEvent(context,
                        eventid);
            }

        } else if (operateName.equalsIgnoreCase(OPENACTIVITY)) // openActivityDurationTrack
        {
            // Must be a Boolean object; a string such as "true" is rejected.
            if (operateParam == null || !(operateParam instanceof Boolean)) {
                Logger.e(TAG, "operate_param error");
                return null;
            }
            Boolean isOpen = (Boolean) operateParam;
            Logger.i(TAG, "openActivityDurationTrack:" + isOpen);
            DataAnalyticsTools.getUmengAnalytics().openActivityDurationTrack(isOpen);

        } else if (operateName.equalsIgnoreCase(ONKILLPROCESS)) // onKillProcess
        {
            Logger.i(TAG, "onKillProcess");
            DataAnalyticsTools.getUmengAnalytics().onKillProcess(context);

        } else if (operateName.equalsIgnoreCase(ONEVENTVALUE)) // onEventValue
        {
            if (operateParam == null || !(operateParam instanceof String)) {
                Logger.e(TAG, "operate_param error");
                return null;
            }
            String eventid = (String) operateParam;
            Logger.i(TAG, "onEvent:" + eventid);
            Object param = table.get(OPERATE_PARAM_MAP);
            // Unlike "onevent", the attribute map is required here. Without it, nothing is sent.
            if (param != null && (param instanceof Map)) {
                Map<String, String> map;
                // With a registered handler, its beforeEvent gets the operate name and the raw
                // map, and its result replaces the map. The cast is unchecked, so its entries are
                // not verified as strings.
                if (mDataAnalysisComponentHandler == null) {
                    map = (Map<String, String>) param;
                } else {
                    map = (Map<String, String>) mDataAnalysisComponentHandler.beforeEvent(operateName, param);
                }

                Object value = table.get(OPERATE_PARAM_VALUE);
                // Only an Integer value selects onEventValue. A Long or a String value falls back
                // to onEvent with the same map.
                if (value != null && value instanceof Integer) {
                    DataAnalyticsTools.getUmengAnalytics().onEventValue(context, eventid,
                            map, (Integer) value);
                } else {
                    DataAnalyticsTools.getUmengAnalytics().onEvent(context, eventid, map);
                }
            } else {
                Logger.e(TAG, "operate_param_map error");
                return null;
            }
        }

        return null;
    }

    /**
     * 注册埋点收集Handler
     */
    public MapScriptable registerHandler(Context context, MapScriptable table) {
        // The same null guard as the event method; nothing changes if it fails.
        if (context == null || table == null) {
            Logger.e(TAG, "参数不能为空");
            return null;
        }

        Object handler = table.get(HANDLER);

        // Passing no handler clears any earlier registration, so "oneventvalue" then sends maps
        // exactly as given.
        if (handler == null) {
            mDataAnalysisComponentHandler = null;
            Logger.w(TAG, "注册的数据分析Handler为空");
        } else {
            if (handler instanceof IDataAnalysisComponentHandler) {
                mDataAnalysisComponentHandler = (IDataAnalysisComponentHandler) handler;
                Logger.w(TAG, "注册的数据分析Handler:" + mDataAnalysisComponentHandler.getClass().getName());
            } else {
                // A value of the wrong type leaves the previously registered handler in place.
                Logger.w(TAG, "要注册的数据分析Handler没有实现IDataAnalysisComponentHandler，注册失败");
            }
        }
        return null;
    }
}
