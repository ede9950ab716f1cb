/*
 * Exposes a JavaScript module named "sdp.widget" that lets a web widget trigger configured events
 * and fetch extended data from native sources. triggerEvent checks its arguments and loads the
 * widget's property config and event table from the app's config manager. For each configured
 * event entry it either fires an app-level event or sends a REST request through JsWidgetRestDao,
 * filling request values from the widget's view model by alias renaming and ${key} substitution.
 * getExtendData reads a model_extend description and, by its type, reads a local key-value
 * provider, a local list provider or a cached/remote detail API, renaming source fields to the
 * keys the page asked for. All errors go through sendErrorMessage, which sends nothing when the
 * context is null.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.os.Handler;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.RestDaoUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js widget interface
 *
 */
public class JsWidgetInterface implements IJsModule {

    private static final String TAG = JsWidgetInterface.class.getSimpleName();

    /**
     * Sent as the success payload after a notify, and returned by triggerAction when the method
     * matches none of the five verbs.
     */
    private static final String EMPTY_STR = "";

    //error msg
    private static final String ERROR_ICONFIG_PARA = "IConfigManager is null";
    /**
     * These detail texts are appended to the standard message for the numeric code in
     * sendErrorMessage.
     */
    private static final String ERROR_CONFIG_PARA = "IConfigBean is null";
    private static final String ERROR_WIDGET_PARA = "widgetId is null";
    private static final String ERROR_PROPERTY_NAME_PARA = "propertyName is null";
    private static final String ERROR_EVENT_NAME_PARA = "eventName is null";
    private static final String ERROR_CONTENT_PARA = "context or param is null";
    /**
     * Sent with code -18 when the requested event name has no entries in the widget's event table.
     */
    private static final String ERROR_EVENT_PARA = "the event is not exist";

    /**
     * Serves both as the module name JS calls by (getEntryName) and as the module tag inside every
     * error built by sendErrorMessage.
     */
    private static final String MODULE_NAME = "sdp.widget";

    /**
     * Key inside model_extend naming the local data source; API is the key for the detail request
     * address.
     */
    private static final String NAME = "name";

    private static final String API = "api";

