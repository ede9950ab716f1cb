package com.nd.smartcan.appfactory.dataSource;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.dataSource.imp.DataItemImp;
import com.nd.smartcan.appfactory.dataSource.imp.DetailDataSourceApiImp;
import com.nd.smartcan.appfactory.dataSource.imp.DetailDataSourceStaticImp;
import com.nd.smartcan.appfactory.dataSource.imp.ListDataSourceApiImp;
import com.nd.smartcan.appfactory.dataSource.imp.ListDataSourceStaticImp;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IDataSource;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DataSourceUtils
 *
 */
public final class DataSourceUtils {

	private static final String KEY_PLATFORM = "${__platform}";
	private static final String VALUE_PLATFORM = "Android";
	private static final String TAG = "DataSourceUtils";

	public DataSourceUtils() {
		// 热修复框架所需的引用，不会执行
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 构造数据源
	 * 
	 * @param context
	 * @param widgetId
	 * @param propertyName
	 * @return IDataSource 数据源
	 */
	public static IDataSource getDataSource(final Context context, final String widgetId, final String propertyName) {
		if (ProtocolUtils.isEmpty(widgetId)) {
			Logger.w(TAG, "widgetId is null");
			return null;
		}

		if (ProtocolUtils.isEmpty(propertyName)) {
			Logger.w(TAG, "propertyName is null");
			return null;
		}

		IConfigBean configBean = AppFactory.instance().getConfigManager().getWidgetBean(widgetId);
		// An unknown widgetId has no configBean and, like a widget without properties, gives null.
		final Map<String, Object> map = configBean == null ? null : configBean.getAllSinglePropertyWithObject();
		if (map == null || map.isEmpty()) {
			Logger.w(TAG, "当 widgetId = " + widgetId + " 时取不到数据源属性值");
			return null;
		}

		if (map.containsKey(propertyName)) {
			Map<String, Object> ds = (Map<String, Object>) map.get(propertyName);

			if (ds != null) {
				Object modeObject = ds.get("mode");
				if (modeObject == null) {
					Logger.w(TAG, "mode is null when construct datasource");
					return null;
				}

				String mode = modeObject.toString();
				Object typeObject = ds.get("type");
				if (typeObject == null) {
					Logger.w(TAG, "type is null when construct datasource");
					return null;
				}

				String type = typeObject.toString();
				try {
					JSONObject data = JsonUtils.map2jsonObj(ds);

					String api = data.optString("api");
					String newApi = replaceApiAll(api);
					if (!ProtocolUtils.isEmpty(newApi)) {
						data.put("api", newApi);
					}

					// Any mode other than "detail" or "list", or any type other than "json" or
					// "api", falls through to the final return null.
					if ("detail".equals(mode)) {
						if ("json".equals(type)) {
							return new DetailDataSourceStaticImp(context, data);
						} else if ("api".equals(type)) {
							return new DetailDataSourceApiImp(context, data);
						}
					} else if ("list".equals(mode)) {
						if ("json".equals(type)) {
							return new ListDataSourceStaticImp(context, data, null);
						} else if ("api".equals(type)) {
							return new ListDataSourceApiImp(context, data, null);
						}
					}
				} catch (JSONException e) {
					Logger.w(TAG, "catch JSONException : " + e.getMessage());
				}

			}
		}
		return null;
	}

	/**
	 * 构造数据源
	 * 
	 * @param context
	 * @param widgetId
	 * @param groupName
	 * @param propertyName
	 * @param index
	 * @return
	 */
	public static IDataSource getDataSource(final Context context, final String widgetId, final String groupName,
	        final String propertyName, final int index) {
		// groupName and index are not used. This overload behaves exactly like the three-argument
		// getDataSource.
		return getDataSource(context, widgetId, propertyName);
	}

	/**
	 * 是否合并上一页数据
	 * 
	 * @param options
	 * @param defaultIsMerge
	 * @return true or false
	 */
	public static boolean getMergeOption(final HashMap<String, Object> options, final boolean defaultIsMerge) {
		boolean isMerge = defaultIsMerge;
		if (options != null) {
			Object merge = options.get("_maf_merge_previous_data");
			// Only a Boolean value counts. A string such as "true" is ignored and the default is
			// kept.
			if (merge != null && merge instanceof Boolean) {
				isMerge = (Boolean) merge;
			}
		}
		return isMerge;
	}

	/**
	 * 得到头信息
	 * 
	 * @param options
	 * @param commonHeader
	 * @return JSONObject
	 */
	public static JSONObject getHeaderOption(final HashMap<String, Object> options, final JSONObject commonHeader) {
		JSONObject header = commonHeader;
		if (options != null) {
			Object merge = options.get("_maf_header");
			if (merge != null && merge instanceof JSONObject) {
				try {
					// The per-call "_maf_header" entries go into a copy of commonHeader (an empty
					// object when it is null), so the shared common header keeps only its own.
					header = deepMerge((JSONObject) merge, deepMerge(commonHeader, new JSONObject()));
				} catch (JSONException e) {
					Logger.w(TAG, "getHeaderOption() catch JsonProcessingException : " + e.getMessage());
				}
			}
		}
		return header;
	}

	/**
	 * 右值赋值到左值，皆为有序。
	 * 
	 * @param from
	 * @param to
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject deepMerge(final JSONObject from, final JSONObject to) throws JSONException {
		// The "to" object is modified in place and returned, not copied. Keys from "from"
		// overwrite keys in "to" that have the same name, and nested objects are replaced as a
		// whole, not merged.
		JSONObject merged = to;
		if (from != null) {
			String keyName;
			Iterator<String> keys = from.keys();
			Object object;
			while (keys.hasNext()) {
				keyName = keys.next();
				object = from.opt(keyName);
				merged.put(keyName, object);
			}
		}
		return merged;
	}

	/**
	 * 根据页面上扩展出来的key，找到其API对应的key，为提取result做准备， 如果 mode == API 时：
	 * 			 	{
	 * 				"label_key": "name",
	 * 				"label_value": "name",
	 *			 	},
	 * label_key 或label_value 表示我们提取的数据名称结构， result.data中的key对应result.data.item中的key，
	 * 此处我们需要把result.data.item中对应的key都取出来 如果 mode == JSON 时：
	 * 				[
	 * 				{
	 *					name: "归档",
	 *					id: "234"
	 *				},
	 *				{
	 *					name: "白金obj",
	 *					age: 8
	 *				}
	 *				]
	 * 				如果 Json 动态，将其存放到Map<String, JSONObject>中
	 * 
	 * @param aliasKeys
	 * @param orderKey
	 * @param extensionArray
	 * @param mode
	 * @return boolean
	 */
	public static boolean extractKey(final Map<String, String> aliasKeys, final List<String> orderKey,
			final JSONObject extensionArray, final int mode) {

		if (aliasKeys == null || orderKey == null || extensionArray == null || extensionArray.length() <= 0) {
			return false;
		}

		String key;
		String value;
		Iterator<String> iterator = extensionArray.keys();
		while (iterator.hasNext()) {
			key = iterator.next();
			orderKey.add(key);
			value = extensionArray.optString(key);
			// API-在oldSchema中，api中返回的keyname直接作为了extension.key，故给定机制让oldSchema动态中的
			// alias.key与alias.value保持一致。
			if (mode == 0) {
				value = key;
			}
			aliasKeys.put(key, value);
		}
		return true;
	}

	/**
	 * 获取IDataItem
	 * 
	 * @param jsonStr
	 * @return IDataItem
	 * @throws JSONException
	 */
	public static IDataItem getDataItem(final String jsonStr) throws JSONException {
		DataItemImp item = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			JSONObject src = new JSONObject(jsonStr);
			item = new DataItemImp(src);
		}

		return item;
	}

