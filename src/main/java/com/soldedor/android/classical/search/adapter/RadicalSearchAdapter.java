/*
 * Feeds an expandable list of search results that are grouped by radical and stroke count. Group
 * headers come from a list of RadicalGroupItem, and each group's children are looked up in a map
 * keyed by that group's stroke count, so the two structures are linked only through getStrokes.
 * setData replaces both together and clear empties both. Each row's widgets are found once per new
 * view and cached in a holder stored as the view's tag. The layout type given at construction
 * picks between two sets of header and row layouts.
 */
package com.soldedor.android.classical.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.search.entity.RadicalGroupItem;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.dictionary.module.DictionaryComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RadicalSearchAdapter extends BaseExpandableListAdapter {

    private List<RadicalGroupItem> mGroupLists = new ArrayList<>();
    /**
     * Child rows are keyed by stroke count. The TreeMap sorts its keys ascending, but group order
     * comes from mGroupLists, not from this map.
     */
    private Map<Integer, List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean>> mChildMap = new TreeMap<>();
    private Context mContext;
    private int mLayoutType; // 0为搜索页，1为通知页

    public RadicalSearchAdapter(Context context, int type) {
        this.mContext = context;
        this.mLayoutType = type;
    }

    /**
     * Copies both inputs into the adapter's own collections, and neither argument may be null.
     * Every group's stroke count must be a key in childMap, or getChild, getChildView and
     * getChildrenCount fail on a null lookup.
     */
    public void setData(List<RadicalGroupItem> groupTitle,
                        Map<Integer, List<SearchWordResult.SearchWordItem.IndicesBean.ItemsBean>> childMap) {

        if (mGroupLists != null) {
            mGroupLists.clear();
            mGroupLists.addAll(groupTitle);
        }
        if (mChildMap != null){
            mChildMap.clear();
            mChildMap.putAll(childMap);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mGroupLists != null) {
            mGroupLists.clear();
        }
        if (mChildMap != null) {
            mChildMap.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public SearchWordResult.SearchWordItem.IndicesBean.ItemsBean getChild(int groupPosition, int childPosition) {
        // The lookup goes from group position to stroke count, then to that count's list in the
        // map, then to the child position.
        int strokes = mGroupLists.get(groupPosition).getStrokes();
        return mChildMap.get(strokes).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder;
        if (convertView == null) {
            // Any layout type other than 0 uses the notification row layout.
            if (mLayoutType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dict_item_search_word_bs, null);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dict_item_notification_search_word_bs, null);
            }
            childHolder = new ChildHolder();
            childHolder.mTvTitle = (HTMLViewForImg) convertView.findViewById(R.id.tv_title);
            childHolder.mTvPinyin = (TextView) convertView.findViewById(R.id.tv_pinyin);
            childHolder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            childHolder.mTvnumber = (TextView) convertView.findViewById(R.id.tv_number);
            childHolder.mTvXuXi = (TextView) convertView.findViewById(R.id.tv_xuci);
            childHolder.mDivider = convertView.findViewById(R.id.divider);

            // Fonts are set only when the row view is created, because reused views keep them.
            childHolder.mTvTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            childHolder.mTvContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            childHolder.mTvPinyin.setTypeface(DictionaryComponent.typeFaceFzXssk);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // These two views are hidden on every bind, since this adapter never fills them.
        childHolder.mTvnumber.setVisibility(View.INVISIBLE);
        childHolder.mTvXuXi.setVisibility(View.GONE);

        RadicalGroupItem radicalGroupItem = mGroupLists.get(groupPosition);
        int strokes = radicalGroupItem.getStrokes();
        SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean = (mChildMap.get(strokes).get(childPosition));

        // The divider is hidden under the last child of each group except the final group. With
        // three groups, the last rows of groups 0 and 1 hide it, while the last row of group 2 and
        // every other row show it.
        if ((groupPosition + 1) != mGroupLists.size() && (childPosition + 1) == mChildMap.get(strokes).size()) {
            childHolder.mDivider.setVisibility(View.INVISIBLE);
        } else {
            childHolder.mDivider.setVisibility(View.VISIBLE);
        }

        if (itemsBean != null) {
            // The title is set from the word, and cleared when there is no word so a recycled row
            // does not keep its previous text.
            if (itemsBean.getWord() != null) {
                childHolder.mTvTitle.setText(itemsBean.getWord());
            } else {
                childHolder.mTvTitle.setText("");
            }

            // Pinyin is hidden when absent, so a reused row does not show the previous item's
            // spelling.
            if (itemsBean.getSpell() != null) {
                childHolder.mTvPinyin.setText(itemsBean.getSpell());
                childHolder.mTvPinyin.setVisibility(View.VISIBLE);
            } else {
                childHolder.mTvPinyin.setVisibility(View.GONE);
            }

            // A null explanation leaves the content view as it was, and an empty one hides it.
            // Text that contains HTML is shown with its tags stripped.
            if (itemsBean.getExplain() != null) {
                String content = itemsBean.getExplain();
                if (TextUtils.isEmpty(content)) {
                    childHolder.mTvContent.setVisibility(View.GONE);
                } else {
                    if (CommonUtils.checkHtml(content)) {
                        childHolder.mTvContent.setText(CommonUtils.delHTMLTag(content));
                    } else {
                        childHolder.mTvContent.setText(content);
                    }
                    childHolder.mTvContent.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        RadicalGroupItem radicalGroupItem = mGroupLists.get(groupPosition);
        int strokes = radicalGroupItem.getStrokes();
        // Fails if this group's stroke count has no entry in the map.
        return mChildMap.get(strokes).size();
    }

    @Override
    public RadicalGroupItem getGroup(int groupPosition) {
        return mGroupLists.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count is the number of stroke-count keys in the map, so mGroupLists must hold
        // one item per key for group positions to stay in range.
        return mChildMap.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;
        if (convertView == null) {
            if (mLayoutType == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dict_search_input_radical_parent_item, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dict_search_radical_notify_parent_item, parent, false);
            }
            groupHolder = new GroupHolder();
            groupHolder.radicalContentTv = (TextView) convertView.findViewById(R.id.tv_radical_content);
            groupHolder.strokesContentTv = (TextView) convertView.findViewById(R.id.tv_strokes_content);
            groupHolder.countTv = (TextView) convertView.findViewById(R.id.tv_group_count);
            groupHolder.groupArrowIv = (ImageView) convertView.findViewById(R.id.iv_group_arrow);
            groupHolder.divider = convertView.findViewById(R.id.divider);

            groupHolder.radicalContentTv.setTypeface(DictionaryComponent.typeFaceFzXkt);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        if (isExpanded) { // 展开
            groupHolder.groupArrowIv.setImageResource(R.drawable.dict_icon_search_upward_arrow);
        } else {// 未展开
            groupHolder.groupArrowIv.setImageResource(R.drawable.dict_icon_search_down_arrow);
        }

        RadicalGroupItem groupItem = getGroup(groupPosition);

        if (groupItem != null) {
            // A null radical leaves the radical text from the previous bind in place.
            if (groupItem.getRadical() != null) {
                groupHolder.radicalContentTv.setText(groupItem.getRadical());
            }

            // The numbers are turned into strings first, because setText with an int would be read
            // as a resource id.
            String strokes = groupItem.getStrokes() + "";
            groupHolder.strokesContentTv.setText(strokes);

            String count = groupItem.getCount() + "";
            groupHolder.countTv.setText(count);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder {
        TextView radicalContentTv;
        TextView strokesContentTv;
        TextView countTv;
        ImageView groupArrowIv;
        View divider;
    }

    private class ChildHolder {
        HTMLViewForImg mTvTitle;
        TextView mTvPinyin;
        TextView mTvContent;
        TextView mTvnumber;
        TextView mTvXuXi;
        View mDivider;
    }
}
