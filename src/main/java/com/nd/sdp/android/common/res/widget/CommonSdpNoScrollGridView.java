/*
 * A GridView that measures with an unbounded-like height limit, so every row is laid out at full
 * height and the grid does not scroll itself.
 */
package com.nd.sdp.android.common.res.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Gridveiw具有高度支持，无滚动
 *
 */
public class CommonSdpNoScrollGridView extends GridView {

    public CommonSdpNoScrollGridView(Context context) {
       super (context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommonSdpNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSdpNoScrollGridView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A measure spec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size AT_MOST can carry.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
