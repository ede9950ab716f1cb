/*
 * A full-screen popup that shows a content panel and one of two arrow views, meant to point at an
 * anchor view. Subclasses compute the panel bounds and the arrow position in
 * computeContentLocation. show applies those rects as FrameLayout margins on views from the
 * inflated layout and chooses which arrow is visible. Tapping the popup's root view dismisses it.
 * The popup is focusable and reacts to touches outside it.
 */
package com.nd.sdp.android.common.ui.dropMenu.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.base.BottomArrowView;
import com.nd.sdp.android.common.ui.base.TopArrowView;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsDropMenu extends PopupWindow {
    private Context mContext;
    protected LinearLayout mContentArea;
    protected TopArrowView mTopArrow;
    protected BottomArrowView mBottomArrow;

    public AbsDropMenu(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AbsDropMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsDropMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        // MATCH_PARENT in both directions makes the popup cover the window. Margins then place the
        // panel and arrow inside it, and taps on the empty area reach the root's dismiss listener.
        super(LayoutInflater.from(context).inflate(R.layout.ele_com_nd_drop_menu_layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContext = context;
        // show casts these views' layout params to FrameLayout.LayoutParams, so the layout must
        // give them FrameLayout parents.
        mContentArea = (LinearLayout) getContentView().findViewById(R.id.contentArea);
        mTopArrow = (TopArrowView) getContentView().findViewById(R.id.topArrow);
        mBottomArrow = (BottomArrowView) getContentView().findViewById(R.id.bottomArrow);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    public void show(View anchor) {
        show(anchor, 0);
    }

    /**
     * pxMarginToArrow is a gap in pixels that moves the panel and the visible arrow by the same
     * amount.
     */
    public void show(View anchor, int pxMarginToArrow) {
        if (anchor == null) {
            return;
        }

        Rect contentRect = new Rect();
        Rect topArrowRect = new Rect();
        Rect bottomArrowRect = new Rect();
        computeContentLocation(anchor, pxMarginToArrow, contentRect, topArrowRect, bottomArrowRect);
        // The popup is shown before the margins are set; the new margins take effect on the next
        // layout pass.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);

        FrameLayout.LayoutParams lpTopArrow = (FrameLayout.LayoutParams) mTopArrow.getLayoutParams();
        FrameLayout.LayoutParams lpBottomArrow = (FrameLayout.LayoutParams) mBottomArrow.getLayoutParams();
        // A left of 0 marks an arrow as unused, as computeContentLocation's contract describes. If
        // both lefts are 0, neither arrow's visibility is touched.
        if (topArrowRect.left != 0) {
            mTopArrow.setVisibility(View.VISIBLE);
            mBottomArrow.setVisibility(View.GONE);
            lpTopArrow.leftMargin = topArrowRect.left;
            lpTopArrow.topMargin = topArrowRect.top;
        } else if (bottomArrowRect.left != 0) {
            mBottomArrow.setVisibility(View.VISIBLE);
            mTopArrow.setVisibility(View.GONE);
            lpBottomArrow.leftMargin = bottomArrowRect.left;
            lpBottomArrow.topMargin = bottomArrowRect.top;
        }

        FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) mContentArea.getLayoutParams();
        lpContent.leftMargin = contentRect.left;
        // contentRect.right and contentRect.bottom are used as the right and bottom margins, not
        // as coordinates.
        lpContent.rightMargin = contentRect.right;
        lpContent.bottomMargin = contentRect.bottom;
        // A negative top means the panel sits above the arrow. The margin then goes under the
        // panel, and the bottom arrow moves up by the same amount. With a margin of 8, a
        // bottomMargin of 100 becomes 108 and an arrow topMargin of 500 becomes 492.
        if (contentRect.top < 0) {
            // 内容在箭头上方
            lpContent.topMargin = 0;
            lpContent.gravity = Gravity.BOTTOM;
            lpContent.bottomMargin += pxMarginToArrow;
            lpBottomArrow.topMargin -= pxMarginToArrow;
        } else {
            // 内容在箭头下方
            lpContent.topMargin = contentRect.top + pxMarginToArrow;
            lpContent.gravity = Gravity.TOP;
            lpContent.bottomMargin -= pxMarginToArrow;
            lpTopArrow.topMargin += pxMarginToArrow;
        }
    }

    /**
     * 计算内容和箭头的位置
     * @param anchor 触点view
     * @param pxMarginToArrow 箭头距离触点view的间距（px）
     * @param dstContent 内容的边界位置
     * @param dstTopArrow 上向箭头的位置，不显示时使用(0, 0)
     * @param dstBottomArrow 下向箭头的位置，不显示时使用(0, 0)
     */
    public abstract void computeContentLocation(View anchor, int pxMarginToArrow, Rect dstContent, Rect dstTopArrow, Rect dstBottomArrow);
}
