/*
 * A title bar with left, center and right text views inflated from a layout and given the primary
 * color as background. The bind methods set a side view's text, drawable and click listener in one
 * call, and make the view invisible when it gets neither a drawable nor text. The back-action
 * overloads put a back icon on the left. For an Activity the tap calls onBackPressed; for a
 * Fragment it finishes the fragment's host activity. Subclasses can hook in through afterCreate,
 * which runs at the end of construction, and getBackResId, which supplies the default icon.
 */
package com.nd.hy.android.commons.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;

public class SimpleHeader extends RelativeLayout {

    private static final String TAG = "SimpleHeader";

    private static final int DEFAULT_RES_BACK = R.drawable.ic_header_back_selector;

    private TextView mTvLeft;

    private TextView mTvCenter;

    private FrameLayout mVgCenter;

    private TextView mTvRight;

    public SimpleHeader(Context context) {

        // The one- and two-argument constructors chain down to the three-argument one, so every
        // construction path inflates the layout.
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SimpleHeader(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {

        initView(ctx);
    }

    private void initView(Context ctx) {

        LayoutInflater.from(ctx).inflate(R.layout.widget_simple_header, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        mTvCenter = (TextView) findViewById(R.id.tv_header_center);
        mTvRight = (TextView) findViewById(R.id.tv_header_right);

        setBackgroundColor(getResources().getColor(R.color.color_primary));

        // This runs from the constructor, so an override in a subclass executes before that
        // subclass's own field initializers.
        afterCreate(ctx);
    }

    protected void afterCreate(Context ctx) {

    }

    public TextView getLeftView() {

        return mTvLeft;
    }

    public TextView getCenterView() {

        return mTvCenter;
    }

    public TextView getRightView() {

        return mTvRight;
    }

    public void cleanLeftView() {

        // Passing 0 and null hides the left view, clears its drawable and text, and replaces its
        // listener with null.
        bindLeftView(0, null, null);
    }

    public void bindLeftView(int res, String text, View.OnClickListener listener) {

        // The view is visible when either a drawable or text is given. INVISIBLE, unlike GONE,
        // keeps the view's space in the layout.
        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvLeft.setText(text);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
        mTvLeft.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvLeft.setOnClickListener(listener);
    }

    public void bindRightView(int res, String text, View.OnClickListener listener) {

        boolean isVis = !(res == 0 && TextUtils.isEmpty(text));
        mTvRight.setText(text);
        // The drawable sits to the right of the text, mirroring the left view, which places it on
        // the left.
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
        mTvRight.setVisibility(isVis ? VISIBLE : INVISIBLE);
        mTvRight.setOnClickListener(listener);
    }

    public void bindBackAction(final Activity activity) {

        bindBackAction(activity, getBackResId());
    }

    public void bindBackAction(final Activity activity, int res) {

        // A res of 0 falls back to getBackResId, and a null activity makes the tap do nothing.
        bindLeftView(res == 0 ? getBackResId() : res, null, new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void bindBackAction(final Fragment fragment) {

        bindBackAction(fragment, getBackResId());
    }

    public void bindBackAction(final Fragment fragment, int res) {

        // A null fragment is logged and nothing is bound, so the left view keeps its earlier
        // state.
        if (fragment == null) {
            Log.e(TAG, "fragment is null");
            return;
        }

        // Here a res of 0 uses DEFAULT_RES_BACK directly rather than getBackResId, and the tap
        // finishes the host activity instead of calling onBackPressed.
        bindLeftView(res == 0 ? DEFAULT_RES_BACK : res, null, new OnClickListener() {
            @Override
            public void onClick(View view) {

                // getActivity returns null once the fragment is detached, in which case the tap
                // does nothing.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setCenterText(CharSequence text) {

        mTvCenter.setText(text);
    }

    public void setCenterText(int resId) {

        mTvCenter.setText(resId);
    }

    protected int getBackResId() {

        return DEFAULT_RES_BACK;
    }
}
