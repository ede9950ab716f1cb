/*
 * Connects the JS module "sdp.widgetDataSource" to a widget's native data source so that scripts
 * can fetch list or detail data. setConstructParam reads the widget id and property name, looks up
 * the source through DataSourceUtils, and keeps it as a list source or a detail source. list,
 * nextPage and detail turn the JS "bind" and "options" objects into maps and call that source with
 * a new listener for each call. The listener converts each IDataItem result to JSON, pushes it
 * through notify, and ends the call with either success or fail. setConstructParam must therefore
 * run first; until it does, every data call fails with code -3.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IDataSource;
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取监听数据控件数据源的接口
 *
 */
public class JsWidgetDataSourceInterface implements IJsInstance {

    /**
     * Set by parseParam from the construct param; the widget id and the property name together
     * select the data source in initDateSource.
     */
    private String _widgetId;
    private String _groupName;
    private String _propertyName;

    public final static String TAG = JsWidgetDataSourceInterface.class
            .getSimpleName();

    /**
     * The entry name the JS side resolves, and also the module name passed to JsSdkError in every
     * fail message this class sends.
     */
    public final static String MODULE_NAME = "sdp.widgetDataSource";

    public final static String ERROR_CONTENT_PARA = "context or param is null";

    /**
     * One call to initDateSource sets at most one of these two fields. Whichever field stays null
     * makes list and nextPage, or detail, fail with code -3.
     */
    private IListDataSource mListDataSource;
    private IDetailDataSource mDetailDataSource;

    private int _index = 0;

    public JsWidgetDataSourceInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * The data sources are set only on this path, so JS calls made before a non-null param arrives
     * fail. The lookup uses the application context, not a JS context.
     */
    @Override
    public void setConstructParam(final JSONObject param) {

        if (param == null) {
            Logger.w(TAG, "setConstructParam() param is null");
            return;
        }

        parseParam(AppFactory.instance().getApplicationContext(), param);

    }

    /**
     * 获取列表数据
     *
     * @param context
     *            上下文件
     * @param param
     *            输入参数
     */
    @JsMethod(sync = false)
    public void list(final INativeContext context, final JSONObject param) {

        // sendErrorMessage skips a null context, so a call with a null context only writes the log
        // and reports nothing back to JS.
        if (context == null || param == null) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            sendErrorMessage(context, -3,
                    ERROR_CONTENT_PARA);
            return;
        }

        HashMap<String, Object> paramlists = null;
        HashMap<String, Object> options = null;

        // For example, param {"bind":{"id":5},"options":{"page":1}} gives paramlists {id=5} and
        // options {page=1}. A missing key yields an empty map, not null, because param is known to
        // be non-null here.
        paramlists = prepareKeyParams(param, "bind");
        options = prepareKeyParams(param, "options");

