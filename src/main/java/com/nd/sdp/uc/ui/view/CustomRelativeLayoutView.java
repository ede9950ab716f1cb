/*
 * Root layout that reports each height change after the first layout to a listener, as keyboard
 * shown when the height shrank, together with the screen height minus the new height.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根布局：高度变小时说明软键盘弹出，通知监听者键盘是否显示及其占去的高度
 */
public class CustomRelativeLayoutView extends RelativeLayout {

    /** 屏幕高度(px) */
    public int screenHeight;

    private OnSizeChangedListener mListener;

    public CustomRelativeLayoutView(Context context) {
        this(context, null);
    }

    public CustomRelativeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once at construction, so a later rotation leaves the stored height unchanged.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout, which is skipped so initial sizing is not reported.
        if (mListener != null && oldh != 0) {
            // E.g. a 1920 px screen and a new height of 1200 gives 720.
            mListener.onSizeChange(h < oldh, screenHeight - h);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChange(boolean isShow, int whiteHeight);
    }
}
