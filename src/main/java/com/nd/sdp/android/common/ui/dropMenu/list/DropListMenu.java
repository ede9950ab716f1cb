/*
 * Shows a drop-down list of menu rows inside the content area that the base class supplies, sizes
 * and places that area next to an anchor view, and reports row taps. computeContentLocation asks
 * computeContentWH for a width and height built from the adapter's items. It then centres the area
 * on the anchor, keeps it inside the screen, and chooses to open above or below. A tap on a row
 * goes through notifyItemClick to every registered listener, refreshes the adapter and dismisses
 * the menu. Both placement and taps depend on setAdapter having been called first.
 */
package com.nd.sdp.android.common.ui.dropMenu.list;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.badge.IBadgeData;
import com.nd.sdp.android.common.ui.dropMenu.base.AbsDropMenu;
import com.nd.sdp.android.common.ui.dropMenu.base.IDropMenuDataItem;

import java.util.ArrayList;
import java.util.List;

public class DropListMenu extends AbsDropMenu implements IListMenu {
    private BaseAdapter mAdapter;
    /**
     * Listeners are called in the order they were added; addListener keeps out nulls and items
     * that are already present (by equals).
     */
    private final List<OnItemClick> mListeners = new ArrayList<>();
    private ListView mListView;
    /**
     * Starts as true and changes only through setMaskOrColor.
     */
    private boolean mIsMask = true;

    public interface OnItemClick<DataItem extends IDropMenuDataItem> {
        void onItemClick(DataItem data, int index);
    }

    public DropListMenu(Context context) {
        this(context, null);
    }

