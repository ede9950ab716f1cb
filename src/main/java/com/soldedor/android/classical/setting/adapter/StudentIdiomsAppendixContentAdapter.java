/*
 * Shows appendix words in a custom typeface, highlighting in the title each character of the
 * bold-tag text taken from the raw entry, and shows the description only when it is non-empty.
 */
package com.soldedor.android.classical.setting.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.http.entity.StudentIdiomsAppendixEntity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StudentIdiomsAppendixContentAdapter extends MyBaseAdapter<StudentIdiomsAppendixEntity.ItemsBean.WordsBean> {
  TextView mTvTitle;
  TextView mTvContent;

  public StudentIdiomsAppendixContentAdapter(Context context, List<StudentIdiomsAppendixEntity.ItemsBean.WordsBean> datas, int layoutId) {
    super(context, datas, layoutId);
  }

  @Override
  public void convert(ViewHolder holder, final StudentIdiomsAppendixEntity.ItemsBean.WordsBean wordsBean, int position) {

    mTvTitle = (TextView) holder.findViewById(R.id.tv_title);
    mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);

    mTvContent = (TextView) holder.findViewById(R.id.tv_content);
    mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);

    String title = wordsBean.getCharacter();
    // The highlight text is read from the raw string before delHTMLTag strips the markup from the
    // title.
    String colorText = CommonUtils.getBoldTagContent(title);
    title = CommonUtils.delHTMLTag(title);


    mTvTitle.setText(matcherSearchTitle(mContext.getResources().getColor(R.color.dict_common_selected_color), title, colorText));

    // Hiding the content view when desc is empty keeps a recycled row from showing an old
    // description.
    if (TextUtils.isEmpty(wordsBean.getDesc())) {
      mTvContent.setVisibility(View.GONE);
    } else {
      mTvContent.setVisibility(View.VISIBLE);
      mTvContent.setText(wordsBean.getDesc());
    }

  }

  /**
   * Colors every occurrence in str of each character of keyword, one character at a time, using a
   * literal, case-insensitive match. For example, str "abcab" with keyword "ab" colors positions
   * 0, 1, 3 and 4. A repeated keyword character adds a second span over the same places, and an
   * empty keyword returns str uncolored.
   */
  public static SpannableString matcherSearchTitle(int color, String str, String keyword) {
    SpannableString s = new SpannableString(str);
    char[] chars = keyword.toCharArray();

    for (char c : chars) {

      Pattern p = Pattern.compile(String.valueOf(c), Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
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
