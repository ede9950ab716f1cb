/*
 * Binds VCommonData items to rows with a title, an optional numeric index, an explanation line and
 * a hidden description panel. Each item's upOrDown value decides the layout: 0 shows the down
 * arrow, hides the description and clips the explanation to one line ending in an ellipsis; any
 * other value hides the arrow, shows the description and lets the explanation wrap. Clicking the
 * header toggles that value and clicking the open description closes it; both then call
 * notifyDataSetChanged so convert redraws the rows from the stored state.
 */
package com.soldedor.android.classical.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.model.VCommonData;
import com.soldedor.android.classical.view.HTMLViewForImg;

import java.util.List;

public class AppendixInfoTwoAdapter extends MyBaseAdapter<VCommonData> {


  RelativeLayout rtContentShow;
  HTMLViewForImg tvTitle;
  TextView tvContent;
  HTMLViewForImg tvTitleExplain;
  ImageView ivShow;
  HTMLViewForImg tvDesc;
  ImageView ivShowBottom;
  RelativeLayout rtDesc;
  TextView tvTitleIndex;

  public AppendixInfoTwoAdapter(Context context, List<VCommonData> datas, int layoutId) {
    super(context, datas, layoutId);
  }

  @Override
  public void convert(ViewHolder holder, final VCommonData vCommonData, int position) {
    rtContentShow = (RelativeLayout) holder.findViewById(R.id.rt_content_show);
    tvTitle = (HTMLViewForImg) holder.findViewById(R.id.tv_title);
    tvContent = (TextView) holder.findViewById(R.id.tv_content);
    ivShow = (ImageView) holder.findViewById(R.id.iv_show);
    tvTitleExplain = (HTMLViewForImg) holder.findViewById(R.id.tv_title_explain);
    tvDesc = (HTMLViewForImg) holder.findViewById(R.id.tv_desc);
    ivShowBottom = (ImageView) holder.findViewById(R.id.iv_show_bottom);
    rtDesc = (RelativeLayout) holder.findViewById(R.id.rt_desc);
    tvTitleIndex = (TextView) holder.findViewById(R.id.tv_title_index);

    //title background
    if (vCommonData.getShowBg() == 0) {
      tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
    } else {
      tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.dict_fl2_serach_result));
    }

    //title
    String title = vCommonData.getTitle();
    // Empty or null titles get plain empty text so a recycled view does not keep the previous
    // item's title; the same holds for the explanation and description below.
    if (!TextUtils.isEmpty(title)) {
      tvTitle.setContentText(vCommonData.getTitle());
    } else {
      tvTitle.setText("");
    }

    //titleIndex
    if (vCommonData.getTitleIndex() > 0) {
      tvTitleIndex.setText(String.valueOf(vCommonData.getTitleIndex()));
      tvTitleIndex.setVisibility(View.VISIBLE);
    } else {
      tvTitleIndex.setVisibility(View.GONE);
    }

    //titleExplain

    if (!TextUtils.isEmpty(vCommonData.getTitleExplain())) {
      tvTitleExplain.setContentText(vCommonData.getTitleExplain());
    } else {
      tvTitleExplain.setText("");
    }

    //desc
    String desc = vCommonData.getDescription();
    if (!TextUtils.isEmpty(desc)) {
      // Two full-width spaces indent the first line of the description.
      tvDesc.setContentText("\u3000\u3000" + vCommonData.getDescription());
    } else {
      tvDesc.setText("");
    }

    // tvContent is always hidden and the arrow image is always reset to the down drawable; only
    // the arrow's visibility changes with the state.
    tvContent.setVisibility(View.GONE);
    ivShow.setImageResource(R.drawable.dict_common_item_down);

    if (vCommonData.getUpOrDown() == 0) {
      ivShow.setVisibility(View.VISIBLE);
      rtDesc.setVisibility(View.GONE);
      tvTitleExplain.setSingleLine(true);
      tvTitleExplain.setEllipsize(TextUtils.TruncateAt.END);
    } else {
      ivShow.setVisibility(View.GONE);
      rtDesc.setVisibility(View.VISIBLE);
      tvTitleExplain.setSingleLine(false);
      tvTitleExplain.setEllipsize(TextUtils.TruncateAt.START);
    }

    rtContentShow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (vCommonData.getUpOrDown() == 0) {
          vCommonData.setUpOrDown(1);
          rtDesc.setVisibility(View.VISIBLE);
          ivShow.setVisibility(View.GONE);
          tvTitleExplain.setSingleLine(false);
          tvTitleExplain.setEllipsize(TextUtils.TruncateAt.START);
        } else {
          vCommonData.setUpOrDown(0);
          rtDesc.setVisibility(View.GONE);
          ivShow.setVisibility(View.VISIBLE);
          tvTitleExplain.setSingleLine(true);
          tvTitleExplain.setEllipsize(TextUtils.TruncateAt.END);
        }
        notifyDataSetChanged();
      }
    });

    // Closing from the description only resets visibility here; the explanation's line mode is
    // restored when notifyDataSetChanged rebinds the row with upOrDown 0.
    rtDesc.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        vCommonData.setUpOrDown(0);
        rtDesc.setVisibility(View.GONE);
        ivShow.setVisibility(View.VISIBLE);
        notifyDataSetChanged();
      }
    });

  }
}
