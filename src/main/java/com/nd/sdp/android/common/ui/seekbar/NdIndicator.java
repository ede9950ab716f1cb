/*
 * Builds the bubble view once, from the custom view or the default layout, and styles it. The bar
 * then calls initPop to wrap that view in a popup, and show, update and hide to place it. Each
 * placement measures the view afresh, so the popup is centred over x and sits just above the bar.
 * updateIndicatorLocation and updateArrowViewLocation move the same view when the bar places it
 * itself.
 */
package com.nd.sdp.android.common.ui.seekbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;

/**
 * The default value bubble of a {@link NdSeekBar}: a text on the indicator colour with an arrow
 * under it, shown in a popup above the bar at the dragged thumb. A custom view from the bar's
 * attributes replaces the default one.
 */
public class NdIndicator implements IndicatorInterface {

    protected final NdSeekBar mSeekBar;
    protected final View mIndicatorView;
    protected final TextView tv1;
    protected final int mIndicatorTextSize;
    protected final int mIndicatorTextColor;
    private PopupWindow mPopup;

    public NdIndicator(Context context, NdSeekBar seekBar, int indicatorColor, int indicatorType,
                       int indicatorTextSize, int indicatorTextColor, View indicatorCustomView,
                       View indicatorCustomTopContentView) {
        mSeekBar = seekBar;
        mIndicatorTextSize = indicatorTextSize;
        mIndicatorTextColor = indicatorTextColor;
        mIndicatorView = indicatorCustomView != null ? indicatorCustomView : onCreateView(context);
        // The colour goes to the part with id isb_progress_bubble when the view has one, otherwise
        // to the whole view.
        View bubble = mIndicatorView.findViewById(R.id.isb_progress_bubble);
        (bubble != null ? bubble : mIndicatorView).setBackgroundColor(indicatorColor);
        tv1 = (TextView) mIndicatorView.findViewById(R.id.isb_progress);
        if (tv1 != null) {
            // The size arrives in pixels while setTextSize takes sp, so it is divided by
            // scaledDensity: 42 px at a scaledDensity of 3 gives 14 sp.
            tv1.setTextSize(px2sp(context, indicatorTextSize));
            tv1.setTextColor(indicatorTextColor);
        }
    }

    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.ele_com_nd_seekbar_indicator, null);
    }

    protected static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void initPop() {
        if (mPopup == null) {
            mPopup = new PopupWindow(mIndicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setProgressText(String... progress) {
        if (tv1 != null && progress != null && progress.length > 0) {
            tv1.setText(progress[0]);
        }
    }

    @Override
    public boolean isShowing() {
        return mPopup != null && mPopup.isShowing();
    }

    @Override
    public void show(float x) {
        // A popup needs an attached anchor; until the bar has a window token, show does nothing.
        if (mPopup != null && mSeekBar.getWindowToken() != null) {
            // measure(0, 0) passes unspecified specs, so the view reports its natural size for
            // offsetX and offsetY.
            mIndicatorView.measure(0, 0);
            mPopup.showAsDropDown(mSeekBar, offsetX(x), offsetY());
        }
    }

    @Override
    public void update(float x) {
        if (isShowing()) {
            mIndicatorView.measure(0, 0);
            mPopup.update(mSeekBar, offsetX(x), offsetY(), -1, -1);
        }
    }

    private int offsetX(float x) {
        // Centres the bubble on x: a 60-pixel-wide bubble at an x of 200 starts at 170.
        return (int) (x - mIndicatorView.getMeasuredWidth() / 2f);
    }

    private int offsetY() {
        // The drop-down sits under the bar's bottom edge; moving it up by the bar's height plus
        // the bubble's height puts the bubble's bottom on the bar's top.
        return -(mSeekBar.getHeight() + mIndicatorView.getMeasuredHeight());
    }

    @Override
    public void hide() {
        if (isShowing()) {
            mPopup.dismiss();
        }
    }

    @Override
    public View getInsideContentView() {
        return mIndicatorView;
    }

    @Override
    public void updateIndicatorLocation(int leftMargin) {
        ViewGroup.LayoutParams lp = mIndicatorView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = leftMargin;
            mIndicatorView.setLayoutParams(lp);
        }
    }

    @Override
    public void updateArrowViewLocation(int offset) {
        View arrow = mIndicatorView.findViewById(R.id.isb_arrow);
        if (arrow != null) {
            arrow.setTranslationX(offset);
        }
    }
}
