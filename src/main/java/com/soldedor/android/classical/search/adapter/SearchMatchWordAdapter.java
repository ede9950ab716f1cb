/*
 * Binds word-search results into list rows, choosing the font, the title format and extra fields
 * by the currently configured dictionary id. Four dictionaries (CLASSICAL_CHINESE,
 * NEW_STUDENT_DICTIONARY, NEW_PUPIL_DICTIONARY and CHINESE_CHARACTERS_SOURCE_DICTIONARY) share one
 * style that shows pinyin. All others take a face from their font type setting, append the item's
 * category to the title, and can colour the keyword's Chinese characters in it. CLASSICAL_CHINESE
 * also shows a traditional form and a dict_xuci label. setKeyword and setHz store state that is
 * read on every bind, so set both before the list is refreshed.
 */
package com.soldedor.android.classical.search.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMatchWordAdapter extends MyBaseAdapter<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> {

    /**
     * These view fields are reassigned on every convert call and point at the last bound row only.
     */
    TextView mTvPinyin;
    TextView mTvContent;
    HTMLViewForImg mTvTitle;
    TextView mTvXuXi;
    LinearLayout mLltraditional;
    HTMLViewForImg mTvTraditional;
    String mKeyword;
    boolean mIsHz = false;

    public SearchMatchWordAdapter(Context context, List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean> list, int layout) {
        super(context, list, layout);
    }

    @Override
    public void convert(ViewHolder holder, SearchWordResult.SearchWordItem.IndicesBean.ItemsBean dWord, int position) {

        mTvTitle = (HTMLViewForImg) holder.findViewById(R.id.tv_title);
        mTvPinyin = (TextView) holder.findViewById(R.id.tv_pinyin);
        mTvXuXi = (TextView) holder.findViewById(R.id.tv_xuci);
        mTvContent = (TextView) holder.findViewById(R.id.tv_content);

        String fontType;
        // These four dictionaries use typeFaceFzXssk for the title, content and pinyin and keep
        // the layout's own title size.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {

            mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvPinyin.setTypeface(DictionaryComponent.typeFaceFzXssk);
        } else {
            // Other dictionaries pick a face from their font type string, and an unrecognised type
            // leaves the current faces. The title size is set to 15dip.
            fontType = DictionarySource.getDictFontTypeContent(ConfigProperty.getDictId());
            if ("font_fz_kt".equals(fontType)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
                mTvContent.setTypeface(DictionaryComponent.typeFaceFzXkt);
            } else if ("font_fz_shu_song".equals(fontType)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
                mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            }
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }

        String title = dWord.getWord();
        // Superscript markup is removed from the title first; getWord must not be null.
        if (title.contains("<sup>")) {
            title = CommonUtils.delSupTag(title);
        }
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            mTvTitle.setContentText(title);
            String pinyin = dWord.getSpell();
            if (TextUtils.isEmpty(pinyin)) {
                mTvPinyin.setVisibility(View.GONE);
            } else {
                mTvPinyin.setText(pinyin);
                mTvPinyin.setVisibility(View.VISIBLE);
            }
        } else {
            // The category is appended in full-width parentheses, so title "A" with category "B"
            // becomes "A（B）".
            String itemBelong = dWord.getItem_belong();
            if (!TextUtils.isEmpty(itemBelong)) {
                title = title + "（" + itemBelong + "）";
            }
            // Highlighting reads mKeyword from setKeyword, which must not be null here. Only its
            // Chinese characters are kept, and each one is coloured wherever it appears in the
            // title.
            if (mIsHz) {
                String s = new String(mKeyword);
                s = StringUtil.filterChinese(s);
                mTvTitle.setContentText(matcherSearchTitle(mContext.getResources().getColor(R.color.dict_common_selected_color), title, s));
            } else {
                mTvTitle.setContentText(title);
            }
            // 隐藏拼音
            mTvPinyin.setVisibility(View.GONE);
        }
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            mLltraditional = (LinearLayout) holder.findViewById(R.id.ll_traditional);
            mTvTraditional = (HTMLViewForImg) holder.findViewById(R.id.tv_traditional);
            mTvTraditional.setImgWrapMode(1);
            mTvTraditional.setTypeface(DictionaryComponent.typeFaceFzXssk);
            String traditionalString = dWord.getTraditional_font();
            // The whole traditional row is hidden when there is no traditional form.
            if (TextUtils.isEmpty(traditionalString)) {
                mLltraditional.setVisibility(View.GONE);
            } else {
                // A traditional form that contains an image tag goes through setContentText, and
                // plain text uses setText.
                if (traditionalString.contains("<img")) {
                    mTvTraditional.setContentText(traditionalString);
                } else {
                    mTvTraditional.setText(traditionalString);
                }
                mLltraditional.setVisibility(View.VISIBLE);
            }

            boolean isXuCi = dWord.getXuci();
            // The label is hidden when getXuci is false, so reused rows don't keep it.
            if (isXuCi) {
                mTvXuXi.setText(R.string.dict_xuci);
                mTvXuXi.setVisibility(View.VISIBLE);
            } else {
                mTvXuXi.setVisibility(View.GONE);
            }
        }

        // Content text is set for every dictionary, with HTML tags removed when present.
        String content = dWord.getExplain();
        if (TextUtils.isEmpty(content)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            if (CommonUtils.checkHtml(content)) {
                mTvContent.setText(CommonUtils.delHTMLTag(content));
            } else {
                mTvContent.setText(content);
            }

            mTvContent.setVisibility(View.VISIBLE);
        }
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    /**
     * Colours every occurrence of each character of pattern in s, matching literally and ignoring
     * case, and searches each character on its own. Example: s "abca" with pattern "ab" gives
     * spans 0-1 and 3-4 for a and 1-2 for b. An empty pattern adds no spans, and a repeated
     * character adds the same spans again.
     */
    public static SpannableString matcherSearchTitle(int color, String s, String pattern) {
        SpannableString ss = new SpannableString(s);
        char[] chars = pattern.toCharArray();
        for (char aChar : chars) {
            Pattern p = Pattern.compile(String.valueOf(aChar), Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(ss);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;

    }

    /**
     * When true, convert highlights keyword characters in titles for dictionaries outside the
     * four-dictionary group.
     */
    public void setHz(boolean hz) {
        mIsHz = hz;
    }
}
