/*
 * A contract for an entity body that knows its MIME type, its byte length (-1 when unknown) and an
 * optional file name, and writes itself to an OutputStream.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 包装{@link OutputStream}同时带有MIME类型。主要用于请求主体(POST、PUT请求....),或者反馈响应的主体
 * {@link #mimeType() mimeType()}值等同于Content-Type标头
 */
public interface TypedOutput {
	/**
	 * A shared constant; the interface itself never applies it, so each implementation decides
	 * whether to encode with it.
	 */
	String DEFAULT_ENCODING = "UTF-8";

	/**
	 * 实体的mime类型
	 */
	String mimeType();

	/**
	 * 返回长度，-1表示未知
	 */
	long length();

	/** 写出实体 */
	void writeTo(OutputStream out) throws IOException;

	/**
	 * 返回不带后缀的文件名，如果它不是一个文件则为null
	 */
	String fileName();
}