    public JsWidgetInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * 触发事件.
     * @param context
     * @param param
     */
    @JsMethod(sync = false)
    public void triggerEvent(final INativeContext context, JSONObject param) {
        //校验
        if ((context == null) || (param == null)) {
            // With a null context sendErrorMessage sends nothing, so only this log line records
            // the failure.
            Logger.w(TAG, ERROR_CONTENT_PARA);
            sendErrorMessage(context, -3, ERROR_CONTENT_PARA);
            return;
        }

        // optString gives "" for missing keys, so the emptiness checks below catch absent values
        // as well as empty ones.
        String eventName = param.optString("eventName");
        String widgetId = param.optString("widgetId");
        String propertyName = param.optString("propertyName");
        String strData = param.optString("viewModel");

        // The view model arrives as a JSON string; the resulting map is the source of every value
        // later substituted into action requests.
        Map<String, Object> data = ClientResourceUtils.turnJsonStringToMapByJson2Std(strData);
        //检验
        if (TextUtils.isEmpty(widgetId)) {
            Logger.w(TAG, ERROR_WIDGET_PARA);
            sendErrorMessage(context, -3, ERROR_WIDGET_PARA);
            return;
        } else if (TextUtils.isEmpty(propertyName)) {
            Logger.w(TAG, ERROR_PROPERTY_NAME_PARA);
            sendErrorMessage(context, -3, ERROR_PROPERTY_NAME_PARA);
            return;
        } else if (TextUtils.isEmpty(eventName)) {
            Logger.w(TAG, ERROR_EVENT_NAME_PARA);
            sendErrorMessage(context, -3, ERROR_EVENT_NAME_PARA);
            return;
        }

        //数据来源
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // A missing config manager is reported with code -1, unlike the -3 used for bad caller
        // arguments.
        if (configManager == null) {
            Logger.e(TAG, ERROR_ICONFIG_PARA);
            sendErrorMessage(context, -1, ERROR_ICONFIG_PARA);
            return;
        }

        // Both the widget's property config and its event table must exist before any event can
        // run.
        IConfigBean widgetBean = configManager.getWidgetBean(widgetId);
        IConfigBean widgetEvent = configManager.getWidgetEvents(widgetId);
        if ((widgetBean == null) || (widgetEvent == null)) {
            Logger.e(TAG, ERROR_CONFIG_PARA);
            sendErrorMessage(context, -1, ERROR_CONFIG_PARA);
            return;
        }
        try {
            // The config beans are serialized with toJsString and parsed again; propertyName
            // selects one property object, which may be absent and then yields a null alias at the
            // action step.
            JSONObject jsonObjectWidget = new JSONObject(widgetBean.toJsString());
            JSONObject dsJsonObject = jsonObjectWidget.optJSONObject(propertyName);
            JSONObject eventObject = new JSONObject(widgetEvent.toJsString());

            // eventName maps to an array of entries; a missing or empty array ends the call with
            // -18 and no action.
            JSONArray eventArray = eventObject.optJSONArray(eventName);
            if ((eventArray == null) || eventArray.length() <= 0) {
                sendErrorMessage(context, -18, ERROR_EVENT_PARA);
                return;
            }

            // Entries run in order; each action entry answers the context on its own through
            // success or fail, while handler entries do not answer it.
            int length = eventArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject oneEventObject = eventArray.optJSONObject(i);
                String strType = oneEventObject.optString("type");
                // Types are matched case-insensitively; entries of any other type are skipped.
                if (strType.equalsIgnoreCase("handler")) {
                    //监听事件没有参数
                    AppFactory.instance().triggerEvent(context.getContext(), eventName, null);
                } else if (strType.equalsIgnoreCase("action")) {
                    // The alias comes from the selected property config, so every action entry of
                    // this event uses the same renaming.
                    JSONObject jsonObjectAlias = (dsJsonObject == null) ? null : dsJsonObject.optJSONObject("alias");
                    JSONObject jsonObjectAction = oneEventObject.optJSONObject("action");
                    //将data的key替换成alias中的value
                    triggerAction(context, jsonObjectAction, getInitData(data, jsonObjectAlias));
                }
            }

        } catch (JSONException e) {
            // A parse failure of either config string is reported with code -1 and the parser's
            // message.
            sendErrorMessage(context, -1, e.getMessage());
        }
    }

    /**
     * 将data的key替换成alias中的value.
     *
     * @param data
     * @param alias
     * @return
     */
    public static Map<String, Object> getInitData(Map<String, Object> data, JSONObject alias) {
        // Starts as the input map itself, so the same map is returned unchanged when data is null
        // or empty or when there is no alias.
        Map<String, Object> initData = data;
        if ((data != null) && (!data.isEmpty()) && (alias != null)) {
            Map<String, String> aliasMap = new HashMap<>();
            initData = new HashMap<>();
            List<String> storeKeys = new ArrayList<>();
            // extractKey fills aliasMap and storeKeys from the alias object; only keys listed in
            // storeKeys reach the result.
            DataSourceUtils.extractKey(aliasMap, storeKeys, alias, 1);
            // Example: if extractKey yields aliasMap {uid: userId} and storeKeys [uid], data {uid:
            // 5, extra: 1} becomes {userId: 5}; a stored key absent from data is put with a null
            // value, and two keys sharing one alias leave the later value.
            for (String key : storeKeys) {
                Object object = data.get(key);
                String value = aliasMap.get(key);
                initData.put(value, object);
            }
        }
        return initData;
    }

    /**
     * action请求.
     * <p/>
     * uri为请求的url，method为请求的方式，值域为get post put patch delete.
     * param和data中形如${key}的值取自data中对应key的值.
     *
     * @param context
     * @param jsonObject
     * @param data
     */
    private void triggerAction(INativeContext context, JSONObject jsonObject, Map<String, Object> data) throws JSONException {

        // data is null here when the view-model map was null, since getInitData passes a null map
        // through unchanged.
        if ((context == null) || (jsonObject == null) || (data == null)) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            sendErrorMessage(context, -3, ERROR_CONTENT_PARA);
            return;
        }
        // optString gives "" when a key is absent; an empty method matches no branch and the call
        // still succeeds with an empty result and no request.
        String strUrl = jsonObject.optString("uri");
        String strMethod = jsonObject.optString("method");

        JSONObject paramJsonObject = jsonObject.optJSONObject("param");
        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
        JSONObject optionsJsonObject = jsonObject.optJSONObject("options");

        //替换uri中的host
        String newUrl = DataSourceUtils.replaceHostInApi(strUrl);


        // Both templates are resolved against the same view-model map; each result is null when
        // its template or the data is empty.
        Map<String, Object> paramMap = replaceDataParam(paramJsonObject, data);//请求参数
        Map<String, Object> dataMap = replaceDataParam(dataJsonObject, data);//传递给的数据

        //option
        Map<String, Object> optionsMap = getOption(optionsJsonObject);

        try {
            String result = EMPTY_STR;
            // Method names are matched case-insensitively; get and delete send no body, so dataMap
            // is only used by post, put and patch.
            if (strMethod.equalsIgnoreCase("post")) {
                result = JsWidgetRestDao.instance().postByUri(newUrl, dataMap, paramMap, String.class, optionsMap);
            } else if (strMethod.equalsIgnoreCase("get")) {
                result = JsWidgetRestDao.instance().getByUri(newUrl, paramMap, String.class, optionsMap);
            } else if (strMethod.equalsIgnoreCase("put")) {
                result = JsWidgetRestDao.instance().putByUri(newUrl, dataMap, paramMap, String.class, optionsMap);
            } else if (strMethod.equalsIgnoreCase("patch")) {
                result = JsWidgetRestDao.instance().patchByUri(newUrl, dataMap, paramMap, String.class, optionsMap);
            } else if (strMethod.equalsIgnoreCase("delete")) {
                result = JsWidgetRestDao.instance().deleteByUri(newUrl, paramMap, String.class, optionsMap);
            }

            // The raw response body is returned to JS as a String; only DaoException is turned
            // into a fail reply here.
            context.success(result);
        } catch (DaoException e1) {
            Logger.e(TAG, e1.getMessage());
            context.fail(RestDaoUtils.returnError(e1, null));
        }
    }


    /**
     * 将param值替换成json中的值.
     *
     * @param json
     * @param data
     * @return
     */
    public static Map<String, Object> replaceDataParam(JSONObject json, Map<String, Object> data) throws JSONException {
        // Returns null rather than an empty map when the template or data is empty; every template
        // key is copied, and a value holding ${...} is replaced as a whole by the data value for
        // the first such placeholder.
        Map<String, Object> map = null;
        if ((json != null) && (json.length() > 0) && (data != null) && (data.size() > 0)) {
            map = new HashMap<>();

            Iterator<String> ite = json.keys();
            for (; ite.hasNext(); ) {
                String key = ite.next();
                // optString turns non-string template values into text, so {"n": 3} is copied as
                // "3".
                String value = json.optString(key);
                Object item = value;

                // Example: template {"id": "${uid}", "type": "user"} with data {uid: 5} gives {id:
                // 5, type: "user"}; "a${uid}b" also becomes 5, and a key absent from data gives
                // null.
                if (value.contains("${")) {
                    int indexBegin = value.indexOf("${");
                    int indexEnd = value.indexOf("}");
                    // 值作为key
                    String newKey = value.substring((indexBegin + 2), indexEnd);
                    item = data.get(newKey);
                }

                map.put(key, item);
            }
        }

        return map;
    }

    /**
     * 读取options中的_maf_no_authorization选项.
     *
     * @param json
     * @return
     */
    public static Map<String, Object> getOption(JSONObject json) throws JSONException {
        // Returns null unless _maf_no_authorization is true; org.json's optBoolean also accepts
        // the string "true" in any case.
        Map<String, Object> map = null;
        if ((json != null) && (json.length() > 0)) {
            Boolean option = json.optBoolean("_maf_no_authorization", false);
            if (option) {
                map = new HashMap<>();
                map.put("_maf_no_authorization", true);
            }
        }
        return map;
    }

    /**
     * 获取某一个json对象里的所有数据.
     *
     * @param paramObject
     * @param ke
     * @return
     */
    public static Map<String, Object> prepareKeyParams(JSONObject paramObject, String ke) {
        // Returns null when the object or key is missing, but an empty map when the key exists
        // without an object value; values keep their JSON types, unlike Json2Map, which turns them
        // into strings.
        HashMap<String, Object> params = null;
        if ((paramObject != null) && (!TextUtils.isEmpty(ke))) {
            params = new HashMap<>();
            JSONObject keyJsonObject = paramObject.optJSONObject(ke);
            if (keyJsonObject != null) {
                Iterator<String> it = keyJsonObject.keys();
                for (; it.hasNext(); ) {
                    String key = it.next();
                    Object value = keyJsonObject.opt(key);
                    params.put(key, value);
                }
            }
        } else {
            Logger.w(TAG, "prepareKeyParams() param or key is null");
        }
        return params;
    }

    /**
     * The text sent is the standard message for the code followed directly by the detail, with no
     * separator; a null context sends nothing.
     */
    private void sendErrorMessage(INativeContext context, int jsSdkErrorCode, String message) {
        if (context != null) {
            String code = JsSdkError.getInstance().getCode(jsSdkErrorCode);
            String strMsg = JsSdkError.getInstance().getMessage(jsSdkErrorCode);
            context.fail(JsSdkError.getStdErrMsg(code, strMsg + message, MODULE_NAME));
        }
    }


    /**
     * Keys read from model_extend (type, name, api, field, condition, page, size); params is read
     * from the top level of the request, beside model_extend.
     */
    private static final String MODEL_EXTEND = "model_extend";
    private static final String TYPE = "type";
    private static final String PROVIDER_LOCAL_KV = "provider_local_kv";
    private static final String PROVIDER_LOCAL_LIST = "provider_local_list";
    private static final String PROVIDER_DETAIL = "provider_detail";
    private static final String FIELD = "field";
    private static final String CONDITION = "condition";
    private static final String PAGE = "page";
    private static final String SIZE = "size";
    private static final String PARAMS = "params";
    private static final String ITEMS = "items";

    //1、 如果订阅的函数中调用notify()，则返回数据通过notify方法返回到js层；

    /**
     * web 订阅该方法, native取到数据以后调用notify返回数据到js层.
     *
     * @param context
     * @param param
     */
    @JsMethod(sync = false)
    public void getExtendData(INativeContext context, JSONObject param) {
        // isParamValid reports its own errors, so an invalid call just returns here.
        if (!isParamValid(context, param)) {
            return;
        }

        // 调用原生方法取数据后，再调用notify()则直接返回数据;
        JSONObject modelExtend = param.optJSONObject(MODEL_EXTEND);
        // type and field were already checked non-empty; field maps each output key to the source
        // field name to read.
        String type = modelExtend.optString(TYPE);
        Map<String, String> field = Json2Map(modelExtend.optJSONObject(FIELD));

        JSONObject returnValue = null;
        // Types are compared case-sensitively here; a type matching none of the three branches
        // gets no reply.
        if (PROVIDER_LOCAL_KV.equals(type)) {
            returnValue = handleProviderLocalKv(context, modelExtend, field);
            // A null result means the handler already sent an error, so neither notify nor success
            // follows.
            if (returnValue != null) {
                //返回notify，再返回success
                context.notify(returnValue);
                context.success(EMPTY_STR);
            }
        } else if (PROVIDER_LOCAL_LIST.equals(type)) {
            returnValue = handleProviderLocalList(context, modelExtend, field, param);
            if (returnValue != null) {
                context.notify(returnValue);
                context.success(EMPTY_STR);
            }
        } else if (PROVIDER_DETAIL.equals(type)) {
            // The detail path replies asynchronously through ExtendDetailDataListener rather than
            // returning a value.
            handleProviderDetail(context, modelExtend, field, param);
        }
    }

    /**
     * Checks run in order: context and param, model_extend, type, then a non-empty field map; the
     * first failure sends -3 and returns false.
     */
    private boolean isParamValid(INativeContext context, JSONObject param) {
        boolean isValid = false;
        if ((context == null) || (param == null)) {
            Logger.w(TAG, ERROR_CONTENT_PARA);
            sendErrorMessage(context, -3, ERROR_CONTENT_PARA);
            return isValid;
        }

        //data_extend, 请求的extend 字段参数
        JSONObject modelExtend = param.optJSONObject(MODEL_EXTEND);
        if (modelExtend == null) {
            String error = "getExtendData() model_extend is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -3, error);
            return isValid;
        }

        String type = modelExtend.optString(TYPE);
        if (ProtocolUtils.isEmpty(type)) {
            String error = "getExtendData() type is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -3, error);
            return isValid;
        }

        Map<String, String> field = Json2Map(modelExtend.optJSONObject(FIELD));
        if ((field == null) || (field.isEmpty())) {
            String error = "getExtendData() field is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -3, error);
            return isValid;
        }

        return true;
    }


    /**
     * Values are turned into strings with optString; returns null for a null or empty object, so
     * callers test both null and empty.
     */
    private static Map<String, String> Json2Map(JSONObject json) {
        Map<String, String> map = null;
        if ((json != null) && (json.length() > 0)) {
            map = new HashMap<>();
            Iterator<String> ite = json.keys();
            for (; ite.hasNext(); ) {
                String key = ite.next();
                String value = json.optString(key);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Overwrites dstMap in place, only for keys it already holds. Example: condition {status: 1,
     * cat: a} with params {cat: b, x: y} becomes {status: 1, cat: b}.
     */
    private static void replaceValueInMap(Map<String, String> dstMap, Map<String, String> srcMap) {
        if ((dstMap != null) && (!dstMap.isEmpty()) && (srcMap != null) && (!srcMap.isEmpty())) {
            for (Map.Entry<String, String> entry : srcMap.entrySet()) {
                String key = entry.getKey();
                if (dstMap.containsKey(key)) {
                    dstMap.put(key, entry.getValue());
                }
            }
        }
    }

    /**
     * Each field's source key is read from the key-value store; empty or missing values are left
     * out, so the result may be an empty object that is still notified.
     */
    private JSONObject handleProviderLocalKv(INativeContext context, JSONObject modelExtend, Map<String, String> field) {
        String dataSource = modelExtend.optString(NAME);
        if (ProtocolUtils.isEmpty(dataSource)) {
            String error = "getExtendData() name is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -3, error);
            return null;
        }
        IKvDataProvider kvProvider = AppFactory.instance().getDataCenter().getKvProvider(dataSource);
        // A missing provider uses code -4, the same code used for JSON build failures in these
        // handlers.
        if (kvProvider == null) {
            String error = "getExtendData() IKvDataProvider is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -4, error);
            return null;
        }

        JSONObject returnValue = new JSONObject();
        for (Map.Entry<String, String> entry : field.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String item = kvProvider.getString(value);
            if (!ProtocolUtils.isEmpty(item)) {
                try {
                    returnValue.put(key, item);
                } catch (JSONException e) {
                    Logger.w(TAG, "catch JSONException : " + e.getMessage());
                    sendErrorMessage(context, -4, e.getMessage());
                    return null;
                }
            }
        }
        return returnValue;
    }

    /**
     * Builds {"items": [...]} with one object per cursor row, each renamed through the field map
     * the same way as the key-value handler.
     */
    private JSONObject handleProviderLocalList(INativeContext context, JSONObject modelExtend, Map<String, String> field, JSONObject param) {
        String dataSource = modelExtend.optString(NAME);
        if (ProtocolUtils.isEmpty(dataSource)) {
            String error = "getExtendData() name is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -3, error);
            return null;
        }

        IListDataProvider listProvider = AppFactory.instance().getDataCenter().getListProvider(dataSource);
        if (listProvider == null) {
            String error = "getExtendData() IListDataProvider is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -4, error);
            return null;
        }

        // 将condition从json对象转为map，并用params中的同名值覆盖
        Map<String, String> condition = Json2Map(modelExtend.optJSONObject(CONDITION));
        Map<String, String> params = Json2Map(param.optJSONObject(PARAMS));
        // Values in the request's params override same-named condition entries, but cannot add new
        // condition keys.
        replaceValueInMap(condition, params);

        // optInt gives 0 for an absent page or size; both are only passed when the condition is
        // non-empty, otherwise query() runs without arguments.
        int page = modelExtend.optInt(PAGE);
        int size = modelExtend.optInt(SIZE);
        ICursor cursor;
        if ((condition == null) || (condition.isEmpty())) {
            cursor = listProvider.query();
        } else {
            cursor = listProvider.query(condition, page, size);
        }

        JSONObject returnValue = new JSONObject();
        JSONArray items = new JSONArray();
        // Every row adds an object, even when none of its fields had a non-empty value, so the row
        // count always matches the items length.
        while (cursor.moveToNext()) {
            JSONObject item = new JSONObject();
            for (Map.Entry<String, String> entry : field.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                String str = cursor.getString(value);
                if (!ProtocolUtils.isEmpty(str)) {
                    try {
                        item.put(key, str);
                    } catch (JSONException e) {
                        Logger.w(TAG, "catch JSONException : " + e.getMessage());
                        sendErrorMessage(context, -4, e.getMessage());
                        return null;
                    }
                }
            }
            items.put(item);
        }
        cursor.close();

        try {
            returnValue.put(ITEMS, items);
        } catch (JSONException e) {
            Logger.w(TAG, "catch JSONException : " + e.getMessage());
            sendErrorMessage(context, -4, e.getMessage());
            return null;
        }
        return returnValue;
    }

    private void handleProviderDetail(INativeContext context, JSONObject modelExtend, Map<String, String> field, JSONObject param) {
        // An api starting with "{" goes through host replacement; any other value is used as
        // given.
        String api = modelExtend.optString(API);
        if (ProtocolUtils.isEmpty(api)) {
            String error = "getExtendData() api is null";
            Logger.w(TAG, error);
            sendErrorMessage(context, -3, error);
            return;
        }

        final String resourceUri;
        if (api.startsWith("{")) {
            resourceUri = DataSourceUtils.replaceHostInApi(api);
        } else {
            resourceUri = api;
        }

        // A new dao is built per call, bound to the resolved address for both its resource uri and
        // its detail definition.
        CacheDao<String> dao = new CacheDao<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected String getResourceUri() {
                return resourceUri;
            }

            @Override
            protected DataSourceDefine newDetailDefine() {
                return super.newDetailDefine().withApi(resourceUri);
            }
        };

        // Request parameters come from the top-level "params" object with their JSON types kept;
        // results arrive in the listener below.
        dao.get(new ExtendDetailDataListener(context, field), prepareKeyParams(param, PARAMS), false);
    }


    /**
     * The cache and server callbacks each notify a remapped object, so JS may receive one or two
     * notifies; done then sends an empty success unless onException fired since the last done.
     */
    private class ExtendDetailDataListener implements IDataRetrieveListener<String> {

        private INativeContext mContext;

        private Map<String, String> mField;

        /**
         * Set by onException and cleared by done, so each done decides on its own between success
         * and silence.
         */
        private boolean mIsError = false;

        public ExtendDetailDataListener(final INativeContext context, Map<String, String> field) {
            mContext = context;
            mField = field;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCacheDataRetrieve(String model, boolean expire) {
            try {
                JSONObject returnValue = mapping(model, mField);
                // 返回结果，在监听事件(notify)中返回数据到前端，使用该方法不能返回success.
                mContext.notify(returnValue);
            } catch (JSONException e) {
                Logger.w(TAG, "catch JSONException : " + e.getMessage());
                sendErrorMessage(mContext, -4, e.getMessage());
            }
        }

        @Override
        public void onServerDataRetrieve(String models) {
            try {
                JSONObject returnValue = mapping(models, mField);
                // 返回结果，在监听事件(notify)中返回数据到前端，使用该方法不能返回success.
                mContext.notify(returnValue);
            } catch (JSONException e) {
                Logger.w(TAG, "catch JSONException : " + e.getMessage());
                sendErrorMessage(mContext, -4, e.getMessage());
            }
        }

        @Override
        public void onException(Exception ex) {
            // Failures are sent with code -1 and the exception's message, and done then skips its
            // success.
            Logger.w(TAG, ex.getMessage());
            mIsError = true;
            sendErrorMessage(mContext, -1, ex.getMessage());
        }

        @Override
        public Handler getCallBackLooperHandler() {
            // 若要将回调放在UI线程，仅需在getCallBackLooperHandler这个函数中返回主线程的Handler
            return null;
        }

        /**
         * Parses the model as a JSON object and copies each requested source field under its
         * output key, keeping its JSON type; fields absent from the model are skipped. Example:
         * model {"title": "A", "n": 2} with field {name: title, count: n, x: y} gives {"name":
         * "A", "count": 2}.
         */
        private JSONObject mapping(String model, Map<String, String> field) throws JSONException {
            JSONObject json = new JSONObject(model);

            JSONObject returnValue = new JSONObject();
            for (Map.Entry<String, String> entry : field.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (json.has(value)) {
                    returnValue.put(key, json.opt(value));
                }
            }
            return returnValue;
        }

        @Override
        public void done() {
            // The success after an error is suppressed because onException already sent a fail;
            // the flag is then cleared for the next cycle.
            if(!mIsError) {
                mContext.success(EMPTY_STR);
            }else{
                mIsError=false;
            }
        }
    }
}
