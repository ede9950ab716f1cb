package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The design library's tab layout with two additions that the common UI tab strip uses: a
 * listener told when the strip scrolls, and a column count that gives each tab an equal share of
 * the strip's width (the strip scrolls sideways when there are more tabs than columns).
 */
public class NDCompatTabLayout extends TabLayout {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener mOnScrollChangedListener;
    private int mColumn;

    public NDCompatTabLayout(Context context) {
        this(context, null);
    }

    public NDCompatTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NDCompatTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabMode(MODE_SCROLLABLE);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    /**
     * @param column how many tabs share the visible width; 0 or less lets each tab take its own
     */
    public void setColomn(int column) {
        if (mColumn != column) {
            mColumn = column;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        if (mColumn > 0 && width > 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                strip.getChildAt(i).setMinimumWidth(width / mColumn);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
