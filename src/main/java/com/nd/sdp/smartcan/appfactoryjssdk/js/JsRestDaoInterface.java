/*
 * Exposes REST calls to JS. get, post, put, patch and delete each read their request fields from a
 * JSONObject and pass them to a fresh JSRestDao, together with options built by
 * NetworkRequestUtils.getOption from the same object. On success the DAO's string goes to
 * context.success, wrapped by returnString with code 200. Bad input goes to context.fail with code
 * 600, and a DaoException goes to context.fail shaped by returnError. The methods return void, so
 * JS sees results only through these callbacks.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.smartcan.appfactoryjssdk.dao.RestDaoUtils;
import com.nd.sdp.smartcan.appfactoryjssdk.utils.NetworkRequestUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.JSRestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：restDao 封装
 */
public class JsRestDaoInterface implements IJsModule {

	/**
	 * Returned unchanged by getEntryName; the string holds two names separated by a comma.
	 */
	private static final String MODULE_NAME = "Maf-RestDao,sdp.restDao";
	private static final String TAG = "JsRestDaoInterface";
	//成功的 result code
	private static final int SUCCESS_CODE = 200;
	//失败的 result code
	private static final int ERROR_CODE = 600;
	//特殊情况的 result code
	private static final int ERROR_CODE_RESULT_NULL = 666;

	public JsRestDaoInterface() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getEntryName() {
		return MODULE_NAME;
	}

	/**
	 * 获取资源
	 *
	 * @param context    组件化上下文
	 * @param restParams get 方法所需要的请求参数
	 */
	@JsMethod(sync = false)
	public void get(INativeContext context, JSONObject restParams) {
		// Every method checks in the same order: null params, then a blank uri, then the DAO call.
		// Each path that returns normally or through DaoException ends in exactly one success or
		// fail callback.
		if (restParams == null) {
			Logger.w(TAG, "param is null");
			context.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}
		// optString yields "" for absent fields, so id and param reach the DAO as empty strings,
		// never null.
		String strUri = restParams.optString("uri");
		String strObjID = restParams.optString("id");
		String strParam = restParams.optString("param");

		// isEmpty also rejects a uri made only of whitespace.
		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			context.fail(returnString(ERROR_CODE, "uri is null"));
			return;
		}