    public DropListMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropListMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        mListView = new ListView(context);
        mListView.setBackgroundResource(R.drawable.ele_com_nd_btn_drop_menu_bg);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that have no item, and items that are not IDropMenuDataItem, are
                // ignored without any report, so those taps do not dismiss the menu.
                if (mAdapter != null && mAdapter.getItem(position) != null && mAdapter.getItem(position) instanceof IDropMenuDataItem) {
                    notifyItemClick((IDropMenuDataItem) mAdapter.getItem(position), position);
                }
            }
        });
        // The list fills the whole content area, so the size worked out in computeContentWH is
        // also the size of the list.
        mContentArea.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param isMask         是否启用背景阴影色，true false
     * @param contentBgColor 内容区域背景色
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setMaskOrColor(boolean isMask, int contentBgColor) {
        mIsMask = isMask;
        if (isMask) {
            // In the mask branch contentBgColor is not used; the content view gets the dimmed
            // pop-menu colour instead.
            getContentView().setBackgroundResource(R.color.com_nd_btn_ok_cancel_popmenu_bg);
            mListView.setBackgroundResource(R.drawable.ele_com_nd_btn_drop_menu_bg);
        } else {
            getContentView().setBackgroundResource(R.color.com_nd_btn_transparent);
            // Only the non-mask branch recolours, on a mutated copy of the drawable. The mask branch
            // resets the list to the plain resource, so switching back drops the custom colour.
            GradientDrawable mGradientDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.ele_com_nd_btn_drop_menu_bg).mutate();
            mGradientDrawable.setColor(contentBgColor);
            mListView.setBackground(mGradientDrawable);
            // The arrows take the same colour as the list background so that they look like part
            // of it.
            mTopArrow.setColor(contentBgColor);
            mBottomArrow.setColor(contentBgColor);
        }
    }

    /**
     * 获取是否启用背景阴影色
     */
    public boolean isMask() {
        return mIsMask;
    }

    @Override
    public void computeContentLocation(View anchor, final int pxMarginToArrow, Rect contentRect, Rect topArrowRect, Rect bottomArrowRect) {
        // If any input is missing, or the adapter does not implement IListMenuAdapter, the method
        // returns early and the caller's rects keep their values.
        if (anchor == null || mAdapter == null || !(mAdapter instanceof IListMenuAdapter) || contentRect == null || topArrowRect == null || bottomArrowRect == null) {
            return;
        }

        int[] content_WH = computeContentWH((IListMenuAdapter) mAdapter);
        if (content_WH == null) {
            return;
        }

        final int PADDING_5 = ResourceUtils.dpToPx(getContext(), 5);
        int[] anchorXY = {0, 0};
        anchor.getLocationOnScreen(anchorXY);

        int[] SCREEN_WH = AndroidUtil.getScreenDimention(getContext());
        int BAR_H = AndroidUtil.getStatusBarHeight(getContext());

        // Subtracting the status bar height moves the anchor's screen y into coordinates measured
        // below the status bar.
        anchorXY[1] -= BAR_H;

        // About half of the usable height. For example, with a 1920px screen and a 60px bar: (1920
        // - 150) / 2 = 885.
        final int HALF = (SCREEN_WH[1] - (int) (2.5 * BAR_H)) / 2;

        // Space left under the anchor. For example, with anchor y 300, height 100, bar 60 and
        // margin 10: 1920 - 300 - 100 - 90 - 10 = 1420.
        final int DISTANCE_BELOW = SCREEN_WH[1] - anchorXY[1] - anchor.getHeight() - (int) (BAR_H * 1.5) - pxMarginToArrow;

        // Centres the content over the anchor. For example, anchor x 500, width 100, content 400
        // gives 500 + 50 - 200 = 350.
        contentRect.left = anchorXY[0] + anchor.getWidth() / 2 - content_WH[0] / 2;

        // Keeps a 5dp gap from both screen edges; an area that would run past the right edge is
        // moved left until the gap is 5dp.
        if (contentRect.left < PADDING_5)
            contentRect.left = PADDING_5;
        else if (SCREEN_WH[0] - contentRect.left - content_WH[0] < PADDING_5)
            contentRect.left = SCREEN_WH[0] - content_WH[0] - PADDING_5;

        // right holds the gap between the content and the right screen edge, not an x coordinate.
        // For example, on a 1080px screen with left 350 and width 400: 1080 - 350 - 400 = 330.
        contentRect.right = SCREEN_WH[0] - contentRect.left - content_WH[0];

        final int ARROW_W = ResourceUtils.dpToPx(getContext(), 8);
        final int ARROW_H = PADDING_5;

        // The menu opens above when the space below is smaller than both the content height and
        // half the screen. For example, space 300 against min(885, 440) = 440 opens it above.
        if (DISTANCE_BELOW < Math.min(HALF, content_WH[1])) {
            // In this branch bottom is a distance from the screen bottom and top is set to -1.
            // Only the bottom arrow rect is written here; topArrowRect keeps its incoming values.
            contentRect.bottom = SCREEN_WH[1] - anchorXY[1] - BAR_H + ARROW_H;
            contentRect.top = -1;

            bottomArrowRect.left = anchorXY[0] + anchor.getWidth() / 2 - ARROW_W / 2;
            bottomArrowRect.top = anchorXY[1] - ARROW_H;

        } else {
            // Here top is a real y coordinate, one arrow height below the anchor. Only the top
            // arrow's left and top are set.
            contentRect.top = anchorXY[1] + ARROW_H + anchor.getHeight();

            topArrowRect.left = anchorXY[0] + anchor.getWidth() / 2 - ARROW_W / 2;
            topArrowRect.top = anchorXY[1] + anchor.getHeight();
        }
    }

    /**
     * 计算内容区域的宽高
     *
     * @return {宽, 高}
     */
    private int[] computeContentWH(IListMenuAdapter adapter) {
        // Returns null only when the adapter or the context is missing; the caller then skips
        // placement.
        int[] wh = null;
        if (adapter != null && getContext() != null) {
            Context context = getContext();
            wh = new int[2];
            // When the data is null there are zero rows, so the width falls to the 120dp minimum
            // and the height to 0.
            final int SIZE = adapter.getData() != null ? adapter.getData().size() : 0;

            final TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.fontsize4));

            final TextPaint badgePaint = new TextPaint();
            badgePaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.fontsize6));

            int itemW = 0;
            IDropMenuDataItem info;
            IBadgeData bgInfo;
            // The width is the widest row: its text measured at fontsize4, plus room for its
            // badge.
            for (int i = 0; i < SIZE; i++) {
                info = (IDropMenuDataItem) adapter.getData().get(i);
                itemW = 0;
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getText())) {
                        itemW += textPaint.measureText(info.getText());
                    }

                    bgInfo = info.getBadgeData();
                    if (bgInfo != null) {
                        // A null type counts as numeric. Counts of 1–9 add 15dp, 10–99 add 22dp
                        // and above 99 add 28dp; zero or negative counts add nothing.
                        if (bgInfo.getType() == null || "num".equals(bgInfo.getType())) {
                            if (bgInfo.getNumber() > 99) {
                                itemW += ResourceUtils.dpToPx(context, 28);
                            } else if (bgInfo.getNumber() > 9) {
                                itemW += ResourceUtils.dpToPx(context, 22);
                            } else if (bgInfo.getNumber() > 0) {
                                itemW += ResourceUtils.dpToPx(context, 15);
                            }
                        } else if ("text".equals(bgInfo.getType())) {
                            // A text badge is measured with the smaller fontsize6 paint, plus 8dp
                            // of padding.
                            itemW += badgePaint.measureText(bgInfo.getText()) + ResourceUtils.dpToPx(context, 8);
                        } else {
                            // Any other type, such as a dot, adds 11dp, but only when it has a
                            // positive number or some text.
                            if (bgInfo.getNumber() > 0 || !TextUtils.isEmpty(bgInfo.getText())) {
                                itemW += ResourceUtils.dpToPx(context, 11);
                            }
                        }
                    }
                }
                wh[0] = Math.max(wh[0], itemW);
            }

            if (adapter.isShowIcon()) {
                wh[0] += ResourceUtils.dpToPx(context, 32);
            }
            // Fixed padding of 30dp is added, then the width is kept between 120dp and the screen
            // width minus 10dp, which leaves the 5dp margin on each side. For example, at density
            // 2 a widest row of 200px becomes 260px.
            wh[0] += ResourceUtils.dpToPx(context, 30);
            wh[0] = Math.max(wh[0], ResourceUtils.dpToPx(context, 120));
            int[] screenSize = AndroidUtil.getScreenDimention(context);
            wh[0] = Math.min(wh[0], screenSize[0] - ResourceUtils.dpToPx(context, 10));
            // Each row counts as 44dp, the same minimum row height the adapter sets, and the total
            // is capped at two thirds of the screen height. For example, 5 rows at density 2 give
            // 440px.
            wh[1] = Math.min(ResourceUtils.dpToPx(context, 44) * SIZE, (screenSize[1] * 2) / 3);
        }
        return wh;
    }

    /**
     * 添加OnItemClick回调事件区域点击时间
     */
    public DropListMenu addListener(OnItemClick listener) {
        // Returns this so calls can be chained.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        return this;
    }

    /**
     * 移除OnItemClick回调
     */
    public DropListMenu removeListener(OnItemClick listener) {
        // Removes the first equal entry; null or an absent listener changes nothing.
        mListeners.remove(listener);
        return this;
    }

    public DropListMenu setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
        // The adapter must not be null, since it is refreshed right away. To be placed it must
        // also implement IListMenuAdapter.
        mAdapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void notifyItemClick(IDropMenuDataItem data, int index) {
        // All listeners run before the adapter refresh and the dismiss call, so they see the menu
        // while it is still showing.
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i) != null)
                mListeners.get(i).onItemClick(data, index);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        dismiss();
    }
}
