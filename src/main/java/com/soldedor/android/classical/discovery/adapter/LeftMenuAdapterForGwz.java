/*
 * Binds a two-level expandable catalogue of ancient-script items by filling the hooks of
 * MyBaseExpandableAdapter, with plain strings as group names. convertParent styles a group row as
 * expanded or collapsed, and convertChild shows an item's word, sending words that contain a font
 * tag through CommonUtils.replaceFont.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedor.android.classical.adapter.MyBaseExpandableAdapter;
import com.soldedor.android.classical.dao.model.LearnInfoForAncient;
import com.soldedor.android.classical.utils.CommonUtils;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Description :古文字目录页适配器
 */
public class LeftMenuAdapterForGwz extends MyBaseExpandableAdapter<String, LearnInfoForAncient.ItemsBeanX.ItemsBean> {

    /**
     * The lists and the parent and child layout resources are handed unchanged to the base class
     * constructor.
     */
    public LeftMenuAdapterForGwz(Context mContext, List<String> mParentList, List<List<LearnInfoForAncient.ItemsBeanX.ItemsBean>> mChildList, int parentRes, int childRes) {
        super(mContext, mParentList, mChildList, parentRes, childRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void convertParent(ViewHolder holder, String name, int position, boolean isExpand) {
        // Views are looked up through the holder on each bind, so the parent layout must contain
        // ll_root, tv_group and iv_group_arrow.
        View rootView =  holder.findViewById(R.id.ll_root);
        TextView tvGroup = (TextView) holder.findViewById(R.id.tv_group);
        ImageView ivArrow = (ImageView) holder.findViewById(R.id.iv_group_arrow);
        tvGroup.setTypeface(DictionaryComponent.typeFaceFzXssk);
        tvGroup.setText(name);
        // Both branches set the background, the text colour and the arrow, so a reused row never
        // keeps the other state's look: expanded uses the selected colour, white text and the open
        // arrow.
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
    public void convertChild(ViewHolder holder, LearnInfoForAncient.ItemsBeanX.ItemsBean item, int parentPosition, int childPosition, boolean isLastChild) {
        TextView tvChild = (TextView) holder.findViewById(R.id.tv_child);
        // getWord must be non-null, since contains is called on it below.
        String word = item.getWord();
        tvChild.setTypeface(DictionaryComponent.typeFaceFzXssk);
        // Words holding a font tag go through replaceFont with the Hzxy-shusongfont pattern and
        // the argument 17, where the group adapter passes 18 for its titles; other words are set
        // as they are.
        if(word.contains("<font")){
            tvChild.setText(CommonUtils.replaceFont(word, "<font face=\"Hzxy-shusongfont\".*?</font>",17));
        }else{
            tvChild.setText(word);
        }
    }
}
