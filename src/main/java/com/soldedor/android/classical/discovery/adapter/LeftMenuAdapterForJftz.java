/*
 * Binds a two-level expandable catalogue of traditional-category items by filling the hooks of
 * MyBaseExpandableAdapter, with plain strings as group names. Group rows get the same expanded and
 * collapsed styling as the ancient-script adapter, while child rows show each item's title as
 * plain text with no font-tag handling.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedor.android.classical.adapter.MyBaseExpandableAdapter;
import com.soldedor.android.classical.dao.model.LearnInfoForTraditional;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Description :传统目录页适配器
 */
public class LeftMenuAdapterForJftz extends MyBaseExpandableAdapter<String, LearnInfoForTraditional.ItemsBeanX.ItemsBean> {

    /**
     * The lists and the parent and child layout resources are passed unchanged to the base class
     * constructor.
     */
    public LeftMenuAdapterForJftz(Context mContext, List<String> mParentList, List<List<LearnInfoForTraditional.ItemsBeanX.ItemsBean>> mChildList, int parentRes, int childRes) {
        super(mContext, mParentList, mChildList, parentRes, childRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void convertParent(ViewHolder holder, String name, int position, boolean isExpand) {
        // The parent layout must contain ll_root, tv_group and iv_group_arrow, since each is
        // looked up through the holder on every bind.
        View rootView =  holder.findViewById(R.id.ll_root);
        TextView tvGroup = (TextView) holder.findViewById(R.id.tv_group);
        ImageView ivArrow = (ImageView) holder.findViewById(R.id.iv_group_arrow);
        tvGroup.setTypeface(DictionaryComponent.typeFaceFzXssk);
        tvGroup.setText(name);
        // All three of background, text colour and arrow are set in both branches, so a reused row
        // always matches its group's current expanded state.
        if(isExpand){
            rootView.setBackgroundColor(mContext.getResources().getColor(R.color.dict_common_selected_color));
            tvGroup.setTextColor(mContext.getResources().getColor(R.color.white));
            ivArrow.setImageResource(R.drawable.dict_icon_discovery_arrow_open);
        }else{
            rootView.setBackgroundColor(mContext.getResources().getColor(R.color.dict_index_text_selected));
            tvGroup.setTextColor(mContext.getResources().getColor(R.color.dict_text_666));
            ivArrow.setImageResource(R.drawable.dict_icon_discovery_arrow_close);
        }
    }

    @Override
    public void convertChild(ViewHolder holder, LearnInfoForTraditional.ItemsBeanX.ItemsBean item, int parentPosition, int childPosition, boolean isLastChild) {
        TextView tvChild = (TextView) holder.findViewById(R.id.tv_child);
        // Only the title is used; unlike the ancient-script adapter, no font-tag check runs on it.
        String title = item.getTitle();
        tvChild.setTypeface(DictionaryComponent.typeFaceFzXssk);
        tvChild.setText(title);
    }
}
