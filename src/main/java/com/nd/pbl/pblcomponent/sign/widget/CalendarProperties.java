/*
 * Holds state shared by every cell of the calendar: today's date, the click listener, two LRU
 * caches of 20 month records keyed by zipped year and month, and status colours resolved by
 * resource name. The zip helpers turn a 1-based year and month into one int key and back.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.LruCache;

import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarProperties{
    private Calendar today = Calendar.getInstance();
    private CalendarItemView.OnDateClickListener onDateClickListener;
    //缓存的签到数据
    private LruCache<Integer, SignMonthInfo> monthCache;
    //缓存的旧签到数据
    private LruCache<Integer, SignMonthInfo> monthOldCache;
    //缓存本地化的背景颜色，防止重复获取
    private Map<String, Integer> dayColorCache = new HashMap<>();

    public CalendarProperties(){
        // today stays at epoch zero until the caller changes the Calendar returned by getToday().
        today.setTimeInMillis(0);
        monthCache = new LruCache<>(20);
        monthOldCache = new LruCache<>(20);
    }

    /**
     * Example: year 5, month 3 gives 5 * 12 + 2 = 62; unZipYear gives 62 / 12 = 5 and unZipMonth
     * gives 62 % 12 + 1 = 3.
     */
    protected static int zipYearMonth(int year, int month){
        //month从1开始
        return year * 12 + month - 1;
    }
    protected static int unZipYear(int zipData){
        return zipData / 12;
    }
    protected static int unZipMonth(int zipData){
        return zipData % 12 + 1;
    }
    public int getColor(int resId){
        // Falls back to black when no application context is available.
        return AppContextUtils.getContext() != null ? AppContextUtils.getContext().getResources().getColor(resId) : Color.BLACK;
    }

    public Integer getDayColor(String status) {
        if(status == null || status.length() == 0){
            return null;
        }
        // containsKey is used rather than a null check because a status with no colour resource is
        // cached as null, so the lookup is not repeated.
        if(dayColorCache.containsKey(status)){
            return dayColorCache.get(status);
        }else{
            Integer color = null;
            Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
            // The resource is found by a name built from the status string; getIdentifier returns
            // 0 when no such colour exists.
            int id = context.getResources().getIdentifier("starapp_life_sign_calendar_day_this_month_status_" + status, "color", context.getPackageName());
            if(id != 0){
                color = context.getResources().getColor(id);
            }
            dayColorCache.put(status, color);
            return color;
        }
    }

    public Calendar getToday() {
        return today;
    }
    public CalendarItemView.OnDateClickListener getOnDateClickListener() {
        return onDateClickListener;
    }
    public void setOnDateClickListener(CalendarItemView.OnDateClickListener onDateClickListener) {
        this.onDateClickListener = onDateClickListener;
    }
    public LruCache<Integer, SignMonthInfo> getMonthCache() {
        return monthCache;
    }
    public LruCache<Integer, SignMonthInfo> getMonthOldCache() {
        return monthOldCache;
    }
}
