package com.soldedor.android.classical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid that shows all its cells at full height, for use inside a scrolling parent. A touch
 * that ends outside every cell goes to its {@link OnTouchInvalidPositionListener}.
 */
public class NoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener mOnTouchInvalidPositionListener;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mOnTouchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnTouchInvalidPositionListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                return mOnTouchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Told when a touch ends on the grid but outside its cells.
     */
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
