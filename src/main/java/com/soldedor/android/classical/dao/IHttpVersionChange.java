/*
 * Lets an implementer report which HttpVersionCode its HTTP requests use.
 */
package com.soldedor.android.classical.dao;

import com.soldedor.android.classical.dao.http.HttpVersionCode;

public interface IHttpVersionChange {

	/**
	 * 获得Http请求版本号
	 */
	HttpVersionCode getHttpVersionCode();
}
