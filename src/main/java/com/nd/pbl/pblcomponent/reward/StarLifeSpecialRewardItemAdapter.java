/*
 * Lists reward items, one row per StarLifeRewardInfo.RewardItem, showing an icon loaded by
 * Universal Image Loader, a description, the reward value with a leading plus sign, and a divider
 * under every row except the last. getView inflates a row once, caches its child views in a
 * RewardViewHolder stored as the row's tag, and refills those views on every call so that recycled
 * rows show the current item.
 */
package com.nd.pbl.pblcomponent.reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StarLifeSpecialRewardItemAdapter extends BaseAdapter {

    private List<StarLifeRewardInfo.RewardItem> mListRewards;
    private Context mContext;

    public StarLifeSpecialRewardItemAdapter(Context context,
                                            List<StarLifeRewardInfo.RewardItem> listTags) {
        this.mContext = context;
        mListRewards = listTags;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested and getView never reads the null
        // list.
        return mListRewards == null ? 0 : mListRewards.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a null or empty list; an out-of-range position on a non-empty list
        // still throws from List.get.
        return mListRewards == null || mListRewards.isEmpty() ? null
                : mListRewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RewardViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // children are looked up once.
        if (convertView == null) {

            viewHolder = new RewardViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.starapp_life_special_reward_item, null);

            viewHolder.mivIcon = (ImageView) convertView.findViewById(R.id.starapp_life_iv_special_reward_item_icon);
            viewHolder.mtvDesc = (TextView) convertView.findViewById(R.id.starapp_life_tv_special_reward_item_desc);
            viewHolder.mtvValue = (TextView) convertView.findViewById(R.id.starapp_life_tv_special_reward_value);
            viewHolder.mViewDivLine = convertView.findViewById(R.id.starapp_life_special_div_line);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (RewardViewHolder) convertView.getTag();

        }

        StarLifeRewardInfo.RewardItem info = mListRewards.get(position);

        ImageLoader.getInstance().displayImage(
                info.getItemIconUrl(), viewHolder.mivIcon, ImageLoaderUtils.getCommonImageOption());

        viewHolder.mtvDesc.setText(info.getItemDesc());
        long rewardValue = info.getRewardValue();
        viewHolder.mtvValue.setText("+" + rewardValue);

        // the last item has no divider line below it
        if (position == mListRewards.size() - 1){
            // Both branches are needed because a recycled row may carry the other visibility
            // state; with 3 items, position 2 hides the divider while positions 0 and 1 show it.
            viewHolder.mViewDivLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mViewDivLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding skips repeated findViewById calls.
     */
    private static class RewardViewHolder {

        ImageView mivIcon;
        TextView mtvDesc;
        TextView mtvValue;
        View mViewDivLine;
    }
}
