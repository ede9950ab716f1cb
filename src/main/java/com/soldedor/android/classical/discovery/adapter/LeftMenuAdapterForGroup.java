/*
 * Supplies rows for a PinnedSectionListView from one flat list, where an item whose identifier is
 * null or zero-length becomes a pinned header showing its letter and every other item becomes an
 * entry row. getItemViewType decides the row kind, isItemViewTypePinned marks headers for pinning,
 * and getView inflates or reuses the matching holder before binding. The title given to the
 * constructor is compared against six fixed strings, in getItemLayout to pick the entry layout and
 * in getView to pick which item fields fill the row, so it must be non-null.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldedor.android.classical.dao.model.LearnInfoForGroup;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.PinnedSectionListView;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Description :[小知识]、[字理]、[辨析]、[注意]、[形近字]、[易错笔顺]目录页适配器
 */
public class LeftMenuAdapterForGroup extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    /**
     * Flat list of header and entry items in display order; it may be null, which getCount reports
     * as an empty list.
     */
    private List<LearnInfoForGroup.ItemsBeanX.ItemsBean> mList;
    /**
     * Category title that selects the entry layout and the bound fields; it is compared with
     * equals, so a null title throws in getView and getItemLayout.
     */
    private String mTitle;
    /**
     * Row kinds returned by getItemViewType; only the section kind is reported as pinned.
     */
    private final int TYPE_ITEM_SECTION = 0;
    private final int TYPE_ITEM_NORMAL = 1;

    public LeftMenuAdapterForGroup(Context mContext,String mTitle, List<LearnInfoForGroup.ItemsBeanX.ItemsBean> mList) {
        this.mContext = mContext;
        this.mTitle = mTitle;
        this.mList = mList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions stay below getCount, which is 0 for a null list, so getIdentifier is reached
        // only when the list exists.
        LearnInfoForGroup.ItemsBeanX.ItemsBean itemsBean = getItem(position);
        // TextUtils.isEmpty is true for both null and zero-length text; e.g. identifiers [null,
        // "a1", "a2"] give types 0, 1, 1, so the first row is a header.
        return TextUtils.isEmpty(itemsBean.getIdentifier()) ? TYPE_ITEM_SECTION :  TYPE_ITEM_NORMAL;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header rows are reported to PinnedSectionListView as pinned.
        return viewType == TYPE_ITEM_SECTION;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LearnInfoForGroup.ItemsBeanX.ItemsBean getItem(int position) {
        // With a non-null list, a position outside its range throws from List.get rather than
        // returning null.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LearnInfoForGroup.ItemsBeanX.ItemsBean itemsBean = getItem(position);
        if (type ==  TYPE_ITEM_SECTION) {
            HolderSection holder;
            // A new header view is inflated unless the recycled view carries a HolderSection tag;
            // the tag check keeps an entry row's Holder from being cast here, and any recycled
            // LinearLayout is also discarded and rebuilt.
            if (convertView == null || convertView instanceof LinearLayout || convertView.getTag() == null || !(convertView.getTag() instanceof HolderSection)){
                holder = new HolderSection();
                // Inflating with a null parent means no layout params from the list view are
                // applied to the new root.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discovery_catalog_subgroup, null);
                holder.tvSectionContent = (TextView) convertView.findViewById(R.id.tv_section_content);
                // The holder goes into the tag so the else branch can reuse the looked-up view on
                // the next bind.
                convertView.setTag(holder);
            }
            else{
                holder = (HolderSection) convertView.getTag();
            }
            // Header rows show the item's letter, not its identifier, in the shared typeface.
            if(itemsBean != null){
                holder.tvSectionContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                holder.tvSectionContent.setText(itemsBean.getLetter());
            }

        } else if(type == TYPE_ITEM_NORMAL){
            Holder holder;
            // Same recycling rule as for headers, but requiring a Holder tag so a header's
            // HolderSection is never cast to Holder.
            if (convertView == null || convertView instanceof LinearLayout || convertView.getTag() == null || !(convertView.getTag() instanceof Holder)){
                holder = new Holder();
                // The layout comes from getItemLayout and so depends on mTitle; for a title
                // matching none of the six it is 0.
                convertView = LayoutInflater.from(mContext).inflate(getItemLayout(), null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            }
            else{
                holder = (Holder) convertView.getTag();
            }
            if(itemsBean != null){
                holder.tvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
                // The first title fills both the title line with the word and the content line
                // with the item title; every other branch fills only tvTitle and leaves tvContent
                // as it was.
                if(mTitle.equals("\u5c0f\u77e5\u8bc6")){
                    holder.tvTitle.setText(itemsBean.getWord());
                    holder.tvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
                    holder.tvContent.setText(itemsBean.getTitle());
                }else if(mTitle.equals("\u5b57\u7406")){
                    holder.tvTitle.setText(itemsBean.getWord());
                }else if(mTitle.equals("\u8fa8\u6790")){
                    // Titles containing a font tag go through CommonUtils.replaceFont with a
                    // pattern for the Hzxy-shusongfont face tag and the argument 18; others are
                    // shown as they are. getTitle must be non-null here because contains is called
                    // on it.
                    if(itemsBean.getTitle().contains("<font")){
                        holder.tvTitle.setText(CommonUtils.replaceFont(itemsBean.getTitle(), "<font face=\"Hzxy-shusongfont\".*?</font>",18));
                    }else{
                        holder.tvTitle.setText(itemsBean.getTitle());
                    }
                }else if(mTitle.equals("\u6ce8\u610f")){
                    holder.tvTitle.setText(itemsBean.getWord());
                }else if(mTitle.equals("\u5f62\u8fd1\u5b57")){
                    holder.tvTitle.setText(itemsBean.getTitle());
                }else if(mTitle.equals("\u6613\u9519\u7b14\u987a")){
                    holder.tvTitle.setText(itemsBean.getWord());
                }
            }
        }
        return convertView;
    }

    /**
     * Maps mTitle to the entry layout: the first title uses item_discovery_catalog_1, which is the
     * one with a content line, the other five share item_discovery_catalog_2, and any other title
     * yields 0.
     */
    public int getItemLayout(){
        int layoutId = 0;
        if(mTitle.equals("\u5c0f\u77e5\u8bc6")){
            layoutId = R.layout.item_discovery_catalog_1;
        }else if(mTitle.equals("\u5b57\u7406")){
            layoutId = R.layout.item_discovery_catalog_2;
        }else if(mTitle.equals("\u8fa8\u6790")){
            layoutId = R.layout.item_discovery_catalog_2;
        }else if(mTitle.equals("\u6ce8\u610f")){
            layoutId = R.layout.item_discovery_catalog_2;
        }else if(mTitle.equals("\u5f62\u8fd1\u5b57")){
            layoutId = R.layout.item_discovery_catalog_2;
        }else if(mTitle.equals("\u6613\u9519\u7b14\u987a")){
            layoutId = R.layout.item_discovery_catalog_2;
        }
        return layoutId;
    }

    /**
     * Holder for entry rows; tvContent is only written for the first title.
     */
    class Holder{
        TextView tvTitle;
        TextView tvContent;
        View divider;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Holder for header rows, told apart from Holder by its type when a recycled view is checked.
     */
    class HolderSection{
        TextView tvSectionContent;

        HolderSection() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
