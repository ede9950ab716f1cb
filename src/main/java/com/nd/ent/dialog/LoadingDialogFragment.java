/*
 * A title-less, dimmed dialog showing a spinning image with an optional message. newInstance
 * stores a Parcelable LoadingDialogParam in the arguments, so the framework keeps it when it
 * re-creates the fragment. onCreateDialog reads the cancelable flag from it, and onCreateView
 * reads the message and builds the content inside the dialog's window.
 */
package com.nd.ent.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.ent.EntUiUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 加载对话框
 */
public class LoadingDialogFragment extends DialogFragment {
    /**
     * The same key is used for writing and for both reads of the argument bundle.
     */
    private static final String PARAM = "param";

    public LoadingDialogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Use this factory rather than the constructor, so the param is stored in the arguments. A
     * null param gives a dialog that can't be cancelled and has no message.
     */
    public static LoadingDialogFragment newInstance(LoadingDialogParam pParam) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM, pParam);

        LoadingDialogFragment fragment = new LoadingDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults to false, so with no param the dialog can't be dismissed by the back key or a
        // touch outside it.
        boolean cancelable = false;
        Bundle args = getArguments();
        if (args != null) {
            LoadingDialogParam param = args.getParcelable(PARAM);
            if (param != null) {
                cancelable = param.isCancelable();
            }
        }
        setCancelable(cancelable);

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = null;
        String message = "";
        Bundle args = getArguments();
        if (args != null) {
            LoadingDialogParam param = args.getParcelable(PARAM);
            if (param != null) {
                message = param.getMessage();
            }
        }

        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature must run before any content is added to the window; calling it
            // afterwards throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            //设置背景的dim属性
            WindowManager.LayoutParams params = window.getAttributes();
            // Darkens whatever is behind the dialog by 30%.
            params.dimAmount = 0.3f;
            window.setAttributes(params);

            // The window's content view is the parent only for layout params. attachToRoot is
            // false because the returned view is added by the DialogFragment.
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.ent_dialog_loading_fragment, (ViewGroup) window.findViewById(android.R.id.content), false);
            final ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_fragent_loading);
            // Pivots on the image's centre (0.5 of its own width and height) and turns 0 to 360
            // degrees each 1000 ms. The linear interpolator and infinite repeat make the spin
            // steady and endless.
            Animation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setDuration(1000);
            rotate.setInterpolator(new LinearInterpolator());
            // Attaches the animation to the view, and it runs once the view is drawn.
            imageView.setAnimation(rotate);

            TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_fragent_loading_message);
            // Both an empty and a null message hide the text view with GONE, so it takes up no
            // space.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            // A transparent background lets only the inflated layout show, while the dim behind
            // the dialog still applies.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width wraps the content; the height is fixed by passing 101 dp to
            // EntUiUtil.dip2px.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, EntUiUtil.dip2px(getContext(), 101));
        }

        // When the window is null this is still null, and the dialog has no content view.
        return contentView;
    }
}
