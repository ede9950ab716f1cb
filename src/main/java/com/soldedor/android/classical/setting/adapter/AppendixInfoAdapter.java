/*
 * Binds VCommonData items to expandable list rows: row 0 shows only its title, while every other
 * row shows a title plus an HTML description that the header opens or closes. The open state lives
 * in each item's upOrDown value (0 closed, any other value open), so it survives view recycling. A
 * click flips that value, updates the views and asks the adapter to rebind.
 */
package com.soldedor.android.classical.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.VCommonData;
import com.soldedor.android.classical.view.HTMLViewForImg;

import java.util.List;

public class AppendixInfoAdapter extends MyBaseAdapter<VCommonData> {

  /**
   * Row views are looked up again on every convert call, so these fields point at the most
   * recently bound row.
   */
  HTMLViewForImg mTvContent;
  RelativeLayout mRlContent;
  HTMLViewForImg mTvTitle;
  ImageView mIvShow;


  public AppendixInfoAdapter(Context context, List<VCommonData> datas, int layoutId) {
    super(context, datas, layoutId);
  }

  @Override
  public void convert(ViewHolder holder, final VCommonData vCommonData,int position) {
    mRlContent = (RelativeLayout) holder.findViewById(R.id.rt_content_show);
    mTvTitle = (HTMLViewForImg) holder.findViewById(R.id.tv_title);
    mIvShow = (ImageView) holder.findViewById(R.id.iv_show);
    mTvContent = (HTMLViewForImg) holder.findViewById(R.id.tv_content);
    // The first item acts as a header, so its description and arrow are hidden.
    if (position == 0) {
      mTvTitle.setContentText(vCommonData.getTitle());
      mTvContent.setVisibility((View.GONE));
      mIvShow.setVisibility(View.GONE);
      // An empty listener replaces any toggle left on a recycled view, so clicking the header does
      // nothing.
      mRlContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
      });
    } else {
      mTvTitle.setContentText(vCommonData.getTitle());
      //for Html String
      String content = vCommonData.getDescription().replace("\n", "<br/>");
      content = content.replace("\r", "\u3000\u3000");
      content = content.replaceAll("\\uE010",". ");
      mTvContent.setContentText("\u3000\u3000" + content);
      mTvContent.setVisibility(View.GONE);
      mIvShow.setVisibility(View.VISIBLE);
      if (vCommonData.getUpOrDown() == 0) {
        mTvContent.setVisibility(View.GONE);
        mIvShow.setImageResource(R.drawable.dict_common_item_down);
      } else {
        mTvContent.setVisibility(View.VISIBLE);
        mIvShow.setImageResource(R.drawable.dict_common_item_up);
      }
      mRlContent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (vCommonData.getUpOrDown() == 0) {
            vCommonData.setUpOrDown(1);
            mTvContent.setVisibility(View.VISIBLE);
            mIvShow.setImageResource(R.drawable.dict_common_item_up);
          } else {
            vCommonData.setUpOrDown(0);
            mTvContent.setVisibility(View.GONE);
            mIvShow.setImageResource(R.drawable.dict_common_item_down);
          }
          notifyDataSetChanged();
        }
      });
    }
  }
}
