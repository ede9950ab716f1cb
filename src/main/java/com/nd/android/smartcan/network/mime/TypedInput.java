package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.InputStream;

/**
 * 包装{@link InputStream}带有MIME类型，并且长度已知。主要做实体读的(POST请求、响应主体).
 * {@link #length() length()}值等于Content-Length或Transfer-Encoding标头,{@link #mimeType() mimeType()}值等同于Content-Type标头
 */
public interface TypedInput {

	/**
	 * 实体的MIME类型或空
	 */
	String mimeType();

	/**
	 * 返回长度，-1表示未知
	 */
	long length();

	/**
	 * 不能多次调用此方法
	 */
	InputStream in() throws IOException;
}
