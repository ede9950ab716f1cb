/*
 * A ListView picker wheel that shows an odd number of fixed-height rows, snaps the row nearest the
 * middle band into that band after scrolling, and styles that row as selected. Data reaches the
 * BaseWheelAdapter through setWheelAdapter, then setWheelData or resetDataFromTop; the adapter has
 * to be set first, or setWheelData drops the list. Scrolling, item clicks and setSelection all end
 * in refreshCurrentPosition, which works out the data index, restyles the visible rows and reports
 * onWheelScroll. A Handler message is cleared and re-sent 100 ms ahead on each stop, touch release
 * or position change, so onWheelSelected fires only after things settle. In loop mode list
 * positions start near a large multiple of the list size, and the data index is recovered by
 * modulo.
 */
package com.nd.sdp.android.common.ui.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.wheel.adapter.BaseWheelAdapter;
import com.nd.sdp.android.common.ui.wheel.listener.OnWheelChangedListener;
import com.nd.sdp.android.common.ui.wheel.listener.OnWheelItemListener;

import java.util.Collection;
import java.util.List;

public class NdWheelView<T> extends ListView implements IWheelView<T> {

    /**
     * Message code for the delayed selection callback; every sender removes pending copies first,
     * so at most one is queued.
     */
    private final int WHEEL_SCROLL_HANDLER_WHAT = 256;// 选择监听回调
    private final int WHEEL_SCROLL_DELAY_DURATION = 100;// 选择监听回调时间
    /**
     * Duration handed to smoothScrollBy for each snap step taken after scrolling stops.
     */
    private final int WHEEL_SMOOTH_SCROLL_DURATION = 50;// 滚动时间

    private OnWheelChangedListener<T> mWheelChangedListener;
    private BaseWheelAdapter<T> mWheelAdapter;// 适配器

    private Paint mDividerPaint;// 分隔线画笔
    private Paint mTextPaint;// 固定文本画笔

    private boolean showDivider = true;// 是否显示分割线
    private float mDividerWidth = 2;// 分割线宽度
    private int mDividerColor;// 分割线颜色
    private int mDisableColor;// 置灰颜色
    private int mNormalColor;// 默认文本正常颜色
    private int mSelectColor;// 默认文本选中颜色
    private int mLableTextColor;// 固定文本颜色
    private int mLableTextSize;// 固定文本大小
    private int contentMargin;// 固定文本边距

    private int mSelectedRectColor;// 选中区域颜色
    private int mLableMargin;// 固定文本距离选中区域的距离
    private float mSelectSize;// 文本滚动到中间时的大小
    private float mNormalSize;// 默认文本大小
    /**
     * Reused on every draw to hold the bounds of the middle row, so no Rect is allocated per
     * frame.
     */
    private Rect lableRect;// 需要显示固定文本的区域

    /**
     * Row height from a dimension resource; a value of 0 makes refreshCurrentPosition, the idle
     * snap and divider drawing do nothing.
     */
    private int mItemH = 0; // 每一项item高度
    /**
     * Kept odd so there is exactly one middle row, at index mWheelSize / 2; with 5 rows that is
     * row 2, counted from 0.
     */
    private int mWheelSize = 5; // 中轮盘展示的item数

    private boolean mLoop = true;// 是否无限滚动
    private List<T> mList = null;// 中轮盘数据

    /**
     * Data index of the row in the middle band, or -1 before the first refresh; getSelectionItem
     * treats -1 as 0.
     */
    private int mCurrentPositon = -1;

    /** 当前滚动方向 */
    private boolean isScrollUp;
    /** 是否在滚动 */
    private boolean isScroll;
    /** 是否在被触摸 */
    private boolean isTouch;
    /** 是否禁用滚动 */
    private boolean isDisable;

    /**
     * Requested data index, turned into a list position by getRealPosition before it reaches
     * ListView.
     */
    private int mSelection = 0;// 轮盘中的选中项
    /** touch相关 */
    private int mTouchSlop;
    private float mFirstY;
    private float mCurrentY;
    /**
     * 0 means the last move beyond the slop went down, 1 means up; it starts at 0 and is kept
     * between gestures.
     */
    private int direction;
    private Context mContext;
    private String mLableText;// 固定文本
    private String mLableOtherText;// 固定文本的第二行
    private boolean mHaveHelpMsg;// 是否提示文言

