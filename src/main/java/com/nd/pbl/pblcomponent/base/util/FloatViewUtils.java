/*
 * Creates a small floating ImageView as its own application-level window over an activity, and
 * adds or removes that window as its visibility changes. getFlowView stores three tags on the
 * view: a weak reference to the activity, its window layout params, and an is-added flag.
 * setVisibility reads these tags to decide whether to call addFloatView or removeFloatView. It
 * must be given a view built by getFlowView, or only the visibility changes. All window work is
 * posted to the app's UI handler.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.widget.FloatGifImageView;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.ref.WeakReference;

/**
 * 添加除悬浮窗
 */
public final class FloatViewUtils {
    private FloatViewUtils() {
    }

    /**
     * The view is built on the application context, and the activity is kept only through a
     * WeakReference tag, so the view does not hold the activity strongly. Its minimum size is 32
     * dp each way, and it starts as not added.
     */
    public static ImageView getFlowView(@NonNull Activity activity) {
        final Context context = activity.getApplicationContext();
        final WindowManager.LayoutParams windowManagerParams = getFlowViewParam();
        final ImageView floatView = new FloatGifImageView(context, windowManagerParams);
        floatView.setMinimumWidth(DisplayUtil.dip2px(context, 32));
        floatView.setMinimumHeight(DisplayUtil.dip2px(context, 32));
        floatView.setTag(R.id.starapp_life_float_view_activity, new WeakReference<Activity>(activity));
        floatView.setTag(R.id.starapp_life_float_view_params, windowManagerParams);
        floatView.setTag(R.id.starapp_life_float_view_is_add, false);
        return floatView;
    }

    private static WindowManager.LayoutParams getFlowViewParam() {
        final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
        windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;
        // NOT_TOUCH_MODAL lets touches outside the view reach the windows behind it. NOT_FOCUSABLE
        // keeps key input away from it.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;

        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) AppContextUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // With LEFT|TOP gravity the window starts at the right screen edge, halfway down. For
        // example, a 1080x1920 screen gives x=1080 and y=960. Zero metrics fall back to the
        // top-left corner.
        if (dm.widthPixels > 0 && dm.heightPixels > 0) {
            windowManagerParams.x = dm.widthPixels;
            windowManagerParams.y = dm.heightPixels / 2;
        } else {
            windowManagerParams.x = 0;
            windowManagerParams.y = 0;
        }
        windowManagerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowManagerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return windowManagerParams;
    }

    /**
     * Uses the activity's own WindowManager. If addView throws, the failure is only logged and the
     * flag stays false, so a later VISIBLE call tries again.
     */
    private static void addFloatView(final Context currentAcContext, final View floatView, final WindowManager.LayoutParams params) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (currentAcContext != null && currentAcContext instanceof Activity) {
                    if (floatView != null) {
                        final WindowManager windowManager = (WindowManager) currentAcContext.getSystemService(Context.WINDOW_SERVICE);
                        try {
                            windowManager.addView(floatView, params);
                            floatView.setTag(R.id.starapp_life_float_view_is_add, true);
                        } catch (Exception e) {
                            Logger.w("FloatViewUtils", "增加除悬浮窗失败" + e.getMessage());
                        }
                    }
                } else {
                    Logger.w("FloatViewUtils", "currentAcContext 是null或者不是一个Activity");
                }
            }
        });
    }

    private static void removeFloatView(final Context currentAcContext, final View floatView) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (currentAcContext != null && currentAcContext instanceof Activity) {
                    // The visibility is checked again when this runnable runs. If the view was
                    // made VISIBLE in the meantime, removal is skipped and the added flag stays
                    // true.
                    if (floatView != null && floatView.getVisibility() != View.VISIBLE) {
                        final WindowManager windowManager = (WindowManager) currentAcContext.getSystemService(Context.WINDOW_SERVICE);
                        try {
                            windowManager.removeView(floatView);
                            floatView.setTag(R.id.starapp_life_float_view_is_add, false);
                        } catch (Exception e) {
                            Logger.w("FloatViewUtils", "移除悬浮窗失败" + e.getMessage());
                        }
                    }
                } else {
                    Logger.w("FloatViewUtils", "currentAcContext 是null或者不是一个Activity");
                }
            }
        });

    }

    /**
     * 控制悬浮窗的显示隐藏
     */
    public static void setVisibility(final View floatView, final int visibility) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (floatView != null) {
                    // Visibility is applied first. The add or remove is then posted again, so it
                    // happens in a later UI message.
                    floatView.setVisibility(visibility);
                    WeakReference<Activity> activityReference = (WeakReference<Activity>) floatView.getTag(R.id.starapp_life_float_view_activity);
                    Activity currentAcContext = activityReference == null ? null : activityReference.get();
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getTag(R.id.starapp_life_float_view_params);
                    Boolean isAdd = (Boolean) floatView.getTag(R.id.starapp_life_float_view_is_add);
                    if (currentAcContext != null && params != null && isAdd != null) {
                        // An add happens only if the view is not yet added and the activity is not
                        // finishing. Both INVISIBLE and GONE remove an added view.
                        if (visibility == View.VISIBLE) {
                            if (!isAdd && !currentAcContext.isFinishing()) {
                                addFloatView(currentAcContext, floatView, params);
                            }
                        } else {
                            if (isAdd) {
                                removeFloatView(currentAcContext, floatView);
                            }

                        }
                    }
                }

            }
        });


    }


}
