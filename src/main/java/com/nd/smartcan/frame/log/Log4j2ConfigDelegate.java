/*
 * Log4j2 configuration delegate class with only a no-argument constructor and no members.
 */
package com.nd.smartcan.frame.log;

import com.nd.sdp.imapp.fix.Hack;

/**
 * log4j2日志配置代理类
 */
@Deprecated
public class Log4j2ConfigDelegate {

	public Log4j2ConfigDelegate(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
