/*
 * Binds each ancient-script content entry to one grid cell. A title that contains the ${ref_path}
 * placeholder is treated as an image path and loaded with Glide. Any other title is shown as text
 * in a typeface chosen by the entry's mode. ContentAdapterForHzyl builds one of these per ancient
 * row and sets the base path before attaching it, so the placeholder is replaced from the first
 * layout on.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.LearnInfoForAncient;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class AncientAdapter extends MyBaseAdapter<LearnInfoForAncient.ItemsBeanX.ItemsBean.ContentBean> {

    /**
     * Mode strings matched with case-sensitive equals against the entry's mode in convert to pick
     * a typeface.
     */
    public static final String JIAGUWEN = "JIAGUWEN";
    public static final String JIAGUWEN2 = "JIAGUWEN2";
    public static final String RJXIAOZHUAN = "RJXIAOZHUAN";
    public static final String JINWEN = "JINWEN";
    public static final String IMAGE = "IMAGE";
    /**
     * Looked up again on every convert call, so these fields only ever hold the views of the cell
     * bound most recently.
     */
    TextView mTvTitle;
    ImageView mIvWord;
    TextView mTvName;

    public AncientAdapter(Context context, List<LearnInfoForAncient.ItemsBeanX.ItemsBean.ContentBean> list, int layout) {
        super(context, list, layout);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    String mImgRealPath;

    @Override
    public void convert(ViewHolder holder, LearnInfoForAncient.ItemsBeanX.ItemsBean.ContentBean t, int position) {
        mTvTitle = (TextView) holder.findViewById(R.id.tv_title);
        mIvWord = (ImageView) holder.findViewById(R.id.iv_word);
        mTvName = (TextView) holder.findViewById(R.id.tv_name);

        // The image and text views share the cell, and exactly one of them is made visible for
        // each entry.
        if (t.getTitle().contains("${ref_path}")) {
            mTvTitle.setVisibility(View.GONE);
            mIvWord.setVisibility(View.VISIBLE);

            String url = t.getTitle();
            // Example: with base path "/data/img/" and title "${ref_path}a.png", Glide loads
            // "/data/img/a.png"; with no base path set, the placeholder is removed and just
            // "a.png" is loaded.
            url = url.replace("${ref_path}", TextUtils.isEmpty(mImgRealPath) ? "" : mImgRealPath);

            Glide.with(mContext).load(url).into(mIvWord);
            mTvName.setText(t.getType());

        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mIvWord.setVisibility(View.GONE);

            // A mode that matches none of the four constants leaves whatever typeface the TextView
            // already has.
            if (t.getMode().equals(JIAGUWEN)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXJgw);
            } else if (t.getMode().equals(JIAGUWEN2)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXJgw2);
            } else if (t.getMode().equals(RJXIAOZHUAN)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXXZ);
            } else if (t.getMode().equals(JINWEN)) {
                mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXJw);
            }

            mTvTitle.setText(t.getTitle());
            mTvName.setText(t.getType());
        }
    }

    public void setImgRealPath(String imgRealPath) {
        this.mImgRealPath = imgRealPath;
    }
}
