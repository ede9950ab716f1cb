/*
 * Fetches the permission list with a REST GET and maps the JSON reply to AccessBean objects.
 * getAll passes the fixed resource URI to the overridden get. That method reads the body through
 * MyClientResource and hands the text to jsonToObject for Jackson parsing. Resource errors and
 * parse errors both surface as DaoException, which getAll logs and turns into a null result.
 */
package com.nd.smartcan.appfactory.script.webkit.authorization;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.webkit.utils.MyClientResource;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 拉取apf的权限Dao
 */
public class AccessDao extends RestDao<AccessBean> {

	/** TAG*/
	private static final String TAG = "AccessDao";

	public AccessDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return "http://access-authority.example/bizs";
	}

	/**
	 * 以REST GET方式获取所有对象的方法
	 *
	 * @return 对象实例列表
	 */
	public List<AccessBean> getAll() {
		// Stays null when the request or parsing fails, so callers must handle a null list.
		List<AccessBean> result = null;
		try {
			result = get(getResourceUri(), null, new TypeReference<List<AccessBean>>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
			});
		} catch (DaoException e) {
			Log.e(AccessDao.class.getName(), e.getMessage());
		}

		return result;
	}

	@Override
	protected <R> R get(String uri, Map<String, Object> query, TypeReference<R> typeRef) throws DaoException {
		MyClientResource resource = new MyClientResource(uri);
		resource.bindArgument(query);
		try {
			String data = resource.getDataNotAccess(0, false);
			return jsonToObject(typeRef, data);
		} catch (ResourceException e) {
			// Wraps ResourceException so callers deal with DaoException alone.
			throw new DaoException(e);
		}
	}

	/**
	 * 将指定的字符串转为对象实例
	 *
	 * @param json 指定的JSON字符串
	 * @return 对象实例
	 * @throws DaoException 字符串转化为对象实例时产生异常
	 */
	private <R> R jsonToObject(TypeReference<R> typeRef, String json) throws DaoException {
		Logger.i(getClass(), "toObject start");
		R result = null;
		try {
			result = Json2Std.getObectMapper().readValue(json, typeRef);
		} catch (IOException e) {
			Logger.w(TAG, e.getMessage());
			// Parse failures are reported with code 0 and the parser's message.
			throw new DaoException(0, e.getMessage());
		}
		Logger.i(getClass(), "toObject end");
		return result;
	}
}