	/**
	 * @param dataList
	 * @return List<IDataItem>
	 * @throws JSONException
	 */
	public static List<IDataItem> getDataItemList(final List<String> dataList) throws JSONException {
		if (dataList != null && !dataList.isEmpty()) {
			List<IDataItem> list = new ArrayList<IDataItem>();
			for (String jsonStr : dataList) {
				// A null or empty string in the list becomes a null element. A null or empty input
				// list returns null, not an empty list.
				list.add(getDataItem(jsonStr));
			}
			return list;
		}

		return null;
	}

	/**
	 * 替换掉api中所有的{}和${}
	 * 
	 * @param api
	 * @return String
	 * @throws JSONException
	 */
	private static String replaceApiAll(String api) throws JSONException {
		if (TextUtils.isEmpty(api)) {
			return api;
		}

		// An api holding the quoted key "uri" is the JSON form and is parsed as a JSON object; a
		// plain url, even one whose text contains uri, is replaced as a string.
		if (api.contains("\"uri\"")) {
			// 说明是格式化后的api
			JSONObject apiJson = new JSONObject(api);
			String tempApi = apiJson.optString("uri");
			// Host replacement runs before "${__platform}" replacement, both here and in the
			// plain-string branch. If "${__platform}" comes before any "{host}", replaceHostInApi
			// sees it first and returns the api unchanged, and only replaceApiParam then
			// substitutes the platform.
			apiJson.put("uri", replaceApiParam(replaceHostInApi(tempApi)));
			api = apiJson.toString();
		} else {
			api = replaceHostInApi(api);
			api = replaceApiParam(api);
		}

		return api;
	}

