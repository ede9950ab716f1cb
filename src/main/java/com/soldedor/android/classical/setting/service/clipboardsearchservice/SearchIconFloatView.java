/*
 * Shows a small tappable icon in a system overlay window at the right edge of the screen, below
 * the middle, and hides it after a delay. show adds the view only if it is not already on screen
 * and restarts a 3.5 second timer. The icon is removed when that timer fires or when it is tapped,
 * and a tap also cancels the timer and calls the registered listener. isShowing tracks whether the
 * view is attached, so each add is matched by at most one remove.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.MUtil;
import com.nd.sdp.imapp.fix.Hack;

public class SearchIconFloatView implements ISearchFloatView, View.OnClickListener {
    private WindowManager mWM;
    private View mView;
    private Context mContext;
    private WindowManager.LayoutParams mParams;
    private QueryIconClickListener mQueryIconClickListener;
    /**
     * True exactly while mView is attached to the window manager; it prevents a second addView,
     * which would throw, and a remove of a detached view.
     */
    private boolean isShowing = false;

    /**
     * Any message hides the icon; show schedules one with a delay, and it runs on the looper of
     * the thread that built this view.
     */
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hide();
        }
    };

    public SearchIconFloatView(Context context) {
        mContext = context;

        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflate.inflate(R.layout.float_window_query, null);
        mView.setOnClickListener(this);
        // The window manager comes from the application context, so the overlay does not depend on
        // any activity.
        mWM = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        initParmas();
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    private void initParmas() {
        mParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 23 and up, or when CommonUtils.isLargeMIUIv8() is true, uses TYPE_SYSTEM_ALERT,
            // which needs overlay permission; API 19 to 22 otherwise uses TYPE_TOAST; older
            // versions use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || CommonUtils.isLargeMIUIv8()) {
                mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys and touches outside the icon still reach
        // whatever is underneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.gravity = Gravity.TOP | Gravity.RIGHT;

        Point screenSize = new Point();
        mWM.getDefaultDisplay().getSize(screenSize);
        int screenHeight = screenSize.y;
        // y is half the screen height plus MUtil.dp2px(mContext, 40), measured down from the top;
        // on a 1920 px tall display that is 960 plus the offset.
        int y = (screenHeight >> 1) + MUtil.dp2px(mContext, 40);
        mParams.y = y;
    }

    @Override
    public void onClick(View view) {
        // Cancelling the pending hide first stops a stale message from hiding an icon shown again
        // later.
        mHandler.removeCallbacksAndMessages(null);
        hide();
        if (mQueryIconClickListener != null) {
            mQueryIconClickListener.onClick();
        }
    }

    private void hide() {
        if (isShowing) {
            isShowing = false;
            if (mWM != null && mView != null) {
                mWM.removeViewImmediate(mView);
            }
        }
    }

    @Override
    public void show(String content) {
        mHandler.removeCallbacksAndMessages(null);
        // Every call restarts the timer, so repeated copies keep the icon up until 3.5 s after the
        // last one.
        int delayMillis = 3500;
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
        if (!isShowing) {
            mWM.addView(mView, mParams);
            isShowing = true;
        }
    }

    @Override
    public void setQueryIconClickListener(QueryIconClickListener mQueryIconClickListener) {
        this.mQueryIconClickListener = mQueryIconClickListener;
    }

    @Override
    public void destroy() {

    }

    public interface QueryIconClickListener {
        void onClick();
    }
}
