/*
 * Shows toasts with a custom layout through one reused instance cached by weak reference. Each
 * show overload funnels into the four-argument CharSequence version. That version fetches or
 * builds the toast, sets its text and duration, and positions it centred horizontally at the
 * requested vertical gravity and dp offset. Layout bundles the preset duration, gravity and offset
 * combinations.
 */
package com.nd.sdp.star.starmodule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;

/**
 * 增加了各种枚举配置
 */
public class ToastUtil extends Toast {

    /**
     * A weak reference lets the cached toast be garbage-collected; createToast builds a fresh one
     * when it is gone.
     */
    private static WeakReference<ToastUtil> mToast;
    /**
     * Assigned only in createToast from the inflated layout. setText depends on it, so only
     * instances built there can show text.
     */
    private TextView textView;

    /**
     * 获取错误信息并提示，如果异常无消息<br>提示对应的默认消息
     *
     * @param exception    处理异常
     * @param defaultResId 异常无消息时默认提示的内容
     */
    public static void show(Exception exception, int defaultResId) {
        /** 获取错误信息 */
        String message = exception.getMessage();
        // Messages that are blank after trimming, such as "  ", show the default resource instead.
        if (message != null && message.trim().length() != 0) {
            ToastUtil.show(message, Layout.DEFAULT);
        } else {
            ToastUtil.show(defaultResId, Layout.DEFAULT);
        }
    }

    public static void show(int resId) {
        show(resId, Layout.DEFAULT);
    }

    public static void show(CharSequence message) {
        show(message, Layout.DEFAULT);
    }

    public static void show(int stringId, Layout layout) {
        show(stringId, layout.duration, layout.gravity, layout.yOffset);
    }

    public static void show(CharSequence message, Layout layout) {
        show(message, layout.duration, layout.gravity, layout.yOffset);
    }

    public static void show(int stringId, int duration, int gravity, int yOffset) {
        Context context = AppContextUtils.getContext();
        // Without an application context nothing is shown and no error is raised.
        if (context == null) {
            return;
        }
        String message = context.getString(stringId);
        show(message, duration, gravity, yOffset);
    }

    public static void show(CharSequence message, int duration, int gravity, int yOffset) {
        // Null or empty messages show nothing, and a null from createToast is ignored.
        if (message != null && message.length() > 0) {
            ToastUtil toast;
            toast = createToast();
            if (toast != null) {
                toast.setText(message);
                toast.setDuration(duration);
                // yOffset is taken as dp and converted to pixels; zero skips the conversion.
                if (yOffset != 0) {
                    int px = DisplayUtil.dip2px(AppContextUtils.getContext(), yOffset);
                    // Horizontal centring is OR-ed in, so Layout.TOP shows at top centre, offset
                    // 64 dp down.
                    toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, px);
                } else {
                    toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                toast.show();
            }
        }
    }

    /**
     * Preset combinations: the TOP and BOTTOM presets sit 64 dp from their edge, and the CENTER
     * presets use no offset.
     */
    public enum Layout {
        TOP(LENGTH_SHORT, Gravity.TOP, 64),
        CENTER(LENGTH_SHORT, Gravity.CENTER, 0),
        BOTTOM(LENGTH_SHORT, Gravity.BOTTOM, 64),
        TOP_LONG(LENGTH_LONG, Gravity.TOP, 64),
        CENTER_LONG(LENGTH_LONG, Gravity.CENTER, 0),
        BOTTOM_LONG(LENGTH_LONG, Gravity.BOTTOM, 64);

        /**
         * The presets used by overloads that take no layout.
         */
        public static final Layout DEFAULT = BOTTOM;
        public static final Layout LONG = CENTER_LONG;
        public final int duration;
        public final int gravity;
        public final int yOffset;


        Layout(int duration, int gravity, int yOffset) {
            this.duration = duration;
            this.gravity = gravity;
            this.yOffset = yOffset;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private ToastUtil(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setText(CharSequence message) {
        // Text goes into the custom layout's message view instead of Toast's default view.
        textView.setText(message);
    }

    @SuppressLint("ShowToast")
    private static ToastUtil createToast() {
        ToastUtil toast = null;
        if (mToast != null) {
            toast = mToast.get();
        }
        // The cached toast is reused while it is still reachable, so repeated calls update one
        // toast instead of stacking new ones.
        if (toast != null) {
            return toast;
        }
        if (AppContextUtils.getContext() != null) {
            toast = new ToastUtil(AppContextUtils.getContext());
            // Inflated with no parent, then installed as the toast's view.
            final View layout = LayoutInflater.from(AppContextUtils.getContext()).inflate(R.layout.starapp_common_toast,
                    null);
            toast.textView = (TextView) layout.findViewById(R.id.message);
            toast.setView(layout);
            // Caches the new toast for later calls.
            mToast = new WeakReference<>(toast);
            return toast;
        }
        return null;
    }
}
