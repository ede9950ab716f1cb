/*
 * Indicator for RatioBar with two text views: tv1 from NdIndicator and tv2 found here in the
 * inflated ratio layout, both styled with the same size and colour. setProgressText fills them
 * from the two strings that RatioBar supplies.
 */
package com.nd.sdp.android.common.ui.seekbar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 显示一个指示器
 * <br>
 * Show Indicator
 *
 */
public class RatioIndicator extends NdIndicator {

    private TextView tv2;

    public RatioIndicator(Context context, NdSeekBar seekBar, int indicatorColor, int indicatorType,
                          int indicatorTextSize, int indicatorTextColor, View indicatorCustomView,
                          View indicatorCustomTopContentView) {
        super(context, seekBar, indicatorColor, indicatorType, indicatorTextSize, indicatorTextColor,
                indicatorCustomView, indicatorCustomTopContentView);
        // The lookup runs on mIndicatorView, so the layout from onCreateView must contain
        // isb_progress2, and px2sp turns the pixel size into sp.
        this.tv2 = (TextView) mIndicatorView.findViewById(R.id.isb_progress2);
        tv2.setTextSize(px2sp(context, mIndicatorTextSize));
        tv2.setTextColor(mIndicatorTextColor);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.ele_com_nd_ratiobar_indicator, null);
    }

    @Override
    public void setProgressText(String... progress) {
        // Fewer than two strings leave both texts unchanged.
        if (progress != null && progress.length > 1) {
            tv1.setText(progress[0]);
            tv2.setText(progress[1]);
        }
    }
}
