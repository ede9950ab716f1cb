/*
 * Static facade that forwards every JSON conversion to one IJsonUtils implementation kept in a
 * shared static field. setJsonUtils must be called before the conversions do any work; until then,
 * each method returns null without calling anything. A later call to setJsonUtils replaces the
 * implementation for all callers.
 */
package com.nd.smartcan.commons.util.language;

import android.annotation.SuppressLint;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.utilsimp.language.IJsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具类，具体实现由 IJsonUtils 提供；未设置实现时各方法返回 null
 *
 */
@SuppressLint("SimpleDateFormat")
public class JsonUtils {

	/**
	 * Null until setJsonUtils runs; every forwarding method checks it on each call.
	 */
	private static IJsonUtils mIJsonUtils;

	/**
	 * The private constructor blocks instantiation; Boolean.FALSE unboxes to false, so the print
	 * never runs.
	 */
	private JsonUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Passing null brings back the behaviour where every method returns null.
	 */
	public static void setJsonUtils(IJsonUtils iJsonUtils) {
		mIJsonUtils = iJsonUtils;
	}

	public static String obj2json(Object obj) throws IOException {
		// A null result can mean either that no implementation is set or that the implementation
		// itself returned null.
		return mIJsonUtils == null ? null : mIJsonUtils.obj2json(obj);
	}

	public static List<?> json2list(String jsonArrayStr) throws IOException {
		return mIJsonUtils == null ? null : mIJsonUtils.json2list(jsonArrayStr);
	}

	public static <T> T json2pojo(String jsonStr, Class<T> clazz) throws IOException {
		return mIJsonUtils == null ? null : mIJsonUtils.json2pojo(jsonStr, clazz);
	}

	public static <T> Map<String, Object> json2map(String jsonStr) throws IOException {
		return mIJsonUtils == null ? null : mIJsonUtils.json2map(jsonStr);
	}

	public static <T> Map<String, T> json2map(String jsonStr, Class<T> clazz) throws IOException {
		return mIJsonUtils == null ? null : mIJsonUtils.json2map(jsonStr, clazz);
	}

	public static <T> String map2jsonStr(Map<String, T> map) throws IOException {
		return mIJsonUtils == null ? null : mIJsonUtils.map2jsonStr(map);
	}

	public static <T> JSONObject map2jsonObj(Map<String, T> map) throws JSONException {
		return mIJsonUtils == null ? null : mIJsonUtils.map2jsonObj(map);
	}

    /**
     * Unlike the other overloads, this declares Exception, so callers must catch broadly.
     */
    public static <T> List<T> json2list(String jsonArrayStr, Class<T> clazz) throws Exception {
		return mIJsonUtils == null ? null : mIJsonUtils.json2list(jsonArrayStr, clazz);
    }

    public static <T> String list2jsonStr(List<T> list) throws IOException {
		return mIJsonUtils == null ? null : mIJsonUtils.list2jsonStr(list);
    }

    public static <T> T map2pojo(Map map, Class<T> clazz) {
		return mIJsonUtils == null ? null : mIJsonUtils.map2pojo(map, clazz);
	}

}
