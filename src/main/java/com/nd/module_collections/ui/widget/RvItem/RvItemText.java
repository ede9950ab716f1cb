/*
 * Binds a search result's row. The summary that ListItemBase.getSummary builds is shown with the
 * search keyword coloured, and the favorite's source is shown below it. The audio, file, image,
 * link and video rows reuse this binding unchanged.
 */
package com.nd.module_collections.ui.widget.RvItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;

/**
 * A search result's row (of every kind, with its summary): the keyword stands out in the text.
 */
public class RvItemText extends RvItemBase {
    public TextView tvContent;
    public TextView tvSrc;

    public RvItemText(Context context, View convertView) {
        super(context, convertView);
        // The views are looked up once per holder, so a recycled row's setData only rebinds the
        // text.
        tvContent = (TextView) convertView.findViewById(R.id.tv_collections_item_content);
        tvSrc = (TextView) convertView.findViewById(R.id.tv_collections_item_src);
    }

    @Override
    public void setData(Favorite favorite, String tab) {
        super.setData(favorite, tab);
        // The keyword's highlight colour comes from the module's link colour resource.
        int color = mContext.getResources().getColor(R.color.collections_link_num_color);
        // The tab argument is the search keyword, which the base class keeps as mKeyword, and it
        // is the text that gets highlighted.
        tvContent.setText(CommonUtils.highlightTextWithEmoji(ListItemBase.getSummary(mContext, favorite), tab, color));
        // Unlike ListItemText, this row never hides the source view, even when the source is
        // empty.
        tvSrc.setText(favorite.source);
    }
}
