/*
 * A container that builds IndexItemView tiles from a list of IndexDisplayBean and arranges them in
 * a grid. In the student dictionary the grid has three per row, with spacing spread across the
 * width. Otherwise it has two per row, using margins and an item height read from dimension
 * resources. onMeasure sizes the children and the total height, and onLayout places the children
 * using the same row and margin rules, so the two must change together. Clicks on tiles go to an
 * optional listener, which is read at the moment of the click and so can be set before or after
 * inflateIndexItem.
 */
package com.soldedor.android.classical.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.utils.CommonUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class IndexWrapView extends ViewGroup {

    /**
     * Set once in init. The four dimensions below are loaded only when this is false, and they
     * stay 0 in the student dictionary.
     */
    private boolean mTypeZidian = false;

    private float mPxCidianMidMargin;//词典版首页分区中间边距
    private float mPxCidianTopMarginNormal;//词典版首页分区普通上边距
    private float mPxCidianTopMarginBig;//词典版首页分区较大上边距
    private float mPxCidianItemHeight;   //词典版分区item 默认高度


    private final int ITEM_COUNT_CIDIAN = 2;
    private final int ITEM_COUNT_ZIDIAN = 3;

    public IndexWrapView(Context context) {
        super(context);
        init(context);
    }

    public IndexWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (CommonUtils.isStudentDictionary()) {
            mTypeZidian = true;
        } else {
            mPxCidianMidMargin = getResources().getDimension(R.dimen.dict_home_v2_cd_index_middle_margin);
            mPxCidianTopMarginNormal = getResources().getDimension(R.dimen.dict_home_v2_cd_index_top_margin_nor);
            mPxCidianTopMarginBig = getResources().getDimension(R.dimen.dict_home_v2_cd_index_top_margin_big);
            mPxCidianItemHeight = getResources().getDimension(R.dimen.dict_home_v2_cd_item_height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children nothing is measured and the view takes the given width and zero height.
        if (getChildCount() > 0) {
            // Only the size part of the spec is used. The mode is ignored, so the view always
            // takes the full given width.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (mTypeZidian) {
                // 每行三个，高度为行数乘以子view的最大高度
                measureChildren(widthMeasureSpec, heightMeasureSpec);
                // Rows round up, e.g. 7 children give 7 / 3 + 1 = 3 rows, and 6 children give
                // exactly 2.
                int lines = 0;
                if (getChildCount() % ITEM_COUNT_ZIDIAN == 0) {
                    lines = getChildCount() / ITEM_COUNT_ZIDIAN;
                } else {
                    lines = getChildCount() / ITEM_COUNT_ZIDIAN + 1;
                }
                // Every row is given the tallest child's height, so rows stay uniform even if the
                // children differ.
                int tempHeight = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).getMeasuredHeight() > tempHeight) {
                        tempHeight = getChildAt(i).getMeasuredHeight();
                    }
                }
                setMeasuredDimension(widthMeasureSpec, lines * tempHeight);
            } else {
                //测量子view的宽和高，每个子view宽为半行，高统一为mPxCidianItemHeight
                float childItemWidth = (widthSize - mPxCidianMidMargin) / 2;
                for (int i = 0; i < getChildCount(); i++) {
                    View childAt = getChildAt(i);
                    if (childAt != null) {
                        // With a fixed child size, getChildMeasureSpec yields an exact spec of
                        // that size. For example, a width of 1000 and a middle margin of 40 make
                        // each child exactly 480 wide.
                        int childMeasureSpecWidth = getChildMeasureSpec(widthMeasureSpec, 0, (int) childItemWidth);
                        int childMeasureSpecHeight = getChildMeasureSpec(heightMeasureSpec, 0, (int) mPxCidianItemHeight);
                        childAt.measure(childMeasureSpecWidth, childMeasureSpecHeight);
                    }
                }

                //重置自己的高度
                float itemHeight = mPxCidianItemHeight + mPxCidianTopMarginNormal;
                // A single child uses the bigger top margin, matching onLayout, which places a
                // lone child at mPxCidianTopMarginBig.
                if (getChildCount() == 1) {
                    itemHeight = mPxCidianItemHeight + mPxCidianTopMarginBig;
                }
                // Row count rounds up, e.g. 4 children give 2 rows and 3 children give 2 rows of
                // height.
                setMeasuredDimension(widthSize, (int) (((getChildCount() + 1) / 2) * itemHeight));
            }
        } else {
            // With no children the height is 0, so the view collapses but keeps its width.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() > 0) {
            if (mTypeZidian) {
                if (getChildCount() == 1) {
                    View  childAt = getChildAt(0);
                    int childH = childAt.getMeasuredHeight();
                    int childW = childAt.getMeasuredWidth();

                    // A single child in student mode is centred horizontally at the top, without
                    // the column spacing used for several children.
                    float childLeft = (getMeasuredWidth() - childW) / 2;
                    float childTop = 0;

                    float childRight = childLeft + childW;
                    float childBottom = childTop + childH;
                    childAt.layout((int) childLeft, (int) childTop, (int) childRight, (int) childBottom);
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        View childAt = getChildAt(i);
                        float childH = childAt.getMeasuredHeight();
                        float childW = childAt.getMeasuredWidth();
                        int childRow = i / ITEM_COUNT_ZIDIAN;
                        int childCol = i % ITEM_COUNT_ZIDIAN;
                        // The number of columns is the smaller of the child count and three.
                        // Because this branch has at least two children, the divisor below is
                        // never zero.
                        int itemCount;
                        if (getChildCount() > ITEM_COUNT_ZIDIAN) {
                            itemCount = ITEM_COUNT_ZIDIAN;
                        } else {
                            itemCount = getChildCount();
                        }
                        // The leftover width is split into equal gaps so the first column sits
                        // flush left and the last flush right. For example, a width of 900 with
                        // three children 250 wide gives (900 − 750) / 2 = 75, placing the columns
                        // at 0, 325 and 650.
                        float itemMarginRight = (getMeasuredWidth() - itemCount * childW) / (itemCount - 1);
                        // When the children are wider than the row, the gap would be negative. It
                        // is clamped to 0 so the columns touch instead of overlapping.
                        if (itemMarginRight  <= 0) {
                            itemMarginRight = 0;
                        }
                        float childLeft = childCol * (childW + itemMarginRight);
                        float childTop = childRow * childH;

                        float childRight = childLeft + childW;
                        float childBottom = childTop + childH;
                        childAt.layout((int) childLeft, (int) childTop, (int) childRight, (int) childBottom);
                    }
                }
            } else {
                if (getChildCount() == 1) {
                    View childAt = getChildAt(0);
                    int childH = childAt.getMeasuredHeight();
                    int childW = childAt.getMeasuredWidth();
                    //水平居中显示
                    float childLeft = (getMeasuredWidth() - childW) / 2;
                    // A lone child sits below the bigger top margin, which onMeasure added into
                    // the height.
                    float childTop = mPxCidianTopMarginBig;

                    float childRight = childLeft + childW;
                    float childBottom = childTop + childH;
                    childAt.layout((int) childLeft, (int) childTop, (int) childRight, (int) childBottom);
                } else {
                    //多个时，每行排两个
                    for (int i = 0; i < getChildCount(); i++) {
                        View childAt = getChildAt(i);
                        int childH = childAt.getMeasuredHeight();
                        int childW = childAt.getMeasuredWidth();
                        int childRow = i / 2;
                        int childCol = i % 2;

                        // The second column starts one child width plus the middle margin from the
                        // left, which matches the half-width that onMeasure gave each child.
                        float childLeft = childCol * (childW + mPxCidianMidMargin);
                        // Each row is preceded by its own normal top margin. For example, row 1
                        // with a child height of 200 and a margin of 20 starts at 200 + 2 × 20 =
                        // 240.
                        float childTop = childRow * childH + (childRow + 1) * mPxCidianTopMarginNormal;

                        float childRight = childLeft + childW;
                        float childBottom = childTop + childH;
                        childAt.layout((int) childLeft, (int) childTop, (int) childRight, (int) childBottom);
                    }
                }
            }
        }
    }

    /**
     * A null or empty list does nothing. New tiles are added after any children already present,
     * so the click position is the index in this list, not the child index.
     */
    public void inflateIndexItem(List<IndexDisplayBean> indexListByConfig) {
        if (indexListByConfig != null && !indexListByConfig.isEmpty()) {
            for (int i = 0; i < indexListByConfig.size(); i++) {
                final IndexItemView indexItemView = new IndexItemView(getContext());
                final IndexDisplayBean bean = indexListByConfig.get(i);
                indexItemView.setdata(bean);

                addView(indexItemView);
                final int finalI = i;
                // throttleFirst passes the first tap and drops further taps on the same tile
                // within one second.
                RxView.clicks(indexItemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(finalI, bean, indexItemView);
                        }
                    }
                });
            }

            // Only for these two dictionary sources are the tile icons lined up. The work is
            // posted so it runs after the new children have been laid out, because getIconLeft
            // returns 0 before that.
            if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId() || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Finds the smallest icon left edge among all children. Every child is
                        // cast to IndexItemView, so any other child type would throw.
                        int iconLeft = 0;
                        for (int i = 0; i < getChildCount(); i++) {
                            IndexItemView childAt = (IndexItemView) getChildAt(i);
                            int tempIconLeft = childAt.getIconLeft();
                            if (i == 0) {
                                iconLeft = tempIconLeft;
                            } else {
                                if (tempIconLeft < iconLeft) {
                                    iconLeft = tempIconLeft;
                                }
                            }
                        }

                        // If the smallest edge is 0, nothing is adjusted. Otherwise each margin is
                        // twice the child's difference from the smallest: a child at 16 against a
                        // smallest of 10 gets (10 − 16) × 2 = −12, and the child at the smallest
                        // gets 0.
                        if (iconLeft > 0) {
                            for (int i = 0; i < getChildCount(); i++) {
                                IndexItemView childAt = (IndexItemView) getChildAt(i);
                                int tempIconLeft = childAt.getIconLeft();
                                childAt.setIconLeftMargin((iconLeft - tempIconLeft) * 2);
                            }
                        }
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, IndexDisplayBean data, IndexItemView indexItemView);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Hides the red dot on every tile. As above, each child is cast to IndexItemView.
     */
    public void hidRedDot() {
        if(getChildCount() > 0){
            for (int i = 0; i < getChildCount(); i++) {
                IndexItemView itemView = (IndexItemView) getChildAt(i);
                itemView.hideDot();
            }
        }
    }

}
