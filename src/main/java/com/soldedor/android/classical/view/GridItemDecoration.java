/*
 * Computes per-item insets so that rows holding itemNum items get equal horizontal gaps between
 * columns, with an optional top inset on the first row only. getItemOffsets asks
 * getMaxDividerWidth for the total gap width of one row, then splits it into a per-item share and
 * a per-gap width and shifts each column's left and right insets. The row check only passes under
 * a GridLayoutManager.
 */
package com.soldedor.android.classical.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 得出一个RecyclerView.ItemDecoration
 * 用来控制列表 上下左右间隔相等
 *
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemNum;
    private int mFirstRowTopMargin = 0;
    private int itemSpace;

    /**
     * @param itemNum 每行的item数
     * @param firstRowTopMargin 大于0表示给第一行加上顶部margin; also the gap between columns when the
     *                          items have no fixed width
     */
    public GridItemDecoration(int itemNum, int firstRowTopMargin) {
        this.itemNum = itemNum;
        mFirstRowTopMargin = firstRowTopMargin;
        itemSpace = firstRowTopMargin;
        // Boolean.FALSE unboxes to false, so this print never runs; it only references the class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //最大间隔宽度，即最大的itemSpace
        int maxAllDividerWidth = getMaxDividerWidth(view, parent);

        int eachItemWidth = maxAllDividerWidth / itemNum;   //每个item分摊的间隔宽度
        int dividerWidth = maxAllDividerWidth / (itemNum - 1);  //每个间隔的宽度
        int position = parent.getChildAdapterPosition(view); //item position
        // With itemNum 3 and a total of 60, each item takes 20 and each gap is 30: column 0 gets
        // left 0 and right 20, column 1 gets 10 and 10, column 2 gets 20 and 0, so every adjacent
        // pair sums to 30.
        outRect.left = (position % itemNum) * (dividerWidth - eachItemWidth);
        outRect.right = eachItemWidth - outRect.left;
        if (mFirstRowTopMargin > 0 && isFirstRow(parent, position, itemNum)) {
            outRect.top = mFirstRowTopMargin;
        } else {
            outRect.top = 0;
        }
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount) {
        boolean isFirst = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // True only when pos is below spanCount; any other layout manager leaves it false, so
            // no top margin is added.
            isFirst = ((pos / spanCount) + 1) == 1;
        }
        return isFirst;
    }

    private int getMaxDividerWidth(View view, RecyclerView parent) {

        int itemWidth = view.getLayoutParams().width;
        int parentWidth = parent.getMeasuredWidth();
        int maxDividerWidth;
        // Widths of zero or below, which include MATCH_PARENT and WRAP_CONTENT, fall back to
        // itemSpace per gap; a fixed width uses whatever the parent has left after all items.
        if (itemWidth <= 0) {
            maxDividerWidth = itemSpace * (itemNum - 1);
        } else {
            maxDividerWidth = (parentWidth - (itemNum * itemWidth));
        }
        return maxDividerWidth;
    }
}
