/*
 * Shows the dictionary detail for a word in a centred, dimmed overlay window that closes on its
 * close button or on a touch outside its content. show passes the word to DictWordDetailView, then
 * adds the window if it is not on screen or re-applies its layout if it is. onTouch compares the
 * raw touch point with the on-screen bounds of ll_container inside the detail view and removes the
 * window when the point falls outside. isShowing records attachment, so the window is added and
 * removed at most once per showing; destroy releases only the detail view.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.widget.DictWordDetailView;
import com.soldedor.android.classical.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

public class SearchResultFloatView implements ISearchFloatView, View.OnTouchListener {
    private static final String TAG = "SearchResultFloatView";

    DictWordDetailView mWordDetailView;
    private boolean isShowing;
    private WindowManager mWM;
    private View mView;
    private Context mContext;
    private WindowManager.LayoutParams mParams;
    private LinearLayout mLlContainer;
    private String mSearchWord;

    public SearchResultFloatView(Context context) {
        isShowing = false;

        mContext = context;
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView();
        initParams();
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    private void initParams() {
        mParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Window type follows the icon view: TYPE_SYSTEM_ALERT on API 23 and up or when
            // CommonUtils.isLargeMIUIv8() is true, TYPE_TOAST on API 19 to 22, TYPE_PHONE below.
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
        // Unlike the icon this window may take focus; FLAG_WATCH_OUTSIDE_TOUCH also delivers
        // ACTION_OUTSIDE for touches beyond it, and FLAG_DIM_BEHIND with dimAmount 0.5 darkens the
        // screen behind by half.
        mParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mParams.gravity = Gravity.CENTER;
        mParams.dimAmount = 0.5f;
    }

    private void initView() {
        mView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.float_window_query_result, null);
        mWordDetailView = (DictWordDetailView) mView.findViewById(R.id.word_detail);
        // The close button leads to the same removal as a touch outside.
        mWordDetailView.setOnCloseClickListener(new DictWordDetailView.OnWordDetailClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void OnClose() {
                removeFloatViewAndClear();
            }
        });
        // The bounds of this container mark the area where a touch does not dismiss the window.
        mLlContainer = (LinearLayout) mWordDetailView.findViewById(R.id.ll_container);
        mView.setOnTouchListener(this);
    }

    @Override
    public void show(@NonNull String content) {
        Log.d(TAG, "show: " + content);
        // Empty content is ignored and leaves any window already shown as it is.
        if (TextUtils.isEmpty(content))
            return;
        mSearchWord = content;
        // The detail view gets the new word whether or not the window is already on screen.
        mWordDetailView.setSearchWord(mSearchWord);
        if (isShowing) {
            updateContent();
        } else {
            mWM.addView(mView, mParams);
            isShowing = true;
        }
    }

    @Override
    public void setQueryIconClickListener(SearchIconFloatView.QueryIconClickListener queryIconClickListener) {

    }

    @Override
    public void destroy() {
        if (mWordDetailView != null) {
            mWordDetailView.destroy();
        }
    }

    private void updateContent() {
        // Re-applies the same params to the attached view; the new word was already set on the
        // detail view.
        mWM.updateViewLayout(mView, mParams);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: a container at (100, 600) sized 880 by 700 covers x 100 to 979 and y 600 to
        // 1299, so a touch at (50, 400) falls outside and closes the window.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        Rect rect = new Rect();
        // Both the touch point and the rect are in screen coordinates.
        int[] location = new int[2];
        mLlContainer.getLocationOnScreen(location);
        rect.set(location[0], location[1],
                location[0] + mLlContainer.getWidth(), location[1] + mLlContainer.getHeight());
        if (!rect.contains(x, y)) {
            removeFloatViewAndClear();
        }
        // Returning false never consumes the event, so other handling of it is not blocked.
        return false;
    }

    private void removeFloatViewAndClear() {
        // The view is removed, not destroyed, so the next show can add the same view again.
        if (isShowing) {
            isShowing = false;
            if (mWM != null && mView != null) {
                mWM.removeViewImmediate(mView);
            }
        }
    }
}
