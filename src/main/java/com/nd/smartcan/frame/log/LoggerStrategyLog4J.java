/*
 * Adapts the commons ILoggerStrategy interface to an ILogger. Each short method forwards to the
 * matching ILogger method, with v mapped to trace, and write dispatches on an android.util.Log
 * priority constant. With the no-argument constructor mLogger stays null, so every call is dropped
 * silently; the instance that main installs is built this way.
 */
package com.nd.smartcan.frame.log;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.ILoggerStrategy;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * <p>
 * Title: LoggerStrategyLog4j
 * </p>
 * 
 */

@Deprecated
public class LoggerStrategyLog4J implements ILoggerStrategy {

    private ILogger mLogger=null;
    public LoggerStrategyLog4J(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public LoggerStrategyLog4J(ILogger theLogger){
		mLogger = theLogger;
	}


	@Override
	public void d(String TAG, String message) {
		if(mLogger != null){
			mLogger.debug(TAG, message);
		}
	}

	@Override
	public void e(String TAG, String message) {
		if(mLogger != null){
			mLogger.error(TAG, message);
		}
	}

	@Override
	public void i(String TAG, String message) {
		if(mLogger != null){
			mLogger.info(TAG, message);
		}
	}

	@Override
	public void v(String TAG, String message) {
		if(mLogger != null){
			mLogger.trace(TAG, message);
		}
	}

	@Override
	public void w(String TAG, String message) {
		if(mLogger != null){
			mLogger.warn(TAG, message);
		}
	}

	@Override
	public void write(int level, String TAG, String message) {

		// Unknown priorities, for example Log.ASSERT or any value outside the Log constants, fall
		// to the default branch and are written at verbose level.
		switch (level) {
		case Log.VERBOSE:
			v(TAG, message);
			break;
		case Log.DEBUG:
			d(TAG, message);
			break;

		case Log.INFO:
			i(TAG, message);		
			break;

		case Log.WARN:
			w(TAG, message);
			break;
		case Log.ERROR:
			e(TAG, message);
			break;
		default:
			v(TAG, message);
			break;
		}
	}

    public static void main(String[] argv) {
        Logger.setStrategy(new LoggerStrategyLog4J());
        Logger.i("scj", "This is debug scj info .");
        Logger.e("scj", "This is debug scj error.");
    }
}
