package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;

/**
 * A text favorite's row (the row of the other kinds too, with their summary): the text and its
 * source. A text has no page of its own.
 */
public class ListItemText extends ListItemBase {
    public TextView tvContent;
    public TextView tvSrc;

    public ListItemText(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        getLayoutInflater(context).inflate(R.layout.listitem_collections_rich_text, this, true);
        findViewById(R.id.iv_collections_item_linkimage).setVisibility(GONE);
        tvContent = (TextView) findViewById(R.id.tv_collections_item_content);
        tvSrc = (TextView) findViewById(R.id.tv_collections_item_src);
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean visibleDivider, boolean isShowCheckBox) {
        super.setData(favorite, visibleDivider, isShowCheckBox);
        tvContent.setText(getSummary(getContext(), favorite));
        tvSrc.setVisibility(TextUtils.isEmpty(favorite.source) ? GONE : VISIBLE);
        tvSrc.setText(favorite.source);
    }

    @Override
    public void setClickListener(Fragment fragment, int pos) {
    }
}