	/**
	 * 替换Apiparam
	 * 
	 * @param api
	 * @return String
	 */
	private static String replaceApiParam(final String api) {

		if (!TextUtils.isEmpty(api)) {

			String replacedApi = api.replace(KEY_PLATFORM, VALUE_PLATFORM);
			return replacedApi;
		} else {

			return api;
		}
	}

	/**
	 * 替换掉api中的{}
	 * 
	 * @param api
	 * @return String
	 */
	public static String replaceHostInApi(final String api) {

		if (TextUtils.isEmpty(api)) {
			return api;
		}

		// Only the first "{" and the first "}" are examined, so for "{a.b}/x/{c.d}" only "{a.b}"
		// can be replaced and later placeholders stay as they are. A "${...}" placeholder also
		// starts with "{", so it is picked up here when it comes first.
		int start = api.indexOf("{");
		int end = api.indexOf("}");
		if (start >= 0 && end > start) {
			String srcHost = api.substring(start + 1, end);
			// The text between the braces is split on dots and only the first two parts are used.
			// For "{a.b.c}" the data source bean is "a" and the property is "b"; ".c" is ignored.
			String[] srcKeys = srcHost.split("\\.");
			int length = srcKeys.length;
			if (length > 1) {
				IConfigBean bean = AppFactory.instance().getConfigManager().getDataSourceBean(srcKeys[0]);
				if (bean != null) {
					String dstHost = bean.getProperty(srcKeys[1], "");
					if (!TextUtils.isEmpty(dstHost)) {
						// Every occurrence of the exact "{srcHost}" text is replaced, not just the
						// first one. When the property is empty, the api is returned unchanged.
						String retApi = api.replace("{" + srcHost + "}", dstHost);
						return retApi;
					} else {

						return api;
					}
				} else {

					return api;
				}
			} else {

				return api;
			}
		} else {

			return api;
		}
	}

	/**
	 * 为什么使用动态变量
	 * 1、当JSON类型的数据源时，我们可以直接在JSON内容中匹配key，然后直接替换掉 2、当API类型的数据源时，我们可以根据paramId来替换掉{params}中的变量
	 * 但是存在一个问题就是：当无{params}时，我们的固定替换就显得无效了。
	 * 
	 * 故，我们给出一种动态替换的方法。 ${key}为一个通配，这里的key等同于inputList中的key。
	 * 给定一个JSONObject，任意类型，我们都用一个String然后找到声明的inputList中的key对应的${key}，
	 * 然后使用value进行替换。这里的value保证为String类型。
	 * 
	 * @param jsonObject
	 * @param param
	 * @return JSONObject
	 */
	public static JSONObject replaceWithArg(JSONObject jsonObject, Map<String, Object> param) {

		try {
			if (jsonObject != null && jsonObject.length() != 0 && param != null && param.size() != 0) {

				String jsonStr = jsonObject.toString();
				Set<String> iterator = param.keySet();
				String replaceKey = "";
				for (String key : iterator) {

					// This works on the serialized JSON text, so a value containing quotes or
					// backslashes can produce invalid JSON. The re-parse then throws, and the
					// original object is returned unchanged. A null value in param makes toString
					// throw, and that is also caught here.
					replaceKey = "${" + key + "}";
					if (jsonStr.contains(replaceKey)) {

						Object value = param.get(key);
						jsonStr = jsonStr.replace(replaceKey, value.toString());
					}
				}
				jsonObject = new JSONObject(jsonStr);
				return jsonObject;
			} else {

				return jsonObject;
			}
		} catch (Exception e) {
			Logger.w(TAG, "replaceWithArg() catch Exception : " + e.getMessage());
			return jsonObject;
		}
	}
}