		// A new DAO for each request; the same instance is passed to returnError along with the
		// exception.
		JSRestDao choiceRestDao = new JSRestDao();
		try {
			String result = choiceRestDao.get(strUri, strObjID, strParam, NetworkRequestUtils.getOption(restParams));
			context.success(returnString(SUCCESS_CODE, result));
		} catch (DaoException e) {
			Logger.e(TAG, e.getMessage());
			context.fail(returnError(e, choiceRestDao));
		}
	}

	/**
	 * 新增资源
	 *
	 * @param context    组件化上下文
	 * @param restParams post 方法所需要的请求参数
	 */
	@JsMethod(sync = false)
	public void post(INativeContext context, JSONObject restParams) {
		if (restParams == null) {
			Logger.w(TAG, "param is null");
			context.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		String strUri = restParams.optString("uri");
		String strData = restParams.optString("data");
		String strParam = restParams.optString("param");

		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			context.fail(returnString(ERROR_CODE, "uri is null"));
			return;
		}

		JSRestDao choiceRestDao = new JSRestDao();
		try {
			// post has no id and takes param before data, unlike put and patch, which take id,
			// param, data.
			String result = choiceRestDao.post(strUri, strParam, strData, NetworkRequestUtils.getOption(restParams));
			context.success(returnString(SUCCESS_CODE, result));
		} catch (DaoException e) {
			Logger.e(TAG, e.getMessage());
			context.fail(returnError(e, choiceRestDao));
		}
	}

	/**
	 * 新增或修改资源
	 *
	 * @param context    组件化上下文
	 * @param restParams put 方法所需要的请求参数
	 */
	@JsMethod(sync = false)
	public void put(INativeContext context, JSONObject restParams) {
		if (restParams == null) {
			Logger.w(TAG, "param is null");
			context.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		String strUri = restParams.optString("uri");
		String strData = restParams.optString("data");
		String strParam = restParams.optString("param");
		String strObjID = restParams.optString("id");

		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			context.fail(returnString(ERROR_CODE, "uri is null"));
			return;
		}

		JSRestDao choiceRestDao = new JSRestDao();
		try {
			// Same argument order as patch: uri, id, param, data, options.
			String result = choiceRestDao.put(strUri, strObjID, strParam, strData, NetworkRequestUtils.getOption(restParams));
			context.success(returnString(SUCCESS_CODE, result));
		} catch (DaoException e) {
			Logger.e(TAG, e.getMessage());
			context.fail(returnError(e, choiceRestDao));
		}
	}

	/**
	 * 部分更新指定资源
	 *
	 * @param context    组件化上下文
	 * @param restParams patch 方法所需要的请求参数
	 */
	@JsMethod(sync = false)
	public void patch(INativeContext context, JSONObject restParams) {
		if (restParams == null) {
			Logger.w(TAG, "param is null");
			context.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		String strUri = restParams.optString("uri");
		String strData = restParams.optString("data");
		String strParam = restParams.optString("param");
		String strObjID = restParams.optString("id");

		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			context.fail(returnString(ERROR_CODE, "uri is null"));
			return;
		}

		JSRestDao choiceRestDao = new JSRestDao();
		try {
			String result = choiceRestDao.patch(strUri, strObjID, strParam, strData, NetworkRequestUtils.getOption(restParams));
			context.success(returnString(SUCCESS_CODE, result));
		} catch (DaoException e) {
			Logger.e(TAG, e.getMessage());
			context.fail(returnError(e, choiceRestDao));
		}
	}

	/**
	 * 删除资源
	 *
	 * @param context    组件化上下文
	 * @param restParams delete 方法所需要的请求参数
	 */
	@JsMethod(sync = false)
	public void delete(INativeContext context, JSONObject restParams) {
		if (restParams == null) {
			Logger.w(TAG, "param is null");
			context.fail(returnString(ERROR_CODE, "param is null"));
			return;
		}

		String strUri = restParams.optString("uri");
		String strObjID = restParams.optString("id");
		String strParam = restParams.optString("param");

		if (isEmpty(strUri)) {
			Logger.w(TAG, "uri is null");
			context.fail(returnString(ERROR_CODE, "uri is null"));
			return;
		}

		JSRestDao choiceRestDao = new JSRestDao();
		try {
			// Like get, delete sends no data field.
			String result = choiceRestDao.delete(strUri, strObjID, strParam, NetworkRequestUtils.getOption(restParams));
			context.success(returnString(SUCCESS_CODE, result));
		} catch (DaoException e) {
			Logger.e(TAG, e.getMessage());
			context.fail(returnError(e, choiceRestDao));
		}
	}

	/**
	 * 将状态码与数据封装为返回结果
	 */
	public JSONObject returnString(int code, String data) {
		// Falls back to an empty object when RestDaoUtils.returnResult throws JSONException, so
		// callbacks never receive null from here.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = RestDaoUtils.returnResult(code, data);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
		return jsonObject;
	}

	/**
	 * 统一返回出错信息
	 */
	public static JSONObject returnError(DaoException e, JSRestDao restDao) {
		// Same fallback as returnString; static, so it can be called without an instance.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = RestDaoUtils.returnError(e, restDao);
		} catch (JSONException e1) {
			Logger.e(TAG, e1.getMessage());
		}
		return jsonObject;
	}

	public static boolean isEmpty(String str) {
		// True for null, empty or whitespace-only input; trim strips characters up to U+0020 from
		// both ends.
		return str == null || str.trim().length() == 0;
	}

}
