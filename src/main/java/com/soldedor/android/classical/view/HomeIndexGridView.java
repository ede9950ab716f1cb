/*
 * Fills a grid of home-page entries and picks its column count, padding and width from how many
 * entries there are. The entries come from IndexJumpHelper when the view finishes inflating from
 * XML, so a view built only in code keeps an empty list and gets no adapter. When the e-book type
 * is enabled, an extra entry is appended and a three-column centred grid is used. Otherwise the
 * list may be sorted and gets one column for a single entry or two columns for more.
 * setContainerHeight reads the same list afterwards to centre a lone entry vertically.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.IndexItemAdapter;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.soldedor.android.classical.index.IndexSortCompare;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页数据展示的容器-根据个数做自适应显示
 */
public class HomeIndexGridView extends RelativeLayout {
    /**
     * The GridView from layout_index_grid; every layout decision below is applied to it.
     */
    private GridView mGrid;

    public HomeIndexGridView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HomeIndexGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeIndexGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View mHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_index_grid, this);
        mGrid = (GridView) mHeaderView.findViewById(R.id.grid);
    }

    /**
     * Shared between onFinishInflate, which fills it, and setContainerHeight, which checks for a
     * single entry; addAll appends, so nothing is cleared first.
     */
    List<IndexDisplayBean> list = new ArrayList<>();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        IndexJumpHelper indexJumpHelper = IndexJumpHelper.instance();
        //获取全部内容
        list.addAll(indexJumpHelper.getIndexListByConfig());
        //电子书条目特殊处理
        int eBookTypeValue = 6;
        // Type 6 counts as enabled when its configured depth, falling back to the default depth
        // table, is above zero; only then is the extra entry added and the three-column layout
        // used.
        if (indexJumpHelper.getTypeDepth(eBookTypeValue, indexJumpHelper.DEFAULT_INDEX_DEPTH[eBookTypeValue]) > 0) {
            String eBookTitle = indexJumpHelper.getKeyContent(eBookTypeValue, indexJumpHelper.DEFAULT_INDEX_TITLE[eBookTypeValue]);
            IndexDisplayBean indexDisplayBean = new IndexDisplayBean("1002", 0, eBookTitle, 6);
            list.add(indexDisplayBean);

            // Side padding is applied only when the grid's params are RelativeLayout.LayoutParams;
            // the column count and adapter are set either way.
            ViewGroup.LayoutParams lp = mGrid.getLayoutParams();
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin_min);
            if (lp != null && lp instanceof LayoutParams) {
                mGrid.setPadding(padding, 0, padding, 0);
            }
            mGrid.setNumColumns(3);
            IndexItemAdapter adapter = new IndexItemAdapter(getContext(), list);
            adapter.setGravityCenter(true);
            mGrid.setAdapter(adapter);
        } else {
            // Sorting happens only for this one dictionary source, and before the size checks, so
            // the adapter shows the sorted order.
            if (ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()) {
                Collections.sort(list, new IndexSortCompare());
            }
            if (!list.isEmpty()) {
                int itemSize = list.size();
                //获取屏幕宽度
                int width = ScreenUitls.getScreenWidth(getContext());

                // A single entry gets one column sized to half the screen minus the grid margin,
                // e.g. a 1080 px screen with a 30 px margin gives 540 - 30 = 510 px.
                if (itemSize == 1) {
                    mGrid.setNumColumns(1);
                    ViewGroup.LayoutParams lp = mGrid.getLayoutParams();
                    if (lp != null && lp instanceof LayoutParams) {
                        LayoutParams params = (LayoutParams) lp;
                        params.width = width / 2 - getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin);
                        mGrid.setLayoutParams(params);
                    }
                    IndexItemAdapter adapter = new IndexItemAdapter(getContext(), list);
                    mGrid.setAdapter(adapter);
                } else {
                    // Two or more entries use two columns; padding depends on the exact count, and
                    // lists of five or more keep the layout's own padding.
                    mGrid.setNumColumns(2);
                    int textWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_card_grid_tv_width);
                    int imageWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_card_grid_image_width);
                    int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin);
                    int margin = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_card_grid_tv_margin);
                    int paddingLeft = width / 2 - padding - imageWidth - margin * 2;

                    int paddingLeft2;
                    ViewGroup.LayoutParams lp = mGrid.getLayoutParams();
                    if (lp != null && lp instanceof LayoutParams) {
                        // Three and four entries get only a left margin, while exactly two get
                        // equal left and right margins.
                        if (list.size() == 3) {
                            paddingLeft2 = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin);
                            mGrid.setPadding(paddingLeft2, 0, 0, 0);
                        } else if (list.size() == 4) {
                            paddingLeft2 = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin);
                            mGrid.setPadding(paddingLeft2, 0, 0, 0);
                        } else if (list.size() == 2) {
                            paddingLeft2 = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin);
                            int paddingRight = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_home_grid_margin);
                            mGrid.setPadding(paddingLeft2, 0, paddingRight, 0);
                        } else if (list.size() == 1) {
                            paddingLeft2 = getContext().getResources().getDimensionPixelOffset(R.dimen.dict_card_grid_image_width);
                            mGrid.setPadding(0, paddingLeft2 / 2, 0, 0);
                        }
                    }
                    IndexItemAdapter adapter = new IndexItemAdapter(getContext(), list);
                    mGrid.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * 改变容器高度
     * 这里是用来处理只有一个图标的时候，用来居中
     *
     * @param containerHeight
     */
    public void setContainerHeight(float containerHeight) {
        // Only acts for a one-entry list; the top padding is half the height left after the image,
        // minus twice the image margin, e.g. height 300, image 100, margin 10 gives (300 - 100) /
        // 2 - 20 = 80.
        if (mGrid != null && list != null && list.size() == 1) {
            float top = (containerHeight - getContext().getResources().getDimensionPixelOffset(R.dimen.dict_card_grid_image_width)) / 2
                    - getContext().getResources().getDimensionPixelOffset(R.dimen.dict_card_grid_image_margin) * 2;
            // Results of 1 px or less, including negatives from a short container, leave the
            // padding unchanged; when applied, left and right padding become zero, replacing any
            // side padding set during inflation.
            if (top > 1) {
                mGrid.setPadding(0, (int) top, 0, 0);
            }
        }
    }

}
