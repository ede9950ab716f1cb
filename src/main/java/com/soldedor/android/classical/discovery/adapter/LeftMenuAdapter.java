/*
 * Lists learning items in a ListView and picks which item fields to show from the column title
 * given at construction. Under "小知识" both tv_title and tv_content are filled; the other known
 * titles fill tv_title only, from either the word or the title.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.LearnInfo;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.List;

/**
 * ListView的适配器
 */

public class LeftMenuAdapter extends MyBaseAdapter<LearnInfo.ItemsBean> {
    /**
     * Reassigned on every convert call, so these fields only point at the views of the row bound
     * last.
     */
    TextView mTvTitle;
    TextView mTvContent;
    String mTitle;
    public LeftMenuAdapter(Context context, List<LearnInfo.ItemsBean> people, int layoutId,String title) {
        super(context, people, layoutId);
        mTitle=title;
    }

    @Override
    public void convert(ViewHolder holder,LearnInfo.ItemsBean itemsBean, int position) {
        mTvTitle=(TextView) holder.findViewById(R.id.tv_title);
        mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
        if (itemsBean!=null){
            // A title that matches none of these branches sets no text, so the row keeps whatever
            // title text it already had.
            if (mTitle.equals("小知识")){
                mTvContent=(TextView) holder.findViewById(R.id.tv_content);
                mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                mTvTitle.setText(itemsBean.getWord());
                mTvContent.setText(itemsBean.getTitle());
            }else if (mTitle.equals("字理")){
                mTvTitle.setText(itemsBean.getWord());
            }else if(mTitle.equals("辨析")){
                mTvTitle.setText(itemsBean.getTitle());
            }else if(mTitle.equals("注意")){
                mTvTitle.setText(itemsBean.getWord());
            }else if(mTitle.equals("相近字")){
                mTvTitle.setText(itemsBean.getTitle());
            }else if(mTitle.equals("易错笔顺")){
                mTvTitle.setText(itemsBean.getWord());
            }
        }
    }
}
