/*
 * Right-to-left placement: left is measured from the right edge of ableWidth. Example: ableWidth
 * 300, left 48, width 100 gives a view from 152 to 252.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

class LayoutPresenterRTL extends LayoutPresenter{

    LayoutPresenterRTL() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    void layoutView(View view, int left, int top, int ableWidth) {
        view.layout(ableWidth - left - view.getMeasuredWidth(),
                top, ableWidth - left, top + view.getMeasuredHeight()
                );
    }
}
