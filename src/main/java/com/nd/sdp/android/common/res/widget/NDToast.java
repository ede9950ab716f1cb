/*
 * Builds a centered Toast whose custom view shows an icon beside a message, and returns it without
 * showing it, so the caller must call show(). The string-resource overload only resolves the text
 * through the activity and hands off to the CharSequence overload, which inflates the layout and
 * fills in both views.
 */
package com.nd.sdp.android.common.res.widget;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

public final class NDToast {

    public NDToast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Toast make(Activity activity, @DrawableRes int resId, @StringRes int resString) {
        return make(activity, resId, activity.getText(resString));
    }

    public static Toast make(Activity activity, @DrawableRes int resId, CharSequence message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.common_toast_with_icon, (ViewGroup) activity.findViewById(R.id.llToast));
        // 设置吐司的文本
        TextView tv = (TextView) view.findViewById(android.R.id.message);
        tv.setText(message);
        // 设置吐司的图片
        ImageView im = (ImageView) view.findViewById(R.id.ivToast);
        im.setImageResource(resId);

        Toast toast = new Toast(activity);
        // Zero offsets put the toast at the exact screen center; its duration is left at the Toast
        // default.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        return toast;
    }
}
