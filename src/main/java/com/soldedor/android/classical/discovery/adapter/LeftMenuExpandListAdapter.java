/*
 * Drives the left catalogue of an expandable list from one data object that is either a
 * LearnInfoForTraditional or a LearnInfoForAncient, whose nested items lists form the groups and
 * their children. getParentCount and getChildCount test the object's runtime type to size the
 * tree, and getParentView and getChildView read the group letter and the child title or word
 * through the same tests. Group rows switch colours and arrow according to isItemOpening from
 * BaseExpandListAdapter. Until setData gets a non-null value, and for any other object type, the
 * tree has zero groups.
 */
package com.soldedor.android.classical.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedor.android.classical.dao.model.LearnInfoForAncient;
import com.soldedor.android.classical.dao.model.LearnInfoForTraditional;
import com.soldedor.android.classical.index.view.BaseExpandListAdapter;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class LeftMenuExpandListAdapter extends BaseExpandListAdapter {
    //左侧目录数据(传统、古文字分别和加载数据结构不一致)
    Object object;

    public LeftMenuExpandListAdapter(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置数据
     * @param object
     */
    public void setData(Object object) {
        // A null argument is ignored, so the earlier data stays and no refresh happens; nothing in
        // this class can clear the data once set.
        if (object != null){
            this.object = object;
            // notifyDataSetChanged makes the list ask again for counts and rows from the new
            // object.
            notifyDataSetChanged();
        }
    }

    public Object getData() {
        return object;
    }

    @Override
    public int getParentCount() {
        // Stays 0 for null data, an unknown type, or a null or empty items list; e.g. a
        // traditional object with 4 groups in its items gives 4.
        int groupCount = 0;
        if (object != null){
            if(object instanceof LearnInfoForTraditional){
                LearnInfoForTraditional learnInfo = (LearnInfoForTraditional) object;
                List<LearnInfoForTraditional.ItemsBeanX> mTraditionalData = learnInfo.getItems();
                if (mTraditionalData != null && !mTraditionalData.isEmpty()){
                    groupCount = mTraditionalData.size();
                }
            } else if(object instanceof LearnInfoForAncient){
                LearnInfoForAncient learnInfo = (LearnInfoForAncient) object;
                List<LearnInfoForAncient.ItemsBeanX> mAncientData = learnInfo.getItems();
                if (mAncientData != null && !mAncientData.isEmpty()){
                    groupCount = mAncientData.size();
                }
            }
        }
        return groupCount;
    }

    @Override
    public int getChildCount(int groupPosition) {
        if (object == null) {
            return 0;
        }
        if(object instanceof LearnInfoForTraditional){
            LearnInfoForTraditional learnInfo = (LearnInfoForTraditional) object;
            List<LearnInfoForTraditional.ItemsBeanX> mTraditionalData = learnInfo.getItems();
            // groupPosition must be below getParentCount, since List.get throws otherwise; a null
            // group or a null or empty child list counts as 0 children.
            if (mTraditionalData != null && !mTraditionalData.isEmpty() && mTraditionalData.get(groupPosition) != null
                    && mTraditionalData.get(groupPosition).getItems() != null && !mTraditionalData.get(groupPosition).getItems().isEmpty()) {
                return mTraditionalData.get(groupPosition).getItems().size();
            }
        } else if(object instanceof LearnInfoForAncient){
            LearnInfoForAncient learnInfo = (LearnInfoForAncient) object;
            List<LearnInfoForAncient.ItemsBeanX> mAncientData = learnInfo.getItems();
            if (mAncientData != null && !mAncientData.isEmpty()  && mAncientData.get(groupPosition) != null
                    && mAncientData.get(groupPosition).getItems() != null && !mAncientData.get(groupPosition).getItems().isEmpty()) {
                return mAncientData.get(groupPosition).getItems().size();
            }
        }
        return 0;
    }

    @Override
    public boolean isCanExpand(int position) {
        // Every group reports that it can expand, including groups with 0 children.
        return true;
    }

    /**
     * Colours are read through Resources.getColor(int), which is available on every API level.
     */
    @Override
    public View getParentView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A recycled view is taken to carry the GroupHolder tag set below and is cast without a
        // check.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_discovery_catalog_group, null);
            holder.mRootView = convertView.findViewById(R.id.ll_root);
            holder.mGroupName = (TextView) convertView.findViewById(R.id.tv_group);
            holder.mArrowIv = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        //设置分组标题
        if(object instanceof LearnInfoForTraditional){
            LearnInfoForTraditional learnInfo = (LearnInfoForTraditional) object;
            // Positions come from getParentCount, which is 0 for a null or empty items list, so
            // get is reached only on a non-empty list; with null data or another type the label
            // keeps whatever a reused view showed.
            String groupName = learnInfo.getItems().get(position).getLetter();
            holder.mGroupName.setText(groupName);
        } else if(object instanceof LearnInfoForAncient){
            LearnInfoForAncient learnInfo = (LearnInfoForAncient) object;
            String groupName = learnInfo.getItems().get(position).getLetter();
            holder.mGroupName.setText(groupName);
        }

        // isItemOpening comes from the base class; both branches set background, text colour and
        // arrow, so a reused row never keeps the previous group's state.
        boolean isitemopen = isItemOpening(position);
        //分组item是否打开切换布局背景色
        if (isitemopen) {
            holder.mRootView.setBackgroundColor(getContext().getResources().getColor(R.color.dict_common_selected_color));
            holder.mGroupName.setTextColor(getContext().getResources().getColor(R.color.white));
            holder.mArrowIv.setImageResource(R.drawable.dict_icon_discovery_arrow_open);
        } else {
            holder.mRootView.setBackgroundColor(getContext().getResources().getColor(R.color.dict_index_text_selected));
            holder.mGroupName.setTextColor(getContext().getResources().getColor(R.color.dict_text_666));
            holder.mArrowIv.setImageResource(R.drawable.dict_icon_discovery_arrow_close);
        }
        return convertView;
    }

    @Override
    public View getChildView(int parentPosition, int childPosition, View convertView, ViewGroup parent) {
        ChildHolder holder;
        // Child rows use their own layout and holder, separate from group rows.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_discovery_catalog_child, null);
            holder.mChildText = (TextView) convertView.findViewById(R.id.tv_child);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        //设置子item标题(传统、古文字分别和加载数据结构不一致)
        if(object instanceof LearnInfoForTraditional){
            LearnInfoForTraditional learnInfo = (LearnInfoForTraditional) object;
            // Traditional children show their title and ancient ones their word, the same fields
            // the two dedicated catalogue adapters use, but here no typeface or font-tag handling
            // is applied.
            String childText = learnInfo.getItems().get(parentPosition).getItems().get(childPosition).getTitle();
            holder.mChildText.setText(childText);
        } else if(object instanceof LearnInfoForAncient){
            LearnInfoForAncient learnInfo = (LearnInfoForAncient) object;
            String groupName = learnInfo.getItems().get(parentPosition).getItems().get(childPosition).getWord();
            holder.mChildText.setText(groupName);
        }

        return convertView;
    }

    /**
     * Views of a group row, found once when the row is inflated and reused through the tag.
     */
    static class GroupHolder{
        TextView mGroupName;
        ImageView mArrowIv;
        View mRootView;

        GroupHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    static class ChildHolder{
        TextView mChildText;

        ChildHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
