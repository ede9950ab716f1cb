/*
 * Adapter for a flat list built on an expandable list base. It shows one row per item of an
 * IndexLevel3Model and uses that item's key as text. Rows never have children or expand. The row
 * whose position equals mParentSelectedPos is drawn with the selected text color and background.
 */
package com.soldedor.android.classical.index.v2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.datastore.bean.IndexLevel3ItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.index.view.BaseExpandListAdapter;
import com.nd.sdp.imapp.fix.Hack;

public class DepthFourNoHeadAdapter extends BaseExpandListAdapter {

    private IndexLevel3Model data;
    /**
     * A value of -1 matches no row, so nothing is highlighted until a position is set.
     */
    int mParentSelectedPos = -1;

    public DepthFourNoHeadAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(IndexLevel3Model data) {
        // A null model is ignored, so the previous data stays on screen.
        if(data != null){
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getParentCount() {
        Log.e("wh","data"+data);
        // Zero rows while no model is set, or when it has no item list.
        return data != null && data.getItems() != null ? data.getItems().size() : 0;
    }

    @Override
    public int getChildCount(int position) {
        return 0;
    }

    @Override
    public View getParentView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows reuse the holder kept in the view's tag.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_index_depthfour_noheader, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Color and background are set on every call, because a recycled row keeps the look of its
        // last position. With selection 2, row 2 gets the selected color and background, and every
        // other row gets dict_text_666 on white.
        final boolean isSelected = mParentSelectedPos == position;
        int textColorId = !isSelected ? R.color.dict_text_666 : R.color.dict_index_text_selected;
        holder.tvContent.setTextColor(mContext.getResources().getColor(textColorId));
        holder.rlItem.setBackgroundResource(isSelected ? R.color.dict_common_selected_color : android.R.color.white);
        // An empty key shows as an empty string.
        holder.tvContent.setText(TextUtils.isEmpty(data.getItems().get(position).getKey())? "" : data.getItems().get(position).getKey());
        return convertView;
    }

    @Override
    public View getChildView(int parentPosition, int childPosition, View convertView, ViewGroup parent) {
        // With a child count of zero, this is not expected to be called.
        return null;
    }

    @Override
    public boolean isCanExpand(int position){
        return false;
    }


    public int getSelectParentPos() {
        return mParentSelectedPos;
    }

    /**
     * The adapter is not refreshed here, so rows only repaint on the next data-set change.
     */
    public void setSelectedParentPos(int pos) {
        this.mParentSelectedPos = pos;
    }


    static class Holder{
        RelativeLayout rlItem;
        TextView tvContent;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
