/*
 * Logging sink with five levels, each taking a tag and a message; ConfigureLog4J holds one,
 * starting with DefaultLogger.
 */
package com.nd.smartcan.frame.log;

@Deprecated
public interface ILogger {
	void debug(String TAG, String message);
	void error(String TAG, String message);
	void info(String TAG, String message);
	void trace(String TAG, String message);
	void warn(String TAG, String message);
}
