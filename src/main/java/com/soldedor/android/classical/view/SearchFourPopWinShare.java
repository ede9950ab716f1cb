/*
 * Builds the home page search pop-up with three titled entries and a hidden fourth row. The
 * constructor adds a clone() of each supplied bean rather than the bean itself. initDisplayContent
 * first adds a suffix to recognised titles, then writes the first three titles into the text views
 * and picks an icon set from the dictionary ID in ConfigProperty. One click listener is shared by
 * all four rows.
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
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页检索时弹出菜单，显示3个item
 */
public class SearchFourPopWinShare extends BasePopWinShare {

    /**
     * With fewer beans than this, no title rewrite, title text or icon change happens.
     */
    private static final int SEARCH_POP_ITEM_COUNT = 3;
    private List<IndexDisplayBean> mDisplayList = new ArrayList<>();

    /**
     * Run after the superclass constructor, so mainView must already be inflated there.
     */
    private LinearLayout mLl1 = (LinearLayout) mainView.findViewById(R.id.ll_1);
    private LinearLayout mLl2 = (LinearLayout) mainView.findViewById(R.id.ll_2);
    private LinearLayout mLl3 = (LinearLayout) mainView.findViewById(R.id.ll_3);
    private LinearLayout mLl4 = (LinearLayout) mainView.findViewById(R.id.ll_4);

    private TextView mDisplayTv1;
    private TextView mDisplayTv2;
    private TextView mDisplayTv3;

    private ImageView mDisplayIv1;
    private ImageView mDisplayIv2;
    private ImageView mDisplayIv3;

    @Override
    protected int getLayout() {
        return R.layout.dict_search_pop_four;
    }

    public SearchFourPopWinShare(Activity context, View.OnClickListener itemsOnClick, int width,
                                 int height, List<IndexDisplayBean> indexDisplayBeans) {
        super(context, width, height);

        // Only three rows show; ll_4 still receives the shared listener.
        mLl4.setVisibility(View.GONE);

        mDisplayTv1 = (TextView) mainView.findViewById(R.id.tv_1);
        mDisplayTv2 = (TextView) mainView.findViewById(R.id.tv_2);
        mDisplayTv3 = (TextView) mainView.findViewById(R.id.tv_3);

        mDisplayIv1 = (ImageView) mainView.findViewById(R.id.iv_1);
        mDisplayIv2 = (ImageView) mainView.findViewById(R.id.iv_2);
        mDisplayIv3 = (ImageView) mainView.findViewById(R.id.iv_3);

        // A null list is tolerated here and leaves the menu with its layout defaults.
        if (indexDisplayBeans != null) {
            for (int i = 0; i < indexDisplayBeans.size(); i++) {
                mDisplayList.add((IndexDisplayBean) indexDisplayBeans.get(i).clone());
            }
        }
        initDisplayContent();

        // 设置按钮监听
        if (itemsOnClick != null) {
            mLl1.setOnClickListener(itemsOnClick);
            mLl2.setOnClickListener(itemsOnClick);
            mLl3.setOnClickListener(itemsOnClick);
            mLl4.setOnClickListener(itemsOnClick);
        }
    }

    private void initDisplayContent() {
        if (mDisplayList != null) {
            int size = mDisplayList.size();
            if (size >= SEARCH_POP_ITEM_COUNT) {
                // The rewrite runs before the titles are shown and covers the whole list, not just
                // the three displayed entries.
                replaceDisplayTitle(size);
                if (!TextUtils.isEmpty(mDisplayList.get(0).getTitle())) {
                    mDisplayTv1.setText(mDisplayList.get(0).getTitle());
                }
                if (!TextUtils.isEmpty(mDisplayList.get(1).getTitle())) {
                    mDisplayTv2.setText(mDisplayList.get(1).getTitle());
                }
                if (!TextUtils.isEmpty(mDisplayList.get(2).getTitle())) {
                    mDisplayTv3.setText(mDisplayList.get(2).getTitle());
                }
                // Each dictionary check is independent. If none matches, the layout's default
                // icons stay; if several matched, the last one would win.
                if (DictionarySource.WORD_MISTAKE.getDictId() == ConfigProperty.getDictId()) {
                    mDisplayIv1.setImageResource(R.drawable.dict_icon_general_knowledge_pop_item);
                    mDisplayIv2.setImageResource(R.drawable.dict_icon_event_retrieval);
                    mDisplayIv3.setImageResource(R.drawable.dict_icon_notification_pinyin);
                }
                // The student and pupil dictionaries get the same three icons.
                if (DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {
                    mDisplayIv1.setImageResource(R.drawable.dict_icon_notification_pinyin);
                    mDisplayIv2.setImageResource(R.drawable.dict_icon_notification_bushou);
                    mDisplayIv3.setImageResource(R.drawable.dict_icon_notification_zishu);
                }
                if (DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {
                    mDisplayIv1.setImageResource(R.drawable.dict_icon_notification_pinyin);
                    mDisplayIv2.setImageResource(R.drawable.dict_icon_notification_bushou);
                    mDisplayIv3.setImageResource(R.drawable.dict_icon_notification_zishu);
                }
                if (DictionarySource.CLASSICAL_CHINESE.getDictId() == ConfigProperty.getDictId()) {
                    mDisplayIv1.setImageResource(R.drawable.dict_icon_notification_pinyin);
                    mDisplayIv2.setImageResource(R.drawable.dict_icon_notification_stroke);
                    mDisplayIv3.setImageResource(R.drawable.dict_icon_notification_function);
                }
            }
        }
    }

    /**
     * 替换显示标题，加上后缀
     */
    private void replaceDisplayTitle(int item_count) {
        // Match order matters: contains pinyin is tested first, then contains bs, then exact
        // equality with pageinfo and with bihua. A title holding both the pinyin and bs strings
        // becomes pinyin plus the suffix. A title containing the bs string alongside other text
        // becomes just bs plus the suffix, and any unmatched title is left as it is.
        String temp_pinyin = AppContextUtils.getContext().getString(R.string.dict_search_item_pinyin);
        String temp_bs = AppContextUtils.getContext().getString(R.string.dict_search_item_bs);
        String temp_pageinfo = AppContextUtils.getContext().getString(R.string.dict_search_item_pageinfo);
        String temp_bihua = AppContextUtils.getContext().getString(R.string.dict_search_item_bihua);
        String temp_suffix = AppContextUtils.getContext().getString(R.string.dict_search_item_suffix);
        // item_count must not exceed the list size; initDisplayContent passes the full size.
        for (int i = 0; i < item_count; i++) {
            String title = mDisplayList.get(i).getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (title.contains(temp_pinyin)) {
                    mDisplayList.get(i).setTitle(temp_pinyin + temp_suffix);
                } else if (title.contains(temp_bs)) {
                    mDisplayList.get(i).setTitle(temp_bs + temp_suffix);
                } else if (title.equals(temp_pageinfo)) {
                    mDisplayList.get(i).setTitle(temp_pageinfo + temp_suffix);
                } else if (title.equals(temp_bihua)) {
                    mDisplayList.get(i).setTitle(temp_bihua + temp_suffix);
                }
            }
        }
    }

}
