/*
 * Fallback row for a favorite whose content type has no dedicated view. It shows a fixed tip in
 * place of the content and does not open a detail page.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;

public class ListItemUnknown extends ListItemBase {
    public TextView tvContent;

    public ListItemUnknown(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initView(Context context) {
        LayoutInflater layoutInflater = getLayoutInflater(context);
        // The layout is attached to this view, so the lookup below finds the text view.
        layoutInflater.inflate(R.layout.listitem_collections_unknown, this, true);

        tvContent = (TextView) findViewById(R.id.tv_collections_item_content);
        super.initView(context);
    }

    @Override
    public void setData(Favorite favorite, boolean visibleDivider, boolean isShowCheckBox) {
        super.setData(favorite, visibleDivider, isShowCheckBox);
        // The favorite's content is ignored, and every unknown item shows the same tip string
        // resource.
        tvContent.setText(R.string.collections_content_type_unknown_tip);
    }

    @Override
    public Favorite getData() {
        // Returns the base class's mFavorite field as it is.
        return mFavorite;
    }

    @Override
    public void setClickListener(Fragment fragment, final int postion) {
        // Unsupported type: no click-through to a detail page
        Log.i("ListItemUnknown", "setClickListener(ListItemUnknown.java): 不支持的类型，不设置点击跳转详情事件");
    }
}
