/*
 * Renders one day cell of the sign-in calendar: a day number, a lunar or custom caption, a today
 * marker and an optional network icon. The owning table calls init once to share its properties
 * and its month-start Calendar. It then calls setItemDay for each date, which works out the cell's
 * DateType against that month and properties.getToday() and redraws the cell in notifyChange.
 * Per-day sign data comes from the properties' month cache, keyed by zipped year and month, and is
 * used both for drawing and for clicks. A tap passes the date, its type and that data to the
 * listener held in the properties.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.sign.domain.SignMonthInfo;
import com.nd.pbl.pblcomponent.sign.util.LunarCalendar;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.Calendar;

public class CalendarItemView extends RelativeLayout implements View.OnClickListener{

	/**
	 * Starts at epoch zero; onClick treats a non-positive time as no date assigned yet and ignores
	 * the tap.
	 */
	private Calendar itemDay = Calendar.getInstance();
	/**
	 * This holds a reference to the table's own Calendar, so a setMonth on the table is seen here
	 * without calling init again; only its MONTH field is compared.
	 */
	private Calendar firstDayOfMonth;//用来获取某个月第一天，用于区分非本月日期
	private CalendarProperties properties;

    /**
     * Recomputed on every notifyChange and read by getDayData and onClick, so it always reflects
     * the last redraw.
     */
    private DateType dateType = DateType.NOT_SHOW_MONTH;

    /**
     * True while an icon request is in flight; notifyChange returns early instead of starting a
     * second load, and the load callback clears it and reruns notifyChange.
     */
    private boolean mImageLoading;
    private ImageView image;
	private ImageView todayIcon;
	private TextView text;
	private TextView lunarText;

    /**
     * Set by showSignAnim and cleared only once the animation starts on a visible icon; if no icon
     * is shown, the request stays pending for a later redraw.
     */
    private boolean mNeedShowSignAnim;

	public CalendarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemDay.setTimeInMillis(0);
		initView(context);
	}
	public CalendarItemView(Context context) {
		this(context, null);
	}
	private void initView(Context context){
		DisplayUtil.getLayoutInflater(context).inflate(R.layout.starapp_life_sign_calendar_view_item_view, this, true);
		image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);
		lunarText = (TextView) findViewById(R.id.lunarText);
		todayIcon = (ImageView) findViewById(R.id.todayIcon);//今日标记
		setOnClickListener(this);
	}
    /**
     * 设置Item未显示状态下的padding
     * @param padding padding
     */
    public void setUnShowPadding(int padding){
        // Margins are applied only when all three views use MarginLayoutParams. CalendarTableView
        // subtracts exactly this padding, twice horizontally and once vertically, when it measures
        // and places cells, so the two must stay in step.
        if(todayIcon.getLayoutParams() instanceof MarginLayoutParams
                && image.getLayoutParams() instanceof MarginLayoutParams
                && text.getLayoutParams() instanceof MarginLayoutParams){
            ((MarginLayoutParams) todayIcon.getLayoutParams()).setMargins(0, padding, 0, 0);
            ((MarginLayoutParams) image.getLayoutParams()).setMargins(padding, padding, padding, 0);
            ((MarginLayoutParams) text.getLayoutParams()).setMargins(0, padding, 0, 0);
        }
	}
	/**
	 * Must run before setItemDay; notifyChange does nothing while properties is null, and
	 * firstDayOfMonth is assigned together with it.
	 */
	public void init(CalendarProperties calendarProperties, Calendar firstDayOfMonth){
		this.properties = calendarProperties;
        this.firstDayOfMonth = firstDayOfMonth;
	}
	@Override
	public void onClick(View v) {
        if(itemDay == null || itemDay.getTimeInMillis() <= 0){
            return;
        }
        if(properties == null || properties.getOnDateClickListener() == null){
            return;
        }
        int year = itemDay.get(Calendar.YEAR);
        int month = itemDay.get(Calendar.MONTH)+1;
        int day = itemDay.get(Calendar.DAY_OF_MONTH);
        properties.getOnDateClickListener().onDateClick(year, month, day, dateType, getDayData(year, month, day));
	}
	/**
	 * Receives taps on a dated cell; month is 1-based, and calendarDay is null when no sign data
	 * exists for that day, including every day outside the shown month.
	 */
	public static interface OnDateClickListener{
		public void onDateClick(int year, int month, int day, DateType type, SignMonthInfo.CalendarDay calendarDay);
	}
	public Calendar getItemDay() {
		return itemDay;
	}
	public void setItemDay(Calendar itemDay) {
		// Copies only the time value into this view's own Calendar, so the caller can keep
		// advancing its instance; CalendarTableView reuses one Calendar for all 42 cells.
		this.itemDay.setTimeInMillis(itemDay.getTimeInMillis());
		notifyChange();
	}
	public void notifyChange() {
		if(itemDay == null || properties == null){
			return;
		}
        int year = itemDay.get(Calendar.YEAR);
        int month = itemDay.get(Calendar.MONTH)+1;
        int day = itemDay.get(Calendar.DAY_OF_MONTH);

        // Order matters: out-of-month is decided first, then an exact millisecond comparison with
        // today, so TODAY requires today to carry the same time of day as the cell dates. While
        // today is still at epoch zero, every in-month date falls to OTHER_DAY_AFTER_TODAY.
        if(itemDay.get(Calendar.MONTH) != firstDayOfMonth.get(Calendar.MONTH)){
            dateType = DateType.NOT_SHOW_MONTH;
        }else if(itemDay.getTimeInMillis() < properties.getToday().getTimeInMillis()){
            dateType = DateType.OTHER_DAY_BEFORE_TODAY;
        }else if(itemDay.getTimeInMillis() == properties.getToday().getTimeInMillis()){
            dateType = DateType.TODAY;
        }else {
            dateType = DateType.OTHER_DAY_AFTER_TODAY;
        }

        if(dateType == DateType.TODAY){
            todayIcon.setVisibility(View.VISIBLE);
        }else{
            todayIcon.setVisibility(View.INVISIBLE);
        }

        // Runs after dateType is set, because getDayData returns null for NOT_SHOW_MONTH.
        SignMonthInfo.CalendarDay calendarDay = getDayData(year, month, day);

        //农历或自定义文字
        if(calendarDay != null && !TextUtils.isEmpty(calendarDay.getText())){
            lunarText.setText(calendarDay.getText());
        }else{
            int[] lunar = LunarCalendar.solarToLunar(year, month, day);
            lunarText.setText(LunarCalendar.lunarToTextDay(lunar));
        }
        if(dateType == DateType.NOT_SHOW_MONTH){
            lunarText.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_no_this_month_lunar));
        }else if(itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            lunarText.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekend_lunar));
        }else{
            lunarText.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekday_lunar));
        }
		text.setText(String.valueOf(day));
        if(dateType == DateType.NOT_SHOW_MONTH){
            text.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_no_this_month));
        }else if(itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || itemDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
            text.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekend));
        }else{
            text.setTextColor(properties.getColor(R.color.starapp_life_sign_calendar_day_this_month_weekday));
        }

        //网络图片逻辑
        if(calendarDay == null || TextUtils.isEmpty(calendarDay.getIcon())){
            image.setVisibility(View.INVISIBLE);
        }else{
            //禁止重复加载图标
            if(mImageLoading){
                return;
            }
            image.setVisibility(View.VISIBLE);
            // The tag holds the URL last requested for this image, so an unchanged icon is not
            // reloaded and the remaining steps run at once.
            if(!calendarDay.getIcon().equals(image.getTag())){
                mImageLoading = true;
                image.setImageDrawable(null);
                image.setTag(calendarDay.getIcon());
                GlideImageLoader
                        .with(getContext())
                        .listener(new GlideImageLoader.LoadListener() {
                            @Override
                            public void onSuccess() {
                                mImageLoading = false;
                                // Re-run after a short delay to finish the steps skipped while
                                // loading.
                                image.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyChange();
                                    }
                                }, 100);

                            }

                            @Override
                            public void onFail(Exception e) {
                                // A failed icon clears the flag and re-runs the skipped steps too.
                                onSuccess();
                            }
                        })
                        .loadImage(calendarDay.getIcon(), image);
                return;
            }
        }

        if(calendarDay != null && !TextUtils.isEmpty(calendarDay.getDate())){
            // A date of "0" blanks the day number; any other non-empty date string replaces it.
            text.setText("0".equals(calendarDay.getDate()) ? "" : calendarDay.getDate());
        }

        //日期颜色逻辑
        if(calendarDay != null && properties.getDayColor(calendarDay.getStatus()) != null){
            text.setTextColor(properties.getDayColor(calendarDay.getStatus()));
        }



        if(mNeedShowSignAnim && image.getVisibility() == View.VISIBLE){
            mNeedShowSignAnim = false;
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.starapp_life_sign_day_background);
            image.startAnimation(animation);
        }
	}

    /**
     * Finds the sign data for a 1-based date. It returns null outside the shown month, when the
     * month is not cached, or when day exceeds the cached array; otherwise it returns element day
     * - 1. It uses the dateType from the last notifyChange, so the arguments must be this cell's
     * date.
     */
    public SignMonthInfo.CalendarDay getDayData(int year, int month, int day){
        //非本月日期不存在数据
        if(dateType == DateType.NOT_SHOW_MONTH){
            return null;
        }
        if(properties.getMonthCache() == null){
            return null;
        }
        SignMonthInfo info = properties.getMonthCache().get(CalendarProperties.zipYearMonth(year, month));
        //没有获取到月数据
        if(info == null || info.getCalendarDays() == null || day>info.getCalendarDays().length){
            return null;
        }

        return info.getCalendarDays()[day - 1];
    }

    /**
     * Marks the animation as wanted and redraws; the animation plays at the end of that redraw
     * only if the icon is visible and no icon load is pending.
     */
    public void showSignAnim() {
        mNeedShowSignAnim = true;
        notifyChange();
    }

    public static enum DateType{
		/**不显示的月日期**/
		NOT_SHOW_MONTH,
        /**本月但在当天前的日期**/
        OTHER_DAY_BEFORE_TODAY,
		/**今日**/
		TODAY,
		/**本月但在当天后的日期**/
		OTHER_DAY_AFTER_TODAY
	}

}