    /** 当中轮盘选择时触发的监听器 */
    private OnWheelItemListener wheelItemListener;
    /**
     * Passed as-is to onWheelScroll and inverted into the flag of onWheelSelected; every touch
     * down or move sets it back to true.
     */
    private boolean changeSize = true;// 针对楼层是否变化派发

    public NdWheelView(Context context) {
        super(context);
        init(context, null);
    }

    public NdWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NdWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Takes defaults from resources, lets layout attributes override them, then sets up paints,
     * list behaviour and listeners. Attributes are read by index, so the indices must match the
     * order of the NdWheelView styleable.
     */
    private void init(Context context, AttributeSet attrs) {
        mLableTextColor = getResources().getColor(R.color.com_nd_wheel_lable_color);
        mDividerColor = getResources().getColor(R.color.com_nd_wheel_line_color);
        mDisableColor = getResources().getColor(R.color.com_nd_wheel_enable_color);
        mNormalColor = getResources().getColor(R.color.com_nd_wheel_text_normal_color);
        mSelectColor = getResources().getColor(R.color.com_nd_wheel_text_select_color);
        mSelectedRectColor = getResources().getColor(R.color.com_nd_wheel_trance);

        mLableTextSize = getResources().getDimensionPixelSize(R.dimen.nd_wheel_fontsize4);
        mNormalSize = getResources().getDimensionPixelSize(R.dimen.nd_wheel_fontsize4);
        mSelectSize = getResources().getDimensionPixelSize(R.dimen.nd_wheel_fontsize4);
        mLableMargin = getResources().getDimensionPixelSize(R.dimen.nd_wheel_lable_margin);
        contentMargin = getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding2);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NdWheelView);
            mSelectSize = typedArray.getDimension(0, mSelectSize);
            mNormalSize = typedArray.getDimension(1, mNormalSize);
            mNormalColor = typedArray.getColor(2, mNormalColor);
            mSelectColor = typedArray.getColor(5, mSelectColor);
            mLableTextColor = typedArray.getColor(3, mLableTextColor);
            mDisableColor = typedArray.getColor(4, mDisableColor);
            mWheelSize = typedArray.getInt(6, 5);
            mSelection = typedArray.getInt(7, 0);
            mLoop = typedArray.getBoolean(8, true);
            showDivider = typedArray.getBoolean(9, true);
            mDividerWidth = typedArray.getDimension(11, mDividerWidth);
            mDividerColor = typedArray.getColor(10, mDividerColor);
            mSelectedRectColor = typedArray.getColor(12, mSelectedRectColor);

            typedArray.recycle();
        }

        // An even row count from attributes is replaced by 5, e.g. 4 becomes 5; setWheelSize
        // ignores an even value instead.
        if ((mWheelSize & 1) == 0) {
            mWheelSize = 5;
        }

        // Row height comes only from the resource, not from attributes, and onMeasure and all snap
        // arithmetic rely on it.
        mItemH = getResources().getDimensionPixelOffset(R.dimen.nd_wheel_item_height);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setFakeBoldText(true);

        mDividerPaint = new Paint();
        mDividerPaint.setStrokeWidth(mDividerWidth);
        mDividerPaint.setColor(mDividerColor);

        lableRect = new Rect();

        // Scroll bars, fading edges, overscroll glow, the selector and list dividers are turned
        // off, so the only lines and band shown are the ones dispatchDraw paints.
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setSelector(R.color.com_nd_wheel_trance);
        setFadingEdgeLength(0);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDividerHeight(0);

        setOnScrollListener(mOnScrollListener);
        setOnItemClickListener(clickListener);
        setOnTouchListener(mTouchListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }

        // The scaled touch slop is the distance a move must cover before the touch listener
        // changes the scroll direction.
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to rows times row height, e.g. 48 px × 5 = 240 px, which keeps exactly
        // mWheelSize rows visible.
        setMeasuredDimension(widthMeasureSpec, mItemH * mWheelSize);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the label, divider lines and band paint over the rows.
        super.dispatchDraw(canvas);
        int x;
        if (!TextUtils.isEmpty(mLableText)) {
            lableRect.left = 0;
            lableRect.top = mItemH * (mWheelSize / 2);
            lableRect.right = getWidth();
            lableRect.bottom = mItemH * (mWheelSize / 2 + 1);
            mTextPaint.setTextSize(mLableTextSize);
            mTextPaint.setColor(mLableTextColor);
            Paint.FontMetricsInt fm = mTextPaint.getFontMetricsInt();
            // Centres the text vertically in the middle row: with rows spanning 96 to 144 and font
            // metrics top -30, bottom 8, the baseline is (240 + 22) / 2 = 131.
            int baseline = (lableRect.bottom + lableRect.top - fm.bottom - fm.top) / 2;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // With centre alignment the label is pushed right of the view centre by half of the
            // selected text size plus margin; START gravity uses contentMargin + 3 instead, and
            // CENTER gravity uses the full selected size.
            x = (int) ((mSelectSize + mLableMargin + getWidth()) / 2.0f);
            if (mGravity == (Gravity.START | Gravity.CENTER_VERTICAL)) {
                x = (int) ((mSelectSize + contentMargin + 3 + getWidth()) / 2.0f);
            } else if (mGravity == Gravity.CENTER) {
                x = (int) (mSelectSize + getWidth() / 2);
            }
            // The second label uses the same centre alignment, so its centre sits 8 px from the
            // right edge, 3 px above the first label's baseline.
            int otherX = getWidth() - 8;
            canvas.drawText(mLableText, x, baseline, mTextPaint);
            if (!TextUtils.isEmpty(mLableOtherText)) {
                canvas.drawText(mLableOtherText, otherX, baseline - 3, mTextPaint);
            }
        }
        // 绘制分隔线
        if (mItemH != 0 && showDivider) {
            // Colour and width are set again on every draw because the same paint is switched to
            // the band colour below.
            mDividerPaint.setColor(mDividerColor);
            mDividerPaint.setStrokeWidth(mDividerWidth);
            canvas.drawLine(0, mItemH * (mWheelSize / 2), getWidth(), mItemH * (mWheelSize / 2), mDividerPaint);
            canvas.drawLine(0, mItemH * (mWheelSize / 2 + 1), getWidth(), mItemH * (mWheelSize / 2 + 1), mDividerPaint);
            mDividerPaint.setColor(mSelectedRectColor);
            canvas.drawRect(0, mItemH * (mWheelSize / 2), getWidth(), mItemH * (mWheelSize / 2 + 1), mDividerPaint);
        }
    }

    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the list selection to position minus half the wheel makes that position the
            // first visible row, which moves the clicked row into the middle; with 5 rows,
            // clicking position 12 makes 10 the first row.
            int index = (position - mWheelSize / 2);
            IWheelItemView itemView = ((IWheelItemView) view);
            if (itemView != null) {
                int curTextColor = itemView.getCurrentTextColor();
                // Clicking the row already in the middle, or a row painted in the disable colour,
                // changes nothing.
                if (index == getCurrentPosition() || curTextColor == mDisableColor) {
                    return;
                }
            }
            // Calls ListView's setSelection directly, because the override would run the position
            // through getRealPosition a second time.
            NdWheelView.super.setSelection(index);
            refreshCurrentPosition(true);
        }
    };

    private OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops, the first child's y is how far it sits above the top edge.
            // Less than half a row scrolls back to show it; more advances by the rest of the row.
            // Each snap moves only a fraction of the gap, and the scroll it starts ends in another
            // idle call, so the offset shrinks over repeated passes while the step is nonzero.
            if (scrollState == SCROLL_STATE_IDLE) {
                isScroll = false;
                View item = getChildAt(0);
                if (item != null) {
                    float deltaY = item.getY();
                    if (mItemH == 0) {
                        return;
                    }
                    int curPos = getCurrentPosition();
                    int endPos = getWheelCount() - 1;
                    if (Math.abs(deltaY) < mItemH / 2) {
                        scrollBy(deltaY, curPos, endPos, 1);
                    } else {
                        scrollBy(deltaY, curPos, endPos, 2);
                    }
                }
                // Schedules the settled-selection callback again, so it fires 100 ms after the
                // last idle.
                mHandler.removeMessages(WHEEL_SCROLL_HANDLER_WHAT);
                mHandler.sendEmptyMessageDelayed(WHEEL_SCROLL_HANDLER_WHAT, WHEEL_SCROLL_DELAY_DURATION);
            } else {
                isScroll = true;
            }
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (visibleItemCount != 0) {
                // Updates the middle row while rows scroll past, without forcing a callback when
                // the index stays the same.
                refreshCurrentPosition(false);
            }
        }
    };
    private int mGravity = Gravity.CENTER;

    /**
     * dis 1 targets deltaY, bringing the partly hidden row back; dis 2 targets a row height plus
     * deltaY, moving on to the next row. When disabled, the target adds a full row in the current
     * direction; in non-loop mode at the first or last index the direction flips and the target is
     * mirrored.
     */
    private void scrollBy(float deltaY, int curPos, int endPos, int dis) {
        int d = getSmoothDistance((dis - 1) * mItemH + deltaY);
        if (isDisable) {//如果禁用
            if (isScrollUp) {
                d = getSmoothDistance(mItemH * dis + deltaY);
                if (!mLoop && curPos == endPos) {
                    isScrollUp = false;
                    d = getSmoothDistance(deltaY - mItemH * dis);
                }
            } else {
                d = getSmoothDistance(deltaY - mItemH * dis);
                if (!mLoop && curPos == 0) {
                    isScrollUp = true;
                    d = getSmoothDistance(mItemH * dis + deltaY);
                }
            }
        }
        smoothScrollBy(d, WHEEL_SMOOTH_SCROLL_DURATION);
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    /**
     * 计算滑动距离
     */
    private int getSmoothDistance(float scrollDistance) {
        // Up to 2 px is returned as is, truncated to int; under 12 px gives ±2; otherwise one
        // sixth. For example 30 gives 5, 10 gives 2, -1.5 gives -1 and 0.5 gives 0, which ends the
        // snap passes.
        return Math.abs(scrollDistance) <= 2 ? (int) scrollDistance :
                (Math.abs(scrollDistance) < 12 ? (scrollDistance > 0 ? 2 : -2) : (int) (scrollDistance / 6));
    }
    /**
     * 中轮盘第一次设置数据,必须delay
     */
    public void resetDataFromTop(final List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setWheelData(list);
                NdWheelView.super.setSelection(getRealPosition(mSelection));
                refreshCurrentPosition(true);
            }
        }, 10);
    }
    /**
     * Reads the middle row from the first visible position and its offset, restyles the visible
     * rows, and notifies only when the index changed or join is true. In loop mode nothing happens
     * while the first visible position is 0.
     */
    public void refreshCurrentPosition(boolean join) {
        if (getChildAt(0) == null || mItemH == 0) {
            return;
        }
        int firstPosition = getFirstVisiblePosition();
        if (mLoop && firstPosition == 0) {
            return;
        }
        int curPosition = firstPosition;
        // A first row scrolled more than half out counts as gone, so the next position is taken as
        // the top row.
        if (Math.abs(getChildAt(0).getY()) > mItemH / 2) {
            curPosition = curPosition + 1;
        }
        refreshVisibleItems(firstPosition, curPosition + mWheelSize / 2, mWheelSize / 2);
        if (mLoop) {
            // Loop mode adds half the wheel to reach the middle, then takes the modulo by the data
            // size. With 12 items, first position 100 and a child y of -30 at 48 px rows, this
            // gives 101 + 2 = 103, and 103 % 12 = 7. Without looping the top row's position is
            // used as is.
            curPosition = (curPosition + mWheelSize / 2) % getWheelCount();
        }
        if (curPosition == mCurrentPositon && !join) {
            return;
        }
        mCurrentPositon = curPosition;
        mWheelAdapter.setCurrentPosition(curPosition);
        if (mWheelChangedListener != null) {
            mWheelChangedListener.onWheelScroll(curPosition, getSelectionItem(), changeSize);
        }
        // While still scrolling, the settled-selection message is left to the idle handler.
        if (!isScroll) {// 停下来
            mHandler.removeMessages(WHEEL_SCROLL_HANDLER_WHAT);
            mHandler.sendEmptyMessageDelayed(WHEEL_SCROLL_HANDLER_WHAT, WHEEL_SCROLL_DELAY_DURATION);
        }
    }

    private void refreshVisibleItems(int firstPosition, int curPosition, int offset) {
        IWheelItemView textView;
        int index;
        // Visits the rows from offset above to offset below the middle position; list positions
        // become child indices by subtracting the first visible position, and rows not laid out
        // are skipped.
        for (int i = curPosition - offset; i <= curPosition + offset; i++) {
            textView = ((IWheelItemView) getChildAt(i - firstPosition));
            if (textView != null) {
                index = i;
                refreshTextView(index, curPosition, textView);
            }
        }
    }

    private void refreshTextView(int index, int curPosition, IWheelItemView textView) {
        // Always passes false as the first argument, so rows restyled during scrolling never take
        // the disable colour.
        setTextView(false, curPosition == index, textView);
        if (wheelItemListener != null) {
            wheelItemListener.onItemSelected(textView, curPosition == index);
        }
    }

    private void setTextView(boolean isChoose, IWheelItemView textView, int textColor, float textSize) {
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setFakeBoldText(isChoose);
    }

    /**
     * 是否选中
     */
    public void setTextView(boolean isEnable, boolean isSelect, IWheelItemView textView) {
        // A true first argument picks the disable colour over either the selected or the normal
        // colour; the text size depends only on isSelect.
        if (isSelect) {
            int color = mSelectColor;
            if (isEnable) {
                color = mDisableColor;
            }
            setTextView(true, textView, color, mSelectSize);
        } else {
            int color = mNormalColor;
            if (isEnable) {
                color = mDisableColor;
            }
            setTextView(false, textView, color, mNormalSize);
        }
    }

    @Override
    public void setLoop(boolean loop) {
        // The adapter is told only when the value actually changes.
        if (loop != mLoop) {
            mLoop = loop;
            if (mWheelAdapter!=null) {
                mWheelAdapter.setLoop(loop);
            }
        }
    }

    public int getWheelCount() {
        // Returns the data size, or 0 for null or empty data.
        return !isEmpty(mList) ? mList.size() : 0;
    }

    @Override
    public void setWheelSize(int wheelSize) {
        //需要保证为奇数
        if ((wheelSize & 1) == 0) {
            return;
        }
        mWheelSize = wheelSize;
        if (mWheelAdapter != null) {
            mWheelAdapter.setWheelSize(wheelSize);
        }
    }

    /**
     * In loop mode, takes the largest multiple of the list size not above 2^30 - 1, adds the index
     * and subtracts half the wheel, so the wanted item lands in the middle row. With 12 items and
     * 5 rows: 1073741820 + 3 - 2 = 1073741821, whose middle row 1073741823 gives 1073741823 % 12 =
     * 3.
     */
    private int getRealPosition(int positon) {
        if (isEmpty(mList)) {
            return 0;
        }
        if (mLoop) {
            int base = (1024 * 1024 * 1024 - 1) / mList.size();
            int baseNum = base * mList.size();
            int realPosition = baseNum + positon - mWheelSize / 2;
            return realPosition;
        }
        return positon;
    }

    public int getCurrentPosition() {
        return mCurrentPositon;
    }

    public T getSelectionItem() {
        int selectPosition = getCurrentPosition();
        // A -1 index before the first refresh is read as 0; an index beyond the data returns null.
        if (selectPosition < 0) {
            selectPosition = 0;
        }
        return mList != null && mList.size() > selectPosition ? mList.get(selectPosition) : null;
    }

    @Override
    public void setSelection(int selection) {
        // Converts the data index through getRealPosition and forces a notification even if the
        // index is unchanged.
        mSelection = selection;
        super.setSelection(getRealPosition(mSelection));
        refreshCurrentPosition(true);
    }

    public void setChangeSize(boolean changeSize) {
        this.changeSize = changeSize;
    }

    @Override
    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        // The adapter must not be null; it receives the current data, size, loop, help-message
        // flag and gravity, with vertical centring always added.
        super.setAdapter(adapter);
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList).setWheelSize(mWheelSize).setLoop(mLoop).setHaveHelpMsg(mHaveHelpMsg).setGravity(mGravity| Gravity.CENTER_VERTICAL);
    }
    public void setHaveHelpMsg(boolean haveHelpMsg){
        mHaveHelpMsg = haveHelpMsg;
        if (mWheelAdapter != null) {
            mWheelAdapter.setHaveHelpMsg(haveHelpMsg);
        }
    }

    public void setWheelGravity(int gravity) {
        // The stored gravity also picks the label x in dispatchDraw; the adapter gets it with
        // vertical centring added.
        mGravity = gravity;
        if (mWheelAdapter != null) {
            mWheelAdapter.setGravity(gravity | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 不要随便在外部调用
     */
    @Override
    public void setWheelData(List<T> list) {
        // Looping is kept only when it is on and the list holds at least one wheel's worth of
        // rows; 3 items on a 5-row wheel turn it off. The loop decision is made before the adapter
        // check, so without an adapter mLoop still changes while the list is dropped.
        if (isEmpty(list)) {
            return;
        }
        if (mLoop && list.size() >= mWheelSize) {
            setLoop(true);
        } else {
            setLoop(false);
        }
        if (mWheelAdapter == null) {
            return;
        }
        mList = list;
        mWheelAdapter.setData(list);
    }

    public void setOnWheelItemListener(OnWheelItemListener mOnWheelItemListener) {
        this.wheelItemListener = mOnWheelItemListener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener<T> mOnWheelChangedListener) {
        this.mWheelChangedListener = mOnWheelChangedListener;
    }

    public void setLableText(String mLableText) {
        this.mLableText = mLableText;
    }

    public void setLableOtherText(String otherText) {
        this.mLableOtherText = otherText;
    }

    public void setDisableColor(int mEnableColor) {
        // A 0 argument is ignored in this and the following colour and size setters, so none of
        // them can set 0; new values show on the next draw or restyle.
        if (mEnableColor != 0) this.mDisableColor = mEnableColor;
    }

    public void setDividerColor(int dividerColor) {
        if (dividerColor != 0) this.mDividerColor = dividerColor;
    }

    public void setSelectedRectColor(int selectColor) {
        if (selectColor != 0) this.mSelectedRectColor = selectColor;
    }

    public void setNormalColor(int mNormalColor) {
        if (mNormalColor != 0) this.mNormalColor = mNormalColor;
    }

    public void setSelectColor(int mSelectColor) {
        if (mSelectColor != 0)this.mSelectColor = mSelectColor;
    }

    public void setNormalSize(int mNormalSize) {
        if (mNormalSize != 0)this.mNormalSize = mNormalSize;
    }

    public void setSelectSize(int mSelectSize) {
        if (mSelectSize != 0)this.mSelectSize = mSelectSize;
    }

    public void setLableTextSize(int mLableTextSize) {
        if (mLableTextSize != 0)this.mLableTextSize = mLableTextSize;
    }

    public void setLableTextColor(int mLableTextColor) {
        if (mLableTextColor != 0)this.mLableTextColor = mLableTextColor;
    }

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setScrollUp(boolean isScrollUp) {
        // In loop mode calls are ignored and the touch listener alone sets the direction.
        if (!mLoop) {
            this.isScrollUp = isScrollUp;
        }
    }

    public void setDividerWidth(float width) {
        this.mDividerWidth = width;
    }

    public void setShowDivider(boolean show) {
        this.showDivider = show;
    }

    /**
     * Created without a Looper, so it handles messages on the thread that built the view. The last
     * argument is true while a finger is down or after setChangeSize(false).
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHEEL_SCROLL_HANDLER_WHAT && mWheelChangedListener != null) {
                mWheelChangedListener.onWheelSelected(getCurrentPosition(), getSelectionItem(), isTouch || !changeSize);
            }
        }
    };

    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the ListView still gets every event for scrolling and clicks. A
            // move changes direction only once it is more than the slop from where the touch went
            // down.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    isTouch = true;
                    changeSize = true;
                    mCurrentY = event.getY();
                    if (mCurrentY - mFirstY > mTouchSlop) {
                        direction = 0;
                    } else if (mFirstY - mCurrentY > mTouchSlop) {
                        direction = 1;
                    }
                    if (direction == 1) {
                        isScrollUp = true;
                    } else if (direction == 0) {
                        isScrollUp = false;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    mFirstY = event.getY();
                    isTouch = true;
                    changeSize = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    // Lifting the finger schedules the settled-selection callback, even when the
                    // list does not then scroll.
                    mHandler.removeMessages(WHEEL_SCROLL_HANDLER_WHAT);
                    mHandler.sendEmptyMessageDelayed(WHEEL_SCROLL_HANDLER_WHAT, WHEEL_SCROLL_DELAY_DURATION);
                    break;
            }
            return false;
        }
    };

    public static <V> boolean isEmpty(Collection<V> c) {
        return c == null || c.size() == 0;
    }

}
