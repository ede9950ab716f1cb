package com.nd.android.im.remind.sdk.domainModel.local.cron;

import org.quartz.CronExpression;
import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.util.Date;

/**
 * CronUtils
 *
 * cron策略辅助工具
 */
public class CronUtils {

	public CronUtils()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * 获取下次触发时间，时间单位为毫秒，对应Java Date
	 * @param pCronExpression
	 * @param pStartTime 当前时间/开始时间
	 * @return 触发时间
	 */
	public static long getNextFireTime(String pCronExpression, long pStartTime)
	{
		// Stays 0 when the expression fails to parse, so callers get 0 rather than an exception
		// for a bad cron string.
		long firetime = 0;
		try
		{
			CronExpression cronExpr = new CronExpression(pCronExpression);
			Date firedate = cronExpr.getNextValidTimeAfter(new Date(pStartTime));
			// getNextValidTimeAfter returns null when there is no later fire time; firetime then
			// stays 0.
			if (firedate != null)
			{
				firetime = firedate.getTime();
			}
		} catch (ParseException pE)
		{
			pE.printStackTrace();
		}
		return firetime;
	}
}
