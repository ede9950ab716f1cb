/*
 * Binds hot search words into list rows and shows each word's character text cut to a display
 * limit.
 */
package com.soldedor.android.classical.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.HotWord;

import java.util.List;

/**
 * 搜索热词显示Adapter
 *
 */

public class HotWordAdapter extends MyBaseAdapter<HotWord> {
    private TextView mTvHotWord;

    public HotWordAdapter(Context context, List<HotWord> list, int layout) {
        super(context, list, layout);
    }

    @Override
    public void convert(ViewHolder holder, HotWord hotWord, int position) {
        mTvHotWord = (TextView) holder.findViewById(R.id.tv_hot_word);
        // Text longer than 17 characters is cut to its first 17 plus "...", so a 20-character word
        // shows characters 0 to 16 and then the dots; a null or empty value clears the row, so a
        // reused view shows no stale text.
        if (!TextUtils.isEmpty(hotWord.getCharacter())) {
            String subString = new String(hotWord.getCharacter());
            if (subString.length() > 17) {
                subString = subString.substring(0, 17) + "...";
            }
            mTvHotWord.setText(subString);
        } else {
            mTvHotWord.setText("");
        }
    }
}
