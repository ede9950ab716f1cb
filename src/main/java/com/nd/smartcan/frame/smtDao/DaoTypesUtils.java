/*
 * Turns rows, each a map from names to values, into a list of the caller's type. For String the
 * rows become JSON text with six bookkeeping keys removed; for any other class they become objects
 * made by PojoConverter. Rows that fail to convert are logged and skipped, so the result can be
 * shorter than the input.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.PojoConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * dao 层类型转换工具类
 */
public final class DaoTypesUtils {
	
	private static final String STRING_TYPE = "java.lang.String";

	public DaoTypesUtils(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> List<T> getListResult(Class<T> pojoClass, List<Map<String, Object>> data) {
		// A null class or null data gives null. Empty data gives an empty list.
		List<T> listRet = null;

		if (pojoClass == null||data==null) {
			return listRet;
		}
		listRet = new ArrayList<T>();
		
		if (data.size() == 0) {
			return listRet;
		}
		
		String type = pojoClass.getName();

		// Compared by class name, so only String.class takes the JSON-text path.
		if (type.equals(STRING_TYPE)) {
			for (Map<String, Object> mapOb : data) {
				try {
					JSONObject jsonRet = JsonUtils.map2jsonObj(mapOb);
					// These six keys are removed before the JSON is turned into a string. A
					// JSONException from the conversion skips only that row.
					jsonRet.remove("_tick");
					jsonRet.remove("_key");
					jsonRet.remove("_entity_id");
					jsonRet.remove("_cache_seq");
					jsonRet.remove("_last_update");
					jsonRet.remove("_member_id");
					listRet.add((T) jsonRet.toString());

				} catch (JSONException e) {
					Logger.w("DaoTypesUtils", "类型转换错误 " + type + " " + e.getMessage());
				}

			}
		} else {
			for (Map<String, Object> mapOb : data) {
				try {
					// A null result or an IllegalArgumentException drops only that row. Other
					// exceptions from map2pojo are not caught here.
					T ob = PojoConverter.map2pojo(mapOb, pojoClass);
					if (ob != null) {
						listRet.add(ob);
					} else {
						Logger.w("DaoTypesUtils", "类型转换值为null " + type);
					}
				} catch (IllegalArgumentException e) {
					Logger.w("DaoTypesUtils", "类型转换错误 " + type + " " + e.getMessage());
				}

			}
		}
		return listRet;
	}
}
