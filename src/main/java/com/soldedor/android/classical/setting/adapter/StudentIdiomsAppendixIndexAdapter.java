/*
 * Binds index letters to rows and paints the row at selectItem with the highlight background and
 * white text, while all other rows get a white background and dark gray text.
 */
package com.soldedor.android.classical.setting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.adapter.MyBaseAdapter;
import com.soldedor.android.classical.dao.http.entity.StudentIdiomsAppendixEntity;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.List;

public class StudentIdiomsAppendixIndexAdapter extends MyBaseAdapter<StudentIdiomsAppendixEntity.ItemsBean> {
  RelativeLayout mRootView;
  TextView mTvTitle;

  /**
   * Position of the highlighted row; it starts at 0, so the first row is highlighted until another
   * value is set.
   */
  int selectItem;

  public StudentIdiomsAppendixIndexAdapter(Context context, List<StudentIdiomsAppendixEntity.ItemsBean> datas, int layoutId) {
    super(context, datas, layoutId);
  }

  @Override
  public void convert(ViewHolder holder, final StudentIdiomsAppendixEntity.ItemsBean itemsBean, int position) {
    mRootView = (RelativeLayout) holder.findViewById(R.id.rl_index);
    mTvTitle = (TextView) holder.findViewById(R.id.index_tv);
    mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);

    mTvTitle.setText(itemsBean.getLetter());
    // Both branches set every visual property, so a recycled row never keeps a previous row's
    // highlight.
    if (selectItem == position) {
      mRootView.setSelected(true);
      mRootView.setPressed(true);
      mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.dict_common_selected_color));
      mTvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
    } else  {
      mRootView.setSelected(false);
      mRootView.setPressed(false);
      mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
      mTvTitle.setTextColor(Color.parseColor("#333333"));
    }

  }

  /**
   * Only stores the position; rows repaint once the adapter rebinds them, for example after
   * notifyDataSetChanged.
   */
  public void setSelectItem(int selectItem) {
    this.selectItem = selectItem;
  }
}
