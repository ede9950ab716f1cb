/*
 * Left-to-right placement: each view spans from left and top to left and top plus its measured
 * size; ableWidth is ignored.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

class LayoutPresenterLTR extends LayoutPresenter{

    LayoutPresenterLTR() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    void layoutView(View view, int left, int top, int ableWidth) {
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }
}