        // A new listener for each call ties its callbacks and its error flag to this call's
        // context, so separate calls never share state.
        if (mListDataSource != null) {
            mListDataSource
                    .list(new ListDataListener(context), paramlists, options);
        } else {
            Logger.w(TAG, "list() mListDataSource is null");
            sendErrorMessage(context, -3,
                    "list() mListDataSource is null");
        }
    }

    /**
     * 下一页
     *
     * @param context
     *            上下文
     * @param param
     *            参数
     */
    @JsMethod(sync = false)
    public void nextPage(final INativeContext context, final JSONObject param) {

        if (context == null || param == null) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            sendErrorMessage(context, -3,
                    ERROR_CONTENT_PARA);
            return;
        }

        HashMap<String, Object> options = null;

        // nextPage forwards only "options"; any "bind" object in param is not read.
        options = prepareKeyParams(param, "options");

        if (mListDataSource != null) {
            mListDataSource.nextPage(new ListDataListener(context), options);
        } else {
            Logger.w(TAG, "mListDataSource is null");
            sendErrorMessage(context, -3,
                    "nextPage() mListDataSource is null");
        }
    }

    /**
     * 获取详情数据
     *
     * @param context
     *            上下文
     * @param param
     *            参数集合
     */
    @JsMethod(sync = false)
    public void detail(final INativeContext context, final JSONObject param) {

        if (context == null || param == null) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            sendErrorMessage(context, -3,
                    ERROR_CONTENT_PARA);
            return;
        }

        HashMap<String, Object> paramlists = null;
        HashMap<String, Object> options = null;

        paramlists = prepareKeyParams(param, "bind");
        options = prepareKeyParams(param, "options");

        // This works only when the looked-up source was an IDetailDataSource; a list-type source
        // leaves this field null.
        if (mDetailDataSource != null) {
            mDetailDataSource.getDetail(new DetailDataListener(context),
                    paramlists, options);
        } else {
            Logger.w(TAG, "detail() mDetailDataSource is null");
            sendErrorMessage(context, -3,
                    "detail() mDetailDataSource is null");
        }
    }

    /**
     * 详情监听
     *
     */
    private class DetailDataListener implements
            IDataRetrieveListener<IDataItem> {

        private INativeContext mContext;
        /**
         * Set by onException and checked by done, so a failed call does not also report success.
         */
        private boolean mIsError = false;

        public DetailDataListener(final INativeContext context) {
            mContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Cache results carry an "expire" flag next to "data", while server results below carry
         * only "data". Each callback sends one notify, and done sends the final success.
         */
        @Override
        public void onCacheDataRetrieve(final IDataItem data,
                final boolean expire) {

            JSONObject json = new JSONObject();

            try {
                json.put("data", turnDetailToJSON(data));
                json.put("expire", expire);
            } catch (JSONException e) {
                // Error code -18 is mapped through JsSdkError in sendErrorMessage, the same as
                // every other code.
                sendErrorMessage(mContext, -18,
                        e.getMessage());
            }

            mContext.notify(json);
        }

        @Override
        public void onServerDataRetrieve(final IDataItem data) {

            JSONObject json = new JSONObject();

            try {
                json.put("data", turnDetailToJSON(data));
            } catch (JSONException e) {
                sendErrorMessage(mContext, -18,
                        e.getMessage());
            }

            mContext.notify(json);
        }

        @Override
        public void done() {
            // The flag is cleared here, so a later done on the same listener reports success
            // normally.
            if (mIsError) {
                mIsError = false;
            } else {
                mContext.success(ProtocolUtils.getSuccessMessage(true));
            }
        }

        @Override
        public void onException(final Exception exception) {
            mIsError = true;
            sendErrorMessage(mContext, -1, exception.getMessage());
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }
    }

    /**
     * 获取列表数据监听
     *
     */
    private class ListDataListener implements
            IListDataRetrieveListener<IDataItem> {

        private INativeContext mContext;
        private boolean mIsError = false;

        public ListDataListener(final INativeContext context) {
            mContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCacheDataRetrieve(final List<IDataItem> list,
                final Map<String, Object> global, final boolean expire) {

            // Resulting shape: {"data":[...], "global":{...}, "expire":true|false}. A null list
            // gives [] and a null global gives {}.
            JSONObject json = new JSONObject();

            try {
                json.put("data", turnListToJSON(list));
                json.put("global", turnObjMapToString(global));
                json.put("expire", expire);
            } catch (JSONException e) {
                sendErrorMessage(mContext, -18,
                        e.getMessage());
            }

            mContext.notify(json);
        }

        @Override
        public void onServerDataRetrieve(final List<IDataItem> list,
                final Map<String, Object> global) {

            // The same shape as the cache callback, without "expire".
            JSONObject json = new JSONObject();

            try {
                json.put("data", turnListToJSON(list));
                json.put("global", turnObjMapToString(global));
            } catch (JSONException e) {
                sendErrorMessage(mContext, -18,
                        e.getMessage());
            }

            mContext.notify(json);
        }

        @Override
        public void done() {
            // As in the detail listener, an error flag keeps done() from reporting success
            // after onException has sent a fail.
            if (mIsError) {
                mIsError = false;
            } else {
                mContext.success(ProtocolUtils.getSuccessMessage(true));
            }
        }

        @Override
        public void onException(final Exception exception) {
            mIsError = true;
            sendErrorMessage(mContext, -1, exception.getMessage());
        }

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }
    }

    /**
     * The opt* getters return defaults instead of throwing on missing keys; index defaults to 0.
     */
    private void parseParam(final Context context, final JSONObject object) {

        if (object == null) {
            Logger.w(TAG, "parseParam() param is null");
            return;
        }

        _widgetId = object.optString("widgetId");
        _groupName = object.optString("groupName");
        _propertyName = object.optString("propertyName");
        _index = object.optInt("index", 0);
        initDateSource(context);
    }

    /**
     * 初始化数据源
     *
     * @param context
     *            上下文件
     */
    private void initDateSource(final Context context) {

        // A null source is only logged, so any source fields set by an earlier call stay
        // unchanged.
        IDataSource source = DataSourceUtils.getDataSource(context, _widgetId,
                _propertyName);

        if (source == null) {
            Logger.w(TAG, "initDateSource() dataSource is null");
            return;
        }

        // A source that implements both interfaces is stored only as the list source, because this
        // check comes first.
        if (source instanceof IListDataSource) {
            mListDataSource = (IListDataSource) source;
        } else if (source instanceof IDetailDataSource) {
            mDetailDataSource = (IDetailDataSource) source;
        }
    }

    /**
     * 准备导入的数据
     *
     * @param param
     *            参数
     * @param key
     *            键
     * @return HashMap
     */
    public static HashMap<String, Object> prepareKeyParams(
            final JSONObject param, final String key) {

        // Returns null only for a null param or an empty key. The JS methods check param first and
        // pass fixed keys, so they always get a map back.
        if (param == null || TextUtils.isEmpty(key)) {
            Logger.w(TAG, "prepareKeyParams() param or key is null");
            return null;
        }

        HashMap<String, Object> paramlists = new HashMap<String, Object>();

        // optJSONObject yields null when the key is missing or its value is not an object. For
        // example, "bind":"x" produces an empty map.
        JSONObject paramjson = param.optJSONObject(key);

        if (paramjson != null) {
            Iterator<String> paramiter = paramjson.keys();
            while (paramiter.hasNext()) {
                String s = paramiter.next();
                // Values keep their org.json types: nested JSONObject and JSONArray values are not
                // converted, and JSONObject.NULL is copied as is.
                Object value = paramjson.opt(s);
                paramlists.put(s, value);
            }
        }

        return paramlists;
    }

    /**
     * 数据列表转换为JSON数组
     *
     * @param list
     *            数据流
     * @return JSONArray
     */
    private JSONArray turnListToJSON(final List<IDataItem> list)
            throws JSONException {

        // Each element goes through turnDetailToJSON, so null items become {}. For example,
        // [itemA, null] becomes [itemA.getData(), {}].
        JSONArray jsonArray = new JSONArray();
        JSONObject temp = null;

        if (list == null || list.isEmpty()) {
            return jsonArray;
        }

        int size = list.size();

        for (int i = 0; i < size; i++) {
            temp = turnDetailToJSON(list.get(i));
            jsonArray.put(temp);
        }

        return jsonArray;
    }

    private JSONObject turnDetailToJSON(final IDataItem temp)
            throws JSONException {

        JSONObject json = new JSONObject();

        if (temp != null) {
            // Returns the JSONObject that the item's getData gives, not a copy built here. A null
            // item yields a new empty object.
            json = temp.getData();
        }
        return json;
    }

    /**
     * 发送错误信息
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param errorMsg
     *            错误消息
     */
    private void sendErrorMessage(final INativeContext context,
            final int errorCode, final String errorMsg) {

        // The numeric code is mapped by JsSdkError.getCode and formatted together with the message
        // and MODULE_NAME.
        if (context != null) {
            context.fail(JsSdkError.getStdErrMsg(JsSdkError.getInstance()
                            .getCode(errorCode), errorMsg,
                    MODULE_NAME));
        }
    }

    /**
     * 将Map<String,Object>转为JSONObject
     *
     * @param mapObj
     *            mapObj
     * @return JSONObject
     * @throws JSONException
     */
    public static JSONObject turnObjMapToString(
            final Map<String, Object> mapObj) throws JSONException {

        // Copies each map entry with put. For example, {total=3} gives {"total":3}, and a null map
        // gives {}.
        JSONObject jsonRet = new JSONObject();

        if (mapObj != null) {

            for (String strKey : mapObj.keySet()) {
                jsonRet.put(strKey, mapObj.get(strKey));
            }
        }

        return jsonRet;
    }
}
