/*
 * Builds the home page search pop-up that shows four titled entries from a list of display beans
 * and hides the fifth row. The constructor looks up the views, adds the supplied beans by
 * reference, fills the row titles, then attaches one shared click listener to every row. Because
 * every row shares that listener, it must tell rows apart by the clicked view.
 */
package com.soldedor.android.classical.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页检索时弹出菜单5个item
 */
public class SearchFivePopWinShare extends BasePopWinShare {

    /**
     * Minimum number of beans needed before any title is filled; it is also the number of rows
     * that get a title.
     */
    private static final int SEARCH_POP_ITEM_COUNT = 4;
    private List<IndexDisplayBean> mDisplayList = new ArrayList<>();

    /**
     * These initializers run after the BasePopWinShare constructor returns, so they depend on
     * mainView being inflated there.
     */
    private LinearLayout mLl1 = (LinearLayout) mainView.findViewById(R.id.ll_1);
    private LinearLayout mLl2 = (LinearLayout) mainView.findViewById(R.id.ll_2);
    private LinearLayout mLl3 = (LinearLayout) mainView.findViewById(R.id.ll_3);
    private LinearLayout mLl4 = (LinearLayout) mainView.findViewById(R.id.ll_4);
    private LinearLayout mLl5 = (LinearLayout) mainView.findViewById(R.id.ll_5);

    private TextView mDisplayTv1;
    private TextView mDisplayTv2;
    private TextView mDisplayTv3;
    private TextView mDisplayTv4;

    private ImageView mDisplayIv1;
    private ImageView mDisplayIv2;
    private ImageView mDisplayIv3;
    private ImageView mDisplayIv4;

    @Override
    protected int getLayout() {
        return R.layout.dict_search_pop_five;
    }

    public SearchFivePopWinShare(Activity context, View.OnClickListener itemsOnClick, int width,
                                 int height, List<IndexDisplayBean> indexDisplayBeans) {
        super(context, width, height);

        // Only rows one to four show; ll_5 still gets the listener below, which fires only if the
        // row is made visible again.
        mLl5.setVisibility(View.GONE);

        mDisplayTv1 = (TextView) mainView.findViewById(R.id.tv_1);
        mDisplayTv2 = (TextView) mainView.findViewById(R.id.tv_2);
        mDisplayTv3 = (TextView) mainView.findViewById(R.id.tv_3);
        mDisplayTv4 = (TextView) mainView.findViewById(R.id.tv_4);

        mDisplayIv1 = (ImageView) mainView.findViewById(R.id.iv_1);
        mDisplayIv2 = (ImageView) mainView.findViewById(R.id.iv_2);
        mDisplayIv3 = (ImageView) mainView.findViewById(R.id.iv_3);
        mDisplayIv4 = (ImageView) mainView.findViewById(R.id.iv_4);

        // addAll adds references, so mDisplayList holds the caller's own bean objects; a null list
        // throws here.
        mDisplayList.addAll(indexDisplayBeans);

        initDisplayContent();

        // 设置按钮监听
        if (itemsOnClick != null) {
            mLl1.setOnClickListener(itemsOnClick);
            mLl2.setOnClickListener(itemsOnClick);
            mLl3.setOnClickListener(itemsOnClick);
            mLl4.setOnClickListener(itemsOnClick);
            mLl5.setOnClickListener(itemsOnClick);
        }
    }

    private void initDisplayContent() {
        // With fewer than four beans no title is set and every row keeps its layout text; beans
        // past the fourth are ignored.
        if (mDisplayList != null && mDisplayList.size() >= SEARCH_POP_ITEM_COUNT) {
            // An empty or null title leaves that row's layout text unchanged.
            if (!TextUtils.isEmpty(mDisplayList.get(0).getTitle())) {
                mDisplayTv1.setText(mDisplayList.get(0).getTitle());
            }
            if (!TextUtils.isEmpty(mDisplayList.get(1).getTitle())) {
                mDisplayTv2.setText(mDisplayList.get(1).getTitle());
            }
            if (!TextUtils.isEmpty(mDisplayList.get(2).getTitle())) {
                mDisplayTv3.setText(mDisplayList.get(2).getTitle());
            }
            if (!TextUtils.isEmpty(mDisplayList.get(3).getTitle())) {
                mDisplayTv4.setText(mDisplayList.get(3).getTitle());
            }
        }
    }

    /**
     * 替换显示标题
     */
    private void replaceDisplayTitle(int item_count) {
        // Edits titles in place for the first item_count beans, which must not exceed the list
        // size. A title containing the knowledge menu string becomes exactly that string, and one
        // equal to the yinxu menu string becomes the pinyin menu string. Any other title is left
        // as it is. Since the beans are the caller's objects, the caller sees the change.
        String temp_knowledge = AppContextUtils.getContext().getString(R.string.dict_notification_knowledge_menu);
        String temp_yinxu = AppContextUtils.getContext().getString(R.string.dict_notification_yinxu_menu);
        String temp_pinyin = AppContextUtils.getContext().getString(R.string.dict_notification_pinyin_menu);
        for (int i = 0; i < item_count; i++) {
            String title = mDisplayList.get(i).getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (title.contains(temp_knowledge)) {
                    mDisplayList.get(i).setTitle(temp_knowledge);
                } else {
                    if (temp_yinxu.equals(title)) {
                        mDisplayList.get(i).setTitle(temp_pinyin);
                    }
                }
            }
        }
    }
}
