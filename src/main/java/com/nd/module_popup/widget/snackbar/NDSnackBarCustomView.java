/*
 * Wraps the custom view carried by a snackbar message in a full-width, wrap-content FrameLayout,
 * so NDSnackBarManager can stack it like a standard NDSnackBarView. The message id goes into the
 * tag, and a click on the container reports onItemForward with that message.
 */
package com.nd.module_popup.widget.snackbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * CustomView的容器
 */
public class NDSnackBarCustomView extends FrameLayout implements View.OnClickListener {

    private NDSnackBarMessage mMessage;
    private NDSnackBarItemClickListener mListener;

    /**
     * @see NDSnackBarManager#handleViewAnimator
     */
    public static NDSnackBarCustomView create(Context context,
                                              NDSnackBarMessage msg,
                                              NDSnackBarItemClickListener listener) {
        NDSnackBarCustomView v = new NDSnackBarCustomView(context);
        // The custom view becomes the container's only child; if it already has a parent, addView
        // throws.
        v.addView(msg.getmCustomView());
        v.setTag(msg.getId());
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        v.setup(listener, msg);
        return v;
    }

    public NDSnackBarCustomView(@NonNull Context context) {
        this(context, null);
    }

    public NDSnackBarCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The listener is registered in the constructor, before setup has stored a listener, so
        // clicks that arrive before then do nothing.
        setOnClickListener(this);
    }

    private void setup(NDSnackBarItemClickListener listener, NDSnackBarMessage message) {
        mListener = listener;
        mMessage = message;
    }

    @Override
    public void onClick(View v) {
        // A null listener leaves clicks unhandled.
        if (mListener != null && v == this) {
            mListener.onItemForward(mMessage);
        }
    }
}
