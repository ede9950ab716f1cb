/*
 * Binds one DictWord search result into a row. Fonts, pinyin and content handling depend on the
 * dictionary id from ConfigProperty. A <sup> part in the title is split into the number view. For
 * classical Chinese, new student and new pupil dictionaries the title is shown plain with pinyin
 * and explanation. Other dictionaries show the title with each keyword character colored by
 * matcherSearchTitle, using the keyword set through setKeyword.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMatchWordAdapter extends MyBaseAdapter<DictWord> {

    /**
     * Must be non-null before rows bind for dictionaries outside the three named ones, since
     * matcherSearchTitle calls toCharArray on it.
     */
    String mKeyword;
    /**
     * Reassigned on every convert call, so these fields only point at the views of the row bound
     * last.
     */
    HTMLViewForImg mTvTitle;
    TextView mTvPinyin;
    TextView mTvContent;
    TextView mTvXuXi;
    TextView mTvnumber;

    public SearchMatchWordAdapter(Context context, List<DictWord> list, int layoutId) {
        super(context, list, layoutId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void convert(MyBaseAdapter.ViewHolder holder, DictWord dWord, int position) {
        mTvTitle = (HTMLViewForImg) holder.findViewById(R.id.tv_title);
        mTvnumber = (TextView) holder.findViewById(R.id.tv_number);
        mTvPinyin = (TextView) holder.findViewById(R.id.tv_pinyin);
        mTvXuXi = (TextView) holder.findViewById(R.id.tv_xuci);
        mTvContent = (TextView) holder.findViewById(R.id.tv_content);

        // Of the three dictionaries, classical Chinese gets the Xssk title font and the other two
        // the Xkt one; content and pinyin use Xssk for all three.
        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            }else {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
            }

            mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvPinyin.setTypeface(DictionaryComponent.typeFaceFzXssk);
        } else {
            // Other dictionaries pick fonts from their font tag; an unrecognised tag leaves the
            // title and content fonts unchanged, while the title size is still fixed at 15dip.
            String fontTypeContent = DictionarySource.getDictFontTypeContent(ConfigProperty.getDictId());
            if ("font_fz_kt".equals(fontTypeContent)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXkt);
                mTvContent.setTypeface(DictionaryComponent.typeFaceFzXkt);
            } else if ("font_fz_shu_song".equals(fontTypeContent)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
                mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            }

            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        }

        //title
        String wTitle = dWord.getTitle();
        if (wTitle.contains("<sup>")) {
            // Tags inside the extracted part are stripped by the regex, so a result like
            // "<sup>2</sup>" leaves "2" for the number view.
            String supTag = CommonUtils.getSupTagContent(wTitle).replaceAll("</?[^>]+>","");
            wTitle = CommonUtils.delSupTag(wTitle);

            mTvnumber.setText(supTag);
            mTvnumber.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the number's layout space when there is no superscript.
            mTvnumber.setVisibility(View.INVISIBLE);
        }

        if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            mTvTitle.setContentText(wTitle);

            //拼音
            String spell = dWord.getSpell();
            if (TextUtils.isEmpty(spell)) {
                mTvPinyin.setVisibility(View.GONE);
            } else {
                mTvPinyin.setText(spell);
                mTvPinyin.setVisibility(View.VISIBLE);
            }
        } else {
            // Outside the three dictionaries the title is highlighted instead of plain, and pinyin
            // is hidden.
            mTvTitle.setContentText(matcherSearchTitle(mContext.getResources().getColor(R.color.dict_common_selected_color),
                    wTitle, mKeyword));
            mTvPinyin.setVisibility(View.GONE);
        }

        int dictId = dWord.getDictId();
        // The word's own dictionary id is checked here, not the configured one; only classical
        // Chinese words of type 2 get the xuci label.
        if (dictId == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            if (dWord.getType() == 2) {
                mTvXuXi.setText(R.string.dict_xuci);
                mTvXuXi.setVisibility(View.VISIBLE);
            } else {
                mTvXuXi.setVisibility(View.GONE);
            }
        } else {
            mTvXuXi.setVisibility(View.GONE);
        }

        //content
        String wExplain = dWord.getExplain();
        if (TextUtils.isEmpty(wExplain)) {
            mTvContent.setVisibility(View.GONE);
        } else {
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                // HTML explanations are reduced to plain text for this TextView.
                if (CommonUtils.checkHtml(wExplain)) {
                    mTvContent.setText(CommonUtils.delHTMLTag(wExplain));
                } else {
                    mTvContent.setText(wExplain);
                }
            } else {
                // Other dictionaries re-apply the highlighted title in this branch.
                mTvTitle.setContentText(matcherSearchTitle(mContext.getResources().getColor(R.color.dict_common_selected_color),
                        wTitle, mKeyword));
            }

            // Made visible whenever the explanation is non-empty, for every dictionary.
            mTvContent.setVisibility(View.VISIBLE);
        }
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /**
     * 查找特定字符串改变其颜色
     *
     * @param color       特定的颜色
     * @param text        原始字符串
     * @param keyword     关键字，其中每个字符都会被着色
     * @return 着色后的字符串
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        // Spans are added to this copy of text, which is returned.
        SpannableString s = new SpannableString(text);
        char[] keywordArr = keyword.toCharArray();

        // Each keyword character is matched on its own, so keyword "ab" on "Cab" colors index 1 to
        // 2 for 'a' and 2 to 3 for 'b'. A repeated character adds a second span of the same color.
        for (char charKeyword : keywordArr) {
            String strKeyword = String.valueOf(charKeyword);
            // LITERAL makes characters like "." or "*" match themselves, and case-insensitive
            // matching colors "A" for keyword "a"; a new pattern is compiled per character.
            Pattern p = Pattern.compile(strKeyword, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(s);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }
}
