/*
 * Fills each product row with an image, title and content, loading the image through Glide after
 * replacing the ${ref_path} placeholder with PackageUtils.CS_DOMAIN.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.soldedor.android.classical.utils.PackageUtils;

import java.util.List;

public class EduProductsAdapter extends MyBaseAdapter<EduProducts.ItemsBean> {
    /**
     * These fields are reassigned on every convert call, so they only point at the views of the
     * row bound last.
     */
    ImageView mIv;
    TextView mTvTitle;
    TextView mTvContent;
    String sFefPath = PackageUtils.CS_DOMAIN;
    public EduProductsAdapter(Context context, List<EduProducts.ItemsBean> people, int layoutId) {
        super(context, people, layoutId);
    }
    @Override
    public void convert(ViewHolder holder, EduProducts.ItemsBean itemsBean, int position) {
        mIv=(ImageView) holder.findViewById(R.id.iv);
        mTvTitle=(TextView) holder.findViewById(R.id.tv_title);
        mTvContent=(TextView) holder.findViewById(R.id.tv_content);
        String imgPath = itemsBean.getImg_url().replace("${ref_path}",sFefPath);
        Glide.with(mContext).load(imgPath).into(mIv);
        mTvTitle.setText(itemsBean.getTitle());
        mTvContent.setText(itemsBean.getContent());
    }
}
