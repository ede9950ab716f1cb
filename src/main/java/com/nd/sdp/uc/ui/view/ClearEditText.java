/*
 * Edit text that draws a clear icon near its right edge while it is focused and non-empty, and
 * empties the text when a touch ends on that icon. init renders the icon into a bitmap and
 * reserves icon width plus gap through addRight, which also sums every reservation in mRightExtra.
 * onDraw rebuilds the icon rectangle from mRightExtra on each draw, and onTouchEvent tests touches
 * against the rectangle left by the last draw.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.nd.sdp.uc.R;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击清空。子类可用 addRight 在右侧再留出位置
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * Sizes in dp; dp() converts them with the display density, so at density 2 the icon is 40 px
     * and the gap 16 px.
     */
    private static final int CLEAR_WIDTH_DP = 20;
    private static final int INTERVAL_DP = 8;

    /**
     * Total right padding added through addRight; onDraw uses it to place the icon left of any
     * extra space a subclass reserves.
     */
    private int mRightExtra;
    private Bitmap mBitmapClear;
    /**
     * Null whenever the icon is hidden, which also turns off the tap-to-clear check in
     * onTouchEvent.
     */
    private Rect mClearRect;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mBitmapClear = createBitmap(R.drawable.uc_component_icon_clear, context);
        // Reserves icon plus gap on the right so the text stops before the icon area.
        addRight(getWidthClear() + getInterval());
    }

    /** 清除图标的宽度(px) */
    protected int getWidthClear() {
        return dp(CLEAR_WIDTH_DP);
    }

    /** 图标与边缘之间的间隔(px) */
    protected int getInterval() {
        return dp(INTERVAL_DP);
    }

    /** 文字右侧再留出 width 像素 */
    protected void addRight(int width) {
        mRightExtra += width;
        // Adds to the current right padding, so padding from XML or earlier calls is kept.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + width, getPaddingBottom());
    }

    /** 把图片资源画成位图 */
    protected Bitmap createBitmap(int resId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // Falls back to the icon width when the drawable reports no intrinsic size, as a plain
        // colour drawable does.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidthClear();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getWidthClear();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int dp(int value) {
        // The cast truncates: 8 dp at density 1.33 gives 10.64, stored as 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With only the base padding, mRightExtra minus the icon width equals the gap, so at
        // density 2 the icon's right edge is 16 px inside the visible right edge; adding scrollX
        // keeps it in place while the text scrolls, and any width a subclass adds moves the icon
        // further left.
        if (isFocused() && getText().length() > 0) {
            // 清除图标在子类留出的位置左边
            int right = getWidth() + getScrollX() - (mRightExtra - getWidthClear());
            // Centres the icon vertically: a 100 px tall view with a 40 px icon gives top 30.
            int top = (getHeight() - getWidthClear()) / 2;
            mClearRect = new Rect(right - getWidthClear(), top, right, top + getWidthClear());
            canvas.drawBitmap(mBitmapClear, null, mClearRect, null);
        } else {
            mClearRect = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Adds scrollX because the rectangle was built in scrolled canvas coordinates while the
        // event x is relative to the view.
        if (event.getAction() == MotionEvent.ACTION_UP && mClearRect != null
                && mClearRect.contains(Math.round(event.getX()) + getScrollX(), Math.round(event.getY()))) {
            setText("");
        }
        // Always forwards to the base class, so focus, cursor placement and selection still work,
        // including on a clearing tap.
        return super.onTouchEvent(event);
    }
}
