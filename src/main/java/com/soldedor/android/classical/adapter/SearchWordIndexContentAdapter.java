/*
 * Fills each word row with its title, spelling and explanation, and marks every occurrence of the
 * keyword in the title in color.
 */
package com.soldedor.android.classical.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;

import java.util.List;

/**
 * The words of the selected index group (right list): word, spelling and explanation, with the
 * searched keyword marked in the word.
 */
public class SearchWordIndexContentAdapter extends MyBaseAdapter<SearchWordResultIndexEntity.ItemsBean.WordsBean> {
    private String mKeyWord;

    public SearchWordIndexContentAdapter(Context context, List<SearchWordResultIndexEntity.ItemsBean.WordsBean> list, int layout) {
        super(context, list, layout);
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    @Override
    public void convert(ViewHolder holder, SearchWordResultIndexEntity.ItemsBean.WordsBean item, int position) {
        TextView word = (TextView) holder.findViewById(R.id.tv_content_word);
        // A null title shows as empty text.
        String text = item.getTitle() == null ? "" : item.getTitle();
        // With no keyword set, or with a keyword not found in the title, the title is set as plain
        // text.
        if (!TextUtils.isEmpty(mKeyWord) && text.contains(mKeyWord)) {
            // Every occurrence is wrapped: for example, title "abab" with keyword "b" becomes
            // "a<font…>b</font>a<font…>b</font>". The result is then parsed as HTML, so any other
            // markup in the title is parsed too.
            word.setText(Html.fromHtml(text.replace(mKeyWord, "<font color=\"#C8102E\">" + mKeyWord + "</font>")));
        } else {
            word.setText(text);
        }
        ((TextView) holder.findViewById(R.id.tv_content_pinyin)).setText(item.getSpell());
        ((TextView) holder.findViewById(R.id.tv_dict_explain)).setText(item.getExplain() == null ? "" : Html.fromHtml(item.getExplain()));
    }
}
