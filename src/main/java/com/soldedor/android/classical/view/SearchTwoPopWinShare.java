/*
 * Builds the home page search pop-up with one titled entry and two rows that share one click
 * listener. The constructor picks an icon for two dictionaries by the ID in ConfigProperty, adds
 * the supplied beans by reference, and shows the first bean's title.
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
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页检索时弹出菜单2个item
 */
public class SearchTwoPopWinShare extends BasePopWinShare {

    /**
     * One bean is enough to fill the only title; an empty list leaves the layout text.
     */
    private static final int SEARCH_POP_ITEM_COUNT = 1;
    private List<IndexDisplayBean> mDisplayList = new ArrayList<>();
    /**
     * Evaluated after the superclass constructor, so mainView must be set there.
     */
    private LinearLayout mLl1 = (LinearLayout) mainView.findViewById(R.id.ll_1);
    private LinearLayout mLl2 = (LinearLayout) mainView.findViewById(R.id.ll_2);

    private TextView mDisplayTv1;

    private ImageView mDisplayIv1;

    @Override
    protected int getLayout() {
        return R.layout.dict_search_pop_two;
    }


    public SearchTwoPopWinShare(Activity context, View.OnClickListener itemsOnClick, int width, int height, List<IndexDisplayBean>
            indexDisplayBeans) {
        super(context, width, height);

        mDisplayTv1 = (TextView) mainView.findViewById(R.id.tv_1);

        mDisplayIv1 = (ImageView) mainView.findViewById(R.id.iv_1);
        // For any other dictionary the layout's default icon stays.
        if (ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
            mDisplayIv1.setImageResource(R.drawable.dict_icon_sequence_retrieval);
        } else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            mDisplayIv1.setImageResource(R.drawable.dict_icon_words_catalogue);
        }
        // A null list throws here; beans past the first are kept but never shown.
        mDisplayList.addAll(indexDisplayBeans);

        initDisplayContent();

        // 设置按钮监听
        if (itemsOnClick != null) {
            mLl1.setOnClickListener(itemsOnClick);
            // ll_2 gets no title or icon here, only the shared listener.
            mLl2.setOnClickListener(itemsOnClick);
        }
    }


    private void initDisplayContent() {
        if (mDisplayList != null) {
            int size = mDisplayList.size();
            if (size >= SEARCH_POP_ITEM_COUNT) {
                if (!TextUtils.isEmpty(mDisplayList.get(0).getTitle())) {
                    mDisplayTv1.setText(mDisplayList.get(0).getTitle());
                }
            }
        }
    }

}
