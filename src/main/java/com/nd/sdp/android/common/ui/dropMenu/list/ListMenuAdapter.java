/*
 * Adapter for the menu's ListView. It keeps its rows in one list that rejects null and duplicate
 * items. getCount, getItem and getData all read that same list, so the list view and
 * DropListMenu's size calculation see the same rows. Each row is inflated once and reused through
 * a ViewHolder stored in its tag. The shared show-icon flag decides for every row whether the icon
 * is shown.
 */
package com.nd.sdp.android.common.ui.dropMenu.list;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.badge.IBadgeData;
import com.nd.sdp.android.common.ui.badge.NdBadge;
import com.nd.sdp.android.common.ui.dropMenu.base.IDropMenuDataItem;

import java.util.ArrayList;
import java.util.List;

public class ListMenuAdapter<T extends IDropMenuDataItem> extends BaseAdapter implements IListMenuAdapter<T>{
    /**
     * Duplicates are detected with equals.
     */
    private final List<T> mDataList = new ArrayList<>();
    private boolean mShowIcon;
    private IListMenu mMenu;

    public ListMenuAdapter(IListMenu listMenu){
        this.mMenu = listMenu;
    }

    /**
     * 是否显示图标
     */
    @Override
    public boolean isShowIcon(){
        return mShowIcon;
    }
    /**
     * 设置item是否显示图标属性
     */
    @Override
    public ListMenuAdapter setShowIcon(boolean showIcon){
        // Neither this setter nor the data setters refresh the list; the caller must call
        // notifyDataSetChanged.
        mShowIcon = showIcon;
        return this;
    }

    @Override
    public List<T> getData(){
        // Returns the live internal list, so changes made through it skip the null and duplicate
        // checks.
        return mDataList;
    }

    @Override
    public ListMenuAdapter setData(List<T> data){
        // Goes through addData, so nulls and repeated entries in the incoming list are dropped; a
        // null list just empties the menu.
        mDataList.clear();
        for(int i = 0; data != null && i < data.size(); i++){
            addData(data.get(i));
        }
        return this;
    }

    @Override
    public ListMenuAdapter addData(T data){
        if(data != null && !mDataList.contains(data))
            mDataList.add(data);
        return this;
    }


    @Override
    public int getCount(){
        return mDataList.size();
    }

    /**
     * Follows the same rules as addData.
     */
    public ListMenuAdapter addItem(T data){
        if(data != null && !mDataList.contains(data))
            mDataList.add(data);
        return this;
    }

    public ListMenuAdapter clearData(){
        mDataList.clear();
        return this;
    }

    @Override
    public T getItem(int position){
        // A position out of range gives null rather than throwing, and DropListMenu's click
        // handler accepts null.
        return mDataList.size() > position && position >= 0 ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position){
        // Every row reports id 0.
        return 0;
    }

    public int[] calculateWH(){
        return new int[]{1, 2};
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        if(view == null){
            // The holder and the 44dp minimum height are set only when a row is inflated; reused
            // rows keep them.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ele_com_nd_drop_menu_list_item, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            view.setMinimumHeight(ResourceUtils.dpToPx(viewGroup.getContext(), 44));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        T data = getItem(i);
        if(holder != null && data != null){
            holder.tv.setText(data.getText());
            if(isShowIcon()){
                holder.iv.setVisibility(View.VISIBLE);
                // Clearing the image first stops a reused row from showing its old icon while
                // Glide loads. A URL is used ahead of the resource id.
                holder.iv.setImageDrawable(null);
                if(!TextUtils.isEmpty(data.getIconUrl())){
                    Glide.with(holder.iv.getContext()).load(data.getIconUrl()).into(holder.iv);
                }else{
                    holder.iv.setImageResource(data.getIconResId());
                }

            }else{
                holder.iv.setVisibility(View.GONE);
            }

            IBadgeData bg = data.getBadgeData();
            if(bg == null){
                holder.badge.setVisibility(View.GONE);
            }else{
                // This cast requires the text view to sit inside a LinearLayout in the row layout.
                LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) holder.tv.getLayoutParams();

                holder.badge.setVisibility(View.VISIBLE);
                // The left padding is kept; the right padding is 15dp for dot badges and 10dp for
                // other types.
                int left = holder.parent.getPaddingLeft();
                if("dot".equals(bg.getType())){
                    holder.parent.setPadding(left, 0, ResourceUtils.dpToPx(holder.badge.getContext(), 15), 0);
                }else{
                    holder.parent.setPadding(left, 0, ResourceUtils.dpToPx(holder.badge.getContext(), 10), 0);
                }

                // With a text badge the text has weight 0 and wraps its content, so the badge sits
                // right after it. Otherwise weight 1 makes the text take up the free space.
                if("text".equals(bg.getType())){
                    tvLp.weight = 0;
                }else{
                    tvLp.weight = 1;
                }

                holder.badge.setBadgeData(bg);
            }
        }
        return view;
    }

    private static class ViewHolder{
        public View parent;
        public TextView tv;
        public NdBadge badge;
        public ImageView iv;

        public ViewHolder(View view){
            this.parent = view;
            // When the view is null all three child fields stay null.
            if(view != null){
                this.tv = (TextView) view.findViewById(R.id.tv);
                this.iv = (ImageView) view.findViewById(R.id.iv);
                this.badge = (NdBadge) view.findViewById(R.id.badge);
            }
        }
    }
}
