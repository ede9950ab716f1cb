/*
 * Static helpers that build and show a Toast with a custom inflated view instead of the platform
 * default. Overloads taking a string resource id resolve it through the context's resources and
 * forward to the matching String overload. Shorter overloads fill gravity with -1 and offsets with
 * 0, so every call ends in one of two full methods. showToast inflates a text-only layout;
 * showStyleToast resolves any drawable resource, picks an image-and-text layout by style and fills
 * both parts. A toast is shown only when a layout was inflated.
 */
package com.nd.module_popup.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_popup.R;
import com.nd.module_popup.widget.toast.style.NDToastStyle;
import com.nd.module_popup.widget.toast.style.NDToastStyleDef;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p/>
 * Toast 弹窗管理
 * <p/>
 */

public class NDToastManager {
    /**
     * Passed as gravity by the shorter overloads; because it is below 0, the full methods skip
     * setGravity and the platform's default toast position is kept.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Private so the class is used only through its static methods.
     */
    private NDToastManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Msg
     */
    public static void showToast(Context context, String Msg) {
        // Defaults the duration to Toast.LENGTH_SHORT.
        showToast(context, Msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, @StringRes int resId) {
        // A null context shows nothing, since the string lookup needs the context's resources.
        if (context != null) {
            showToast(context, context.getResources().getString(resId));
        }
    }

    /**
     * msg, type
     */
    public static void showToast(Context context, String Msg,
            @NDToastDurationDef int duration) {
        showToast(context, Msg, duration, INVALID_VALUE);
    }

    public static void showToast(Context context, @StringRes int resId,
            @NDToastDurationDef int duration) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId), duration);
        }
    }

    /**
     * msg , type, gravity
     */
    public static void showToast(Context context, String Msg,
            @NDToastDurationDef int duration, int gravity) {
        // With only a gravity given, offsets default to 0.
        showToast(context, Msg, duration, gravity, 0, 0);
    }

    public static void showToast(Context context, @StringRes int resId,
            @NDToastDurationDef int duration, int gravity) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId), duration,
                    gravity, 0, 0);
        }
    }

    /**
     * msg, type, gravity, xOffset, yOffset
     */
    public static void showToast(Context context, String Msg,
            @NDToastDurationDef int duration, int gravity, int xOffset,
            int yOffset) {
        // The Toast is built and configured before its view is set; setting the view is what
        // replaces the default toast look.
        Toast toast = new Toast(context);
        toast.setDuration(duration);

        // Any gravity of 0 or more, including 0, is applied with the offsets; only negative values
        // such as INVALID_VALUE keep the default placement.
        if (gravity >= 0) {
            toast.setGravity(gravity, xOffset, yOffset);
        }

        // Inflates the text-only layout with no parent; the toast becomes the view's owner once
        // setView is called.
        View view = View.inflate(context, R.layout.common_popup_toast_style_title, null);
        if (view != null) {
            toast.setView(view);

            // text,
            TextView textView = (TextView) view.findViewById(R.id.text);
            // If the layout has no R.id.text view, the toast is still shown, just without the
            // message.
            if (textView != null) {
                textView.setText(Msg);
            }

            // Showing only inside this branch means a failed inflate produces no toast and no
            // error.
            toast.show();
        }
    }

    public static void showToast(Context context, @StringRes int resId,
            @NDToastDurationDef int duration, int gravity, int xOffset,
            int yOffset) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId),
                    duration, gravity, xOffset, yOffset);
        }
    }

    /**
     * msg, type
     */
    public static void showStyleToast(Context context, String Msg,
            @NDToastDurationDef int duration, @NDToastStyleDef int stype,
            @DrawableRes int resId) {
        // Gravity is INVALID_VALUE, so the default toast position is used.
        showStyleToast(context, Msg, duration, stype, resId, INVALID_VALUE);
    }

    public static void showStyleToast(Context context, @StringRes int strResId,
            @NDToastDurationDef int duration, @NDToastStyleDef int stype,
            @DrawableRes int resId) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(strResId),
                    duration, stype, resId, INVALID_VALUE);
        }
    }

    /**
     * msg, type, gravity
     */
    public static void showStyleToast(Context context, String Msg,
            @NDToastDurationDef int duration, @NDToastStyleDef int stype,
            @DrawableRes int resId, int gravity) {
        // Offsets default to 0 when only a gravity is given.
        showStyleToast(context, Msg, duration, stype, resId, gravity, 0, 0);
    }

    public static void showStyleToast(Context context, @StringRes int strResId,
            @NDToastDurationDef int duration, @NDToastStyleDef int stype,
            @DrawableRes int resId, int gravity) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(strResId),
                    duration, stype, resId, gravity, 0, 0);
        }
    }

    /**
     * msg, type, gravity, xOffset, yOffset
     */
    public static void showStyleToast(Context context, String msg,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            @DrawableRes int resId, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            // The drawable resource is resolved here so that all layout work happens in the
            // Drawable overload; for example, resId R.drawable.x becomes a Drawable passed on with
            // the same gravity and offsets.
            Drawable drawable = context.getResources().getDrawable(resId);
            showStyleToast(context, msg, duration, style, drawable, gravity,
                    xOffset, yOffset);
        }
    }

    public static void showStyleToast(Context context, @StringRes int strResId,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            @DrawableRes int resId, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            // Both the string and the drawable are resolved before forwarding, so the final method
            // only deals with ready values.
            Drawable drawable = context.getResources().getDrawable(resId);
            showStyleToast(context, context.getResources().getString(strResId),
                    duration, style, drawable, gravity, xOffset, yOffset);
        }
    }

    /**
     * msg, drawable, type
     */
    public static void showStyleToast(Context context, String msg,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            Drawable drawable) {
        // Gravity is INVALID_VALUE, which skips setGravity further down.
        showStyleToast(context, msg, duration, style, drawable, INVALID_VALUE);
    }

    public static void showStyleToast(Context context, @StringRes int strResId,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            Drawable drawable) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(strResId),
                    duration, style, drawable, INVALID_VALUE);
        }
    }

    /**
     * msg, drawabele, type, gravity
     */
    public static void showStyleToast(Context context, String msg,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            Drawable drawable, int gravity) {
        showStyleToast(context, msg, duration, style, drawable, gravity, 0, 0);
    }

    public static void showStyleToast(Context context, @StringRes int strResId,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            Drawable drawable, int gravity) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(strResId),
                    duration, style, drawable, gravity, 0, 0);
        }
    }

    /**
     * msg, drawable , type, gravity, xOffset, yOffset
     */
    public static void showStyleToast(Context context, String msg,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            Drawable drawable, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            // Unlike the plain showToast path, a null context here exits before any Toast is
            // created.
            Toast toast = new Toast(context);
            toast.setDuration(duration);

            if (gravity >= 0) {
                toast.setGravity(gravity, xOffset, yOffset);
            }

            View view = null;
            // Only the two NDToastStyle codes pick a layout: STYLE_IMAGE_TITLE (16) puts the image
            // before the text, STYLE_TITLE_IMAGE (17) after. Any other style leaves view null, and
            // nothing is shown.
            switch (style) {
            case NDToastStyle.STYLE_IMAGE_TITLE:
                view = View.inflate(context,
                        R.layout.common_popup_toast_style_image_title, null);
                break;
            case NDToastStyle.STYLE_TITLE_IMAGE:
                view = View.inflate(context,
                        R.layout.common_popup_toast_style_title_image, null);
                break;
            default:
                break;
            }

            if (view != null) {
                toast.setView(view);

                // 设置image
                ImageView imgView = (ImageView) view.findViewById(R.id.image);
                if (imgView != null) {
                    imgView.setImageDrawable(drawable);
                }

                // text,
                TextView textView = (TextView) view.findViewById(R.id.text);
                if (textView != null) {
                    textView.setText(msg);
                }

                // show is reached only after both image and text are filled in.
                toast.show();
            }
        }
    }

    public static void showStyleToast(Context context, @StringRes int strResId,
            @NDToastDurationDef int duration, @NDToastStyleDef int style,
            Drawable drawable, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            showStyleToast(context, context.getResources().getString(strResId),
                    duration, style, drawable, gravity, xOffset, yOffset);
        }
    }
}
