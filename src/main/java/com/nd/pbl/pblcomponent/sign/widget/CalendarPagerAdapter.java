/*
 * Supplies a ViewPager with three month tables. Each table is created lazily and kept after being
 * removed, so each position reuses one CalendarTableView. Month changes and refresh requests made
 * before a position's table exists are queued in two maps keyed by position and applied when
 * instantiateItem first builds it; once a table is built, requests go straight to it.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CalendarPagerAdapter extends PagerAdapter {
	/**
	 * 缓存的三个相邻的日历表格，要区别于缓存数据
	 */
	private CalendarTableView[] views = new CalendarTableView[3];
	/**
	 * Pending month per position, stored as a zipped year-month; an entry is removed once applied,
	 * and a later updateMonth for the same position overwrites it.
	 */
	private Map<Integer, Integer> updateMonthMap = new HashMap<>();
	/**
	 * Pending refresh flags per position; only the presence of the key matters.
	 */
	private Map<Integer, Boolean> updateItemsMap = new HashMap<>();
	private final CalendarProperties properties;

	public CalendarPagerAdapter(CalendarProperties properties) {
		this.properties = properties;
	}

	@Override
	public int getCount() {
        //目前固定使用三个日历表格
		return 3;
	}

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(views[position] == null){
            views[position] = new CalendarTableView(container.getContext());
            views[position].init(properties);
            if(updateMonthMap.containsKey(position)){
                // The month is applied before the refresh; setMonth already refreshes the cells,
                // so a pending refresh then runs a second time over the same data.
                int yearMonth = updateMonthMap.remove(position);
                int year = CalendarProperties.unZipYear(yearMonth);
                int month = CalendarProperties.unZipMonth(yearMonth);
                views[position].setMonth(year, month);
            }
            if(updateItemsMap.containsKey(position)){
                updateItemsMap.remove(position);
                views[position].updateItems();
            }
        }
        // Runs on every instantiation, including reuse of a table that destroyItem removed but
        // left in the array.
        container.addView(views[position], 0);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 在需要view更新的时候，更新view中的月份信息
     * @param position
     * @param year
     * @param month
     */
    public void updateMonth(int position, int year, int month){
        if(views[position] != null){
            views[position].setMonth(year, month);
        }else{
            updateMonthMap.put(position, CalendarProperties.zipYearMonth(year, month));
        }
    }

    public int getYear(int position){
        if(views[position] != null){
            return views[position].getYear();
        }else if(updateMonthMap.containsKey(position)){
            return CalendarProperties.unZipYear(updateMonthMap.get(position));
        }
        // 0 means neither a built table nor a pending month exists for the position; getMonth
        // behaves the same way.
        return 0;
    }

    public int getMonth(int position){
        if(views[position] != null){
            return views[position].getMonth();
        }else if(updateMonthMap.containsKey(position)){
            return CalendarProperties.unZipMonth(updateMonthMap.get(position));
        }
        return 0;
    }

    /**
     * 在需要view更新的时候，更新view显示的数据
     * @param position
     */
    public void update(int position) {
        if(views[position] != null){
            views[position].updateItems();
        }else{
            updateItemsMap.put(position, true);
        }
    }

    /**
     * Dropped when the table has not been built; no request is queued.
     */
    public void showSignAnim(int position, int year, int month, int day) {
        if(views[position] != null){
            views[position].showSignAnim(year, month, day);
        }
    }
}
