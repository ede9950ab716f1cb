/*
 * Builds Android toasts from one shared layout that holds a text view and an image view. Each
 * factory method inflates that layout, then shows or hides the two children for a text-only,
 * image-and-text or image-only toast. makeView instead wraps a view supplied by the caller. No
 * method calls show(), so the caller must show the returned toast.
 */
package com.nd.sdp.android.common.ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.util.DisplayUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自定义taost类
 *
 */

public class NdToast {
    public NdToast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Shows the text with the image hidden, and sets no width cap on the text, unlike
     * makeImageText.
     */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout's root layout_* attributes are ignored,
        // and the toast uses the view as is.
        View v = inflate.inflate(R.layout.ele_com_nd_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast_content);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_toast_image);
        imageView.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        toast.setDuration(duration);
        toast.setView(v);
        return toast;
    }

    /**
     * An id of 0 means no image, since Android never assigns 0 to a resource, so the toast falls
     * back to text only.
     */
    public static Toast makeImageText(Context context, CharSequence text, int id, int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.ele_com_nd_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast_content);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_toast_image);
        imageView.setVisibility(View.GONE);
        tv.setVisibility(View.VISIBLE);
        tv.setText(text);
        if (id != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(id);
        }
        // Caps the text width at whatever DisplayUtils.dip2px returns for 200, so long text wraps
        // beside the image instead of widening the toast.
        tv.setMaxWidth(DisplayUtils.dip2px(context, 200));
        toast.setDuration(duration);
        toast.setView(v);
        return toast;
    }

    /**
     * getMinimumWidth needs API 16, and this annotation silences the lint check for it.
     */
    @SuppressLint("NewApi")
    public static Toast makeImage(Context context, int id, int duration) {
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.ele_com_nd_toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast_content);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_toast_image);
        LinearLayout ly = (LinearLayout) v.findViewById(R.id.ly_toast);
        imageView.setVisibility(View.GONE);
        // Both children start hidden, so an id of 0 yields a toast with neither text nor image.
        tv.setVisibility(View.GONE);
        if (id != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(id);
        }

        // The minimum height is derived from the container's minimum width minus the converted 20;
        // for example, a 100px minimum width with a 30px offset gives a 70px minimum height.
        ly.setMinimumHeight(ly.getMinimumWidth() -
                DisplayUtils.dip2px(context, 20));
        toast.setDuration(duration);
        toast.setView(v);
        return toast;
    }

    /**
     * Uses the caller's view directly, with no inflation and no changes to that view.
     */
    public static Toast makeView(Context context, View view, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

}
