/*
 * Lays out a month as a grid of 42 day cells in seven columns, showing four, five or six rows
 * depending on how many weeks the month spans. setMonth moves the shared month-start Calendar,
 * fills every cell with consecutive dates from the configured first weekday, picks the row count
 * and redraws the cells. Measuring and layout size each grid cell from the first child minus the
 * padding each cell carries, then spread the visible rows evenly over the available height.
 */
package com.nd.pbl.pblcomponent.sign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

import java.util.Calendar;

public class CalendarTableView extends ViewGroup {

	private final Calendar firstDayOfMonth = Calendar.getInstance();
	private CalendarProperties properties;
	/**
	 * Starts at 6 to match all 42 children being visible after construction.
	 */
	private int layoutLines = 6;
	private int marginLeft;
	private int marginRight;
    private int itemPadding;

	public CalendarTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		firstDayOfMonth.setTimeInMillis(0);
		initView(context);
	}
	public CalendarTableView(Context context) {
		this(context, null);
	}
	private void initView(Context context){
		marginLeft = getResources().getDimensionPixelOffset(R.dimen.starapp_life_sign_calendar_body_margin_left);
		marginRight = getResources().getDimensionPixelOffset(R.dimen.starapp_life_sign_calendar_body_margin_right);
        itemPadding = DisplayUtil.dip2px(context, 10);
		for (int i = 0; i < 7 * 6; i++) {
			CalendarItemView itemView = new CalendarItemView(context);
            itemView.setUnShowPadding(itemPadding);
			addView(itemView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Every cell receives this table's own firstDayOfMonth object, so later setMonth calls reach
	 * the cells without another init.
	 */
	public void init(CalendarProperties properties){
		this.properties = properties;
		for (int i = 0; i < getChildCount(); i++) {
			((CalendarItemView)getChildAt(i)).init(properties, firstDayOfMonth);
		}
	}
	private void setLayoutLines(int layoutLines){
		if(this.layoutLines != layoutLines){
			this.layoutLines = layoutLines;
			int visibleChildCount = layoutLines * 7;
			// The first four rows, cells 0 to 27, are never hidden, so only cells from index 28
			// need showing again.
			for (int i = 28; i < visibleChildCount; i++) {
				getChildAt(i).setVisibility(View.VISIBLE);
			}
			for (int i = visibleChildCount; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(View.GONE);
			}
			requestLayout();
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - marginLeft - marginRight;
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
        //使用子元素的宽高，可能存在拉伸，需要减去拉伸部分的值
		int childWidth = getChildAt(0).getMeasuredWidth() - 2 * itemPadding;
		int childHeight = getChildAt(0).getMeasuredHeight() - itemPadding;
		int width = widthMode == MeasureSpec.EXACTLY ? parentWidth : childWidth * 7;
        width = getPaddingLeft() + width + getPaddingRight() + marginLeft + marginRight;
		int height = heightMode == MeasureSpec.EXACTLY ? parentHeight : childHeight * 6;
        height = getPaddingTop() + height + getPaddingBottom();
		setMeasuredDimension(width, height);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		float parentWidth = getWidth() - getPaddingLeft() - getPaddingRight() - marginLeft - marginRight;
		float parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		float cellWidth = parentWidth / 7;
        //使用子元素的高度，可能存在拉伸，需要减去拉伸部分的值
		float cellHeight = getChildAt(0).getMeasuredHeight() - itemPadding;//因为有上下Padding，因此子元素的高度应该比Cell高度大itemPadding
		// Spare height is spread as equal gaps between rows; for example, a 600 px area with 80 px
		// cells and 6 rows gives (600 - 480) / 5 = 24 px. layoutLines is only ever 4, 5 or 6, so
		// the divisor is never zero.
		float margin = (parentHeight - layoutLines * cellHeight) / (layoutLines - 1);//需要自己计算上下间隔
        float centerHeight = getPaddingTop() + cellHeight / 2;//单元格中心点y轴位置
        cellHeight = cellHeight + margin;
		for (int y = 0; y < layoutLines; y++) {
			float centerX = getPaddingLeft() + marginLeft + cellWidth / 2;//单元格中心点x轴位置
			for (int x = 0; x < 7; x++) {
				int position = y * 7 + x;
                View child = getChildAt(position);
                //子元素的宽度比cellWidth小一个padding
                float childWidth = child.getMeasuredWidth() - 2 * itemPadding;
                //子元素的高度比cellHeight小一个padding
                float childHeight = child.getMeasuredHeight() - itemPadding;
                //稍微偏移一个padding，定位位置相当于单元格子块的位置，可以裁剪到子块外部的内容
                int childLeft = (int) (centerX - childWidth / 2 - itemPadding);
                int childTop = (int) (centerHeight - childHeight / 2 - itemPadding);
                // The child rectangle is the cell widened by itemPadding on both sides and raised
                // by itemPadding on top, matching the margins inside the child.
                int childRight = (int)(childLeft + childWidth + 2 * itemPadding);
                int childBottom = (int)(childTop + childHeight + itemPadding);
				getChildAt(position).layout(childLeft, childTop, childRight, childBottom);
				centerX += cellWidth;
			}
			centerHeight += cellHeight;
		}
	}
	public void setMonth(int year, int month){
		// Only year, month and day are set, so the time of day already held by firstDayOfMonth is
		// kept; month is 1-based.
		firstDayOfMonth.set(year, month - 1, 1);
		afterMonthChange();
	}

	public int getYear(){
		return firstDayOfMonth.get(Calendar.YEAR);
	}
	public int getMonth(){
		return firstDayOfMonth.get(Calendar.MONTH) + 1;
	}
	private void afterMonthChange() {
        Calendar day = Calendar.getInstance();
        day.setFirstDayOfWeek(Calendar.SUNDAY);
        day.setTimeInMillis(firstDayOfMonth.getTimeInMillis());

        //定位到表格第一格对应的日期
        int weekDaysStart = getResources().getInteger(R.integer.starapp_life_sign_calendar_week_days_start) + 1;
        if(day.get(Calendar.DAY_OF_WEEK) < weekDaysStart){
            day.add(Calendar.DAY_OF_MONTH, -7);
        }
        day.set(Calendar.DAY_OF_WEEK, weekDaysStart);

		for (int i = 0; i < getChildCount(); i++) {
			((CalendarItemView)getChildAt(i)).setItemDay(day);
            day.add(Calendar.DAY_OF_MONTH, 1);
		}

        //根据最后一格之后的日期决定显示的行数
        if(day.get(Calendar.DAY_OF_MONTH) > 14){
            setLayoutLines(4);
        }else if(day.get(Calendar.DAY_OF_MONTH) > 7){
            setLayoutLines(5);
        }else{
            setLayoutLines(6);
        }
        updateItems();
	}
	public void updateItems() {
		for (int i = 0; i < getChildCount(); i++) {
			((CalendarItemView)getChildAt(i)).notifyChange();
		}
    }

    public void showSignAnim(int y, int m, int d) {
        for (int i = 0; i < getChildCount(); i++) {
            Calendar itemDay = ((CalendarItemView)getChildAt(i)).getItemDay();
            int year = itemDay.get(Calendar.YEAR);
            int month = itemDay.get(Calendar.MONTH) + 1;
            int day = itemDay.get(Calendar.DAY_OF_MONTH);
            // 42 consecutive dates contain each date at most once, so the first match is the only
            // one.
            if(y == year && m == month && d == day){
                ((CalendarItemView)getChildAt(i)).showSignAnim();
                break;
            }
        }
    }
}
