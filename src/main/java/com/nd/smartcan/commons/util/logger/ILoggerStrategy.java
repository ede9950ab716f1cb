package com.nd.smartcan.commons.util.logger;

/**
 * Contract for a log sink. Logger forwards every call here with msg never null, but tag may be
 * empty or null.
 */
public interface ILoggerStrategy {

	/**
	 *  详细
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public void v(String tag, String msg);
	
	/**
	 * 打印
	 * @param priority 级别
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public void write(int priority, String tag, String msg);
	
	/**
	 * 警告
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public void w(String tag, String msg);
	
	/**
	 * 错误
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public void e(String tag, String msg);

	/**
	 * 调试
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public void d(String tag, String msg);

	/**
	 * 信息
	 * @param tag TAG
	 * @param msg 具体信息
	 */
	public void i(String tag, String msg);

}
