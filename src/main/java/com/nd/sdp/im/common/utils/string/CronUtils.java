/*
 * Parses a Quartz cron expression and returns, in epoch milliseconds, the first time it fires
 * strictly after the given epoch-millisecond start.
 */
package com.nd.sdp.im.common.utils.string;

import org.quartz.CronExpression;
import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.util.Date;

/**
 * 定时插件CronExpression工具
 */
public class CronUtils {

	public CronUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 根据规则计算时间
	 * 
	 * @param pCronExpression
	 *            规则
	 * @param pStartTime
	 *            计算时间的开始时间
	 * @return 下次触发时间，无法计算时为0
	 */
	public static long getNextFireTime(String pCronExpression, long pStartTime) {
		try {
			final CronExpression cronExpression = new CronExpression(
					pCronExpression);
			final Date nextFireTime = cronExpression
					.getNextValidTimeAfter(new Date(pStartTime));
			// getNextValidTimeAfter gives null when no matching time lies after the start, for
			// example when the expression's year fields have all passed.
			if (nextFireTime != null) {
				return nextFireTime.getTime();
			}
		} catch (ParseException pE) {
			pE.printStackTrace();
		}
		return 0;
	}
}
