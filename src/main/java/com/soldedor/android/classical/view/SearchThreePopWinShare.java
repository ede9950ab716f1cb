/*
 * Builds the home page search pop-up with two titled entries and three clickable rows that share
 * one listener. The constructor first picks icons from the dictionary ID in ConfigProperty, then
 * adds the supplied beans by reference and fills the titles. Before the titles are shown, IDIOMS
 * and CHINESE_IDIOMS map exact search labels to menu labels through the one-argument
 * replaceDisplayTitle. CHINESE_CHARACTERS_SOURCE_DICTIONARY adds a suffix to recognised labels
 * through the two-argument overload. Both overloads edit the caller's bean objects in place.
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
 * 首页检索时弹出菜单3个item
 */
public class SearchThreePopWinShare extends BasePopWinShare {

    /**
     * At least this many beans are needed before any title is rewritten or set.
     */
    private static final int SEARCH_POP_ITEM_COUNT = 2;
    private List<IndexDisplayBean> mDisplayList = new ArrayList<>();
    /**
     * ll_3 has no title or icon bound here but still gets the click listener.
     */
    private LinearLayout mLl1 = (LinearLayout) mainView.findViewById(R.id.ll_1);
    private LinearLayout mLl2 = (LinearLayout) mainView.findViewById(R.id.ll_2);
    private LinearLayout mLl3 = (LinearLayout) mainView.findViewById(R.id.ll_3);

    private TextView mDisplayTv1;
    private TextView mDisplayTv2;

    private ImageView mDisplayIv1;
    private ImageView mDisplayIv2;

    @Override
    protected int getLayout() {
        return R.layout.dict_search_pop_three;
    }


    public SearchThreePopWinShare(Activity context, View.OnClickListener itemsOnClick, int width, int height, List<IndexDisplayBean>
            indexDisplayBeans) {
        super(context, width, height);

        mDisplayTv1 = (TextView) mainView.findViewById(R.id.tv_1);
        mDisplayTv2 = (TextView) mainView.findViewById(R.id.tv_2);

        mDisplayIv1 = (ImageView) mainView.findViewById(R.id.iv_1);
        mDisplayIv2 = (ImageView) mainView.findViewById(R.id.iv_2);

        // Later checks override icons set here if more than one dictionary matches. A dictionary
        // that matches no check keeps the layout icons.
        if (DictionarySource.IDIOMS.getDictId() == ConfigProperty.getDictId() || DictionarySource.CHINESE_IDIOMS.getDictId() == ConfigProperty
                .getDictId() || DictionarySource.MODERN_CHINESE.getDictId() == ConfigProperty
                .getDictId()) {
            mDisplayIv2.setImageResource(R.drawable.dict_icon_notification_stroke);
        }
        if (DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId() == ConfigProperty.getDictId()) {
            mDisplayIv1.setImageResource(R.drawable.dict_icon_event_retrieval);
            mDisplayIv2.setImageResource(R.drawable.dict_icon_sequence_retrieval);
        }

        if (ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            mDisplayIv1.setImageResource(R.drawable.dict_icon_notification_pinyin);
            mDisplayIv2.setImageResource(R.drawable.dict_icon_notification_bushou);
        }

        // addAll adds references, so the title rewrites below change the caller's beans; a null
        // list throws here.
        mDisplayList.addAll(indexDisplayBeans);

        initDisplayContent();

        // 设置按钮监听
        if (itemsOnClick != null) {
            mLl1.setOnClickListener(itemsOnClick);
            mLl2.setOnClickListener(itemsOnClick);
            mLl3.setOnClickListener(itemsOnClick);
        }
    }


    private void initDisplayContent() {
        if (mDisplayList != null) {
            int size = mDisplayList.size();
            if (size >= SEARCH_POP_ITEM_COUNT) {
                // Only IDIOMS and CHINESE_IDIOMS reach this rewrite; for other dictionaries the
                // titles are shown as supplied unless the next check applies.
                if (DictionarySource.CHINESE_IDIOMS.getDictId() == ConfigProperty.getDictId() || DictionarySource.IDIOMS.getDictId() ==
                        ConfigProperty.getDictId() ||
                        DictionarySource.CHINESE_IDIOMS.getDictId() == ConfigProperty.getDictId()) {
                    replaceDisplayTitle(size);
                }
                if (ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                    replaceDisplayTitle(size, 0);
                }
                // Only the first two entries are shown; an empty title keeps the layout text.
                if (!TextUtils.isEmpty(mDisplayList.get(0).getTitle())) {
                    mDisplayTv1.setText(mDisplayList.get(0).getTitle());
                }
                if (!TextUtils.isEmpty(mDisplayList.get(1).getTitle())) {
                    mDisplayTv2.setText(mDisplayList.get(1).getTitle());
                }
            }
        }
    }

    /**
     * Uses exact matches only. A title equal to the pinyin search label becomes the pinyin menu
     * label, and one equal to the bihua search label becomes the bihua menu label. Titles that
     * merely contain these labels, and all other titles, are left unchanged.
     */
    private void replaceDisplayTitle(int item_count) {
        String temp_bihua = AppContextUtils.getContext().getString(R.string.dict_search_item_bihua);
        String temp_pinyin = AppContextUtils.getContext().getString(R.string.dict_search_item_pinyin);
        String temp_bihua_menu = AppContextUtils.getContext().getString(R.string.dict_notification_bihua_menu);
        String temp_pinyin_menu = AppContextUtils.getContext().getString(R.string.dict_notification_pinyin_menu);
        for (int i = 0; i < item_count; i++) {
            String title = mDisplayList.get(i).getTitle();
            if (!TextUtils.isEmpty(title)) {
                if (temp_pinyin.equals(title)) {
                    mDisplayList.get(i).setTitle(temp_pinyin_menu);
                } else if (temp_bihua.equals(title)) {
                    mDisplayList.get(i).setTitle(temp_bihua_menu);
                }
            }
        }
    }

    /**
     * Contains pinyin is tested before contains bs, while pageinfo and bihua need exact equality.
     * For example, a title containing the bs string becomes that string plus the suffix, dropping
     * any other text. item_count must not exceed the list size.
     */
    private void replaceDisplayTitle(int item_count, int code) {
        String temp_pinyin = AppContextUtils.getContext().getString(R.string.dict_search_item_pinyin);
        String temp_bs = AppContextUtils.getContext().getString(R.string.dict_search_item_bs);
        String temp_pageinfo = AppContextUtils.getContext().getString(R.string.dict_search_item_pageinfo);
        String temp_bihua = AppContextUtils.getContext().getString(R.string.dict_search_item_bihua);
        String temp_suffix = AppContextUtils.getContext().getString(R.string.dict_search_item_suffix);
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
