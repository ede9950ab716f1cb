/*
 * Implements ILogger by forwarding each tag and message to the static method of the same level on
 * the commons Logger.
 */
package com.nd.smartcan.frame.log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

@Deprecated
public class Log4j2Logger implements ILogger {

	public Log4j2Logger() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void debug(String TAG, String message) {
		Logger.d(TAG, message);
	}

	@Override
	public void error(String TAG, String message) {
		Logger.e(TAG, message);
	}

	@Override
	public void info(String TAG, String message) {
		Logger.i(TAG, message);
	}

	@Override
	public void trace(String TAG, String message) {
		// The commons Logger offers no separate trace call here, so trace output goes through
		// Logger.d, the same as debug.
		Logger.d(TAG, message);
	}

	@Override
	public void warn(String TAG, String message) {
		Logger.w(TAG, message);
	}

}
