/*
 * Fills each cell of a traditional-character grid with one string. The typeface depends on whether
 * StringUtil reports the text as uncommon, a bracketed part is cut out, and text that holds a
 * <font tag goes through CommonUtils.replaceFont before display. ContentAdapterForHzyl builds one
 * of these per traditional row, from the row title split on "、".
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.widget.TextView;

import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.StringUtil;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class GridViewAdapterForHzyl extends MyBaseAdapter<String> {
    TextView mTvContent;

    public GridViewAdapterForHzyl(Context context, List<String> list, int layout) {
        super(context, list, layout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    String mImgRealPath;

    @Override
    public void convert(ViewHolder holder, String t, int position) {
        // Looked up on every convert call, so the field only holds the cell bound most recently.
        mTvContent = (TextView) holder.findViewById(R.id.tv_content);
        if (StringUtil.isUncommonCharacter(t)) {
            mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
        } else {
            mTvContent.setTypeface(DictionaryComponent.typeFaceFzXkt);
        }

        // Cuts from the first "(" through the first ")", then removes every copy of that text;
        // "髮(fa)" becomes "髮".
        if (t.contains("(")) {
            String substring = t.substring(t.indexOf("("), t.indexOf(")") + 1);
            t = t.replace(substring, "");
        }

        // Text with a <font tag goes to replaceFont with the Hzxy-shusongfont pattern and 41; any
        // other text is shown unchanged.
        if (t.contains("<font")) {
            String text = CommonUtils.replaceFont(t, "<font face=\"Hzxy-shusongfont\".*?</font>", 41);
            mTvContent.setText(text);
        } else {
            mTvContent.setText(t);
        }
    }

    public void setImgRealPath(String imgRealPath) {
        this.mImgRealPath = imgRealPath;
    }
}
