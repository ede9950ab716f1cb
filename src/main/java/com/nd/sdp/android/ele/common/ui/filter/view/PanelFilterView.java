/*
 * Filter view that opens a separate filter page when clicked, passing its button id and dialog
 * button texts. Clicks are debounced to one per second, and the default icons are used when no
 * normal or checked drawable is configured.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 点击后打开筛选面板的filter view
 */
public class PanelFilterView extends AbsCompoundFilterView{
    private long mLastTimeClicked;

    public PanelFilterView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PanelFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @DrawableRes
    private final int DEFAULT_RES_ID_DRAWABLE_CHECKED = R.drawable.ele_sort_filter_cmp_filter_checked;

    @DrawableRes
    private final int DEFAULT_RES_ID_DRAWABLE_NORMAL = R.drawable.ele_sort_filter_cmp_filter_normal;

    public PanelFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If either drawable is missing, both are replaced, so the normal and checked icons always
        // come as a matching default pair.
        if (mDrawableNormal == null || mDrawableChecked == null) {
            setDrawableNormalResId(DEFAULT_RES_ID_DRAWABLE_NORMAL);
            setDrawableCheckedResId(DEFAULT_RES_ID_DRAWABLE_CHECKED);
        }
    }

    @Override
    public void onClickView() {
        // Clicks within 1000 ms of the last accepted one are ignored. Only accepted clicks update
        // the timestamp: a click at 0 opens the page, one at 600 is ignored, and one at 1200 opens
        // it again.
        if (System.currentTimeMillis() - mLastTimeClicked < 1000) { //一秒内禁止操作
            return;
        }
        mLastTimeClicked = System.currentTimeMillis();
        // The page is opened with this view's id, the same id that keys its cache entries and the
        // broadcast action its receiver listens on.
        FilterUtil.openFilterPageWithOkResetText(getContext(), getBtnId(), -1, null, getDialogOkBtnText(), getDialogResetBtnText());
    }
}
