/*
 * Static helpers for the progress view. They build an int ObjectAnimator, render a drawable into a
 * bitmap, and fit a drawable's aspect ratio into a fraction of a square, either centered on a
 * point or aligned to that square's bottom-right corner. The helpers that take a drawable return
 * null or an empty Rect when it is null.
 */
package com.nd.sdp.android.progress;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.nd.sdp.imapp.fix.Hack;

public class ProgressUtils {

    public ProgressUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Opaque drawables get RGB_565, which stores no alpha in 2 bytes per pixel; others get
     * ARGB_8888. The drawable's bounds are left set to the bitmap's size afterwards.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap =
                Bitmap.createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 得到一个ObjectAnimator
     * @param view 要执行动画的对象
     * @param propertyName 动画作用的参数
     * @param animDuration 动画执行时间
     * @param interpolator 动画的执行方式 contrl the animaion update speed
     * @param values 参变量的取值范围（变化范围）
     * @return
     */
    public static ObjectAnimator buildObjectAnimatorOfInt(View view, String propertyName, long animDuration, Interpolator interpolator, int ...values ){
        // setAutoCancel, from API 18 on, makes starting this animator cancel others with the same
        // target and property. A null interpolator falls back to accelerate-decelerate.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(view, propertyName, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            objectAnimator.setAutoCancel(true);
        }
        objectAnimator.setDuration(animDuration);
        objectAnimator.setInterpolator(interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator);
        return objectAnimator;
    }


    /**
     * 得到一个以中心点为中心的矩阵
     * @param drawable 矩阵的图标
     * @param viewWidth 控件的宽度
     * @param viewHeight 控件的高度
     * @return
     */
    public static Rect getDrawableTangentCenterRect(Drawable drawable, float viewWidth, float viewHeight, float ratio, PointF centerPoint){
        // The larger intrinsic dimension takes the full target size, and the other follows the
        // aspect ratio. With side 120 and ratio 0.9 the target is 108, so a 48x24 icon becomes
        // 108x54; centered on (100,60) that gives left 46, top 33, right 154, bottom 87.
        Rect rect = new Rect(0,0,0,0);
        if (drawable != null){
            float targetWidth = viewWidth * ratio;
            float targetHeight = viewHeight * ratio;
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float ratioIcon = width / height;

            if (width > height){
                targetHeight = targetWidth / ratioIcon;
            }else{
                targetWidth = targetHeight * ratioIcon;
            }
            float halfTargetWidth = targetWidth / 2;
            float halfTargetHeight = targetHeight / 2;
            float left = centerPoint.x - halfTargetWidth;
            float top = centerPoint.y - halfTargetHeight;
            float right = centerPoint.x + halfTargetWidth;
            float bottom = centerPoint.y + halfTargetHeight;
            rect.set((int)left,(int)top,(int)right, (int)bottom);
        }
        return rect;
    }

    /**
     * 获取图标位于中间偏右下的位置
     * @param drawable
     * @param viewWidth
     * @param viewHeight
     * @param ratio
     * @param centerPoint
     * @return
     */
    public static Rect getDrawableTangentRightBottomRect(Drawable drawable, float viewWidth, float viewHeight, float ratio, PointF centerPoint){
        // Same fitting as the centered version, then aligned so the right and bottom edges meet
        // the square's. With center (100,60), side 120, ratio 0.35 and a square icon, the result
        // is 42x42 at left 118, top 78, right 160, bottom 120.
        Rect rect = new Rect(0,0,0,0);
        if (drawable != null){
            float targetWidth = viewWidth * ratio;
            float targetHeight = viewHeight * ratio;
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float ratioIcon = width / height;

            if (width > height){
                targetHeight = targetWidth / ratioIcon;
            }else{
                targetWidth = targetHeight * ratioIcon;
            }
            float top = centerPoint.y + viewHeight / 2 - targetHeight;
            float right = centerPoint.x + viewWidth / 2;
            float left = right - targetWidth;
            float bottom = centerPoint.y + viewHeight / 2;
            rect.set((int)left,(int)top,(int)right, (int)bottom);
        }
        return rect;
    }
}
