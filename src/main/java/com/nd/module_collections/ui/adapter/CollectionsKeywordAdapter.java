/*
 * Backs a list of search keyword strings, turning emoji codes in each into images through
 * EmotionManager and then highlighting the current keyword with CommonUtils. setData copies the
 * given strings into the adapter's own list and stores the keyword that getView highlights, and
 * clearData empties both. Neither method calls notifyDataSetChanged, so callers refresh the list
 * themselves afterwards.
 */
package com.nd.module_collections.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录适配器
 *
 */

public class CollectionsKeywordAdapter extends BaseAdapter {

    private List<String> mData = new ArrayList<String>();
    private String mKeyword;

    public CollectionsKeywordAdapter() {
        // 保证EmotionManager.getInstance()是初始化后的
        EmotionManager.getInstance().init();
    }

    /**
     * The list is cleared first and then refilled, so each call replaces the rows instead of
     * appending. A null data list makes addAll throw.
     */
    public void setData(List<String> data, String keyword) {
        this.mData.clear();
        this.mData.addAll(data);
        this.mKeyword = keyword;
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
        this.mKeyword = null;
    }

    @Override
    public int getCount() {
        return mData != null && !mData.isEmpty() ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null. getView treats that like an empty string and
        // leaves the recycled row's earlier text in place.
        return position >= mData.size() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_item_search_tag, null);
            holder.mTvTag = (TextView) convertView.findViewById(R.id.tv_tag);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder viewHolder = holder;
        String tagStr = (String) getItem(position);

        if (!TextUtils.isEmpty(tagStr)) {
            int textColor = parent.getContext().getResources().getColor(R.color.color3);
            // The text size in pixels is used as both the width and the height of each decoded
            // emoji, so the emoji scale with the row's font.
            int size = (int) viewHolder.mTvTag.getTextSize();

            CharSequence s = EmotionManager.getInstance().decode(tagStr, size, size);
            // The keyword is matched against the decoded text, so the emoji spans from decode are
            // kept in the highlighted result.
            viewHolder.mTvTag.setText(CommonUtils.highlightTextWithEmoji(s, mKeyword, textColor));
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView mTvTag;
    }
}
