package com.nd.smartcan.core.restful;

/**
 * 日志输出接口，用于日志的输出，用户可以通过该接口在
 * {@link LogHandler#setIlog(ILog)} 方法自定义日志输出类。
 *
 */
public interface ILog {

	/**
	 * 输出错误信息方法
	 * @param tag 日志标签
	 * @param log 日志内容
	 */
	void e(String tag, String log);

	/**
	 * 输出警告信息方法
	 * @param tag 日志标签
	 * @param log 日志内容
	 */
	void w(String tag, String log);

	/**
	 * 输出普通信息方法
	 * @param tag 日志标签
	 * @param log 日志内容
	 */
	public void i(String tag, String log);

	/**
	 * 输出调试信息方法
	 * @param tag 日志标签
	 * @param log 日志内容
	 */
	public void d(String tag, String log);

}
