/*
 * RecyclerView adapter that shows each alarm business through the item view built by that
 * business's own IViewProvider.
 */
package com.nd.android.im.remind.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.android.im.remind.ui.view.base.BaseAdapter;

public class AlarmBusinessListAdapter extends BaseAdapter<IAlarmBusiness> {

    public AlarmBusinessListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type makes each row its own type. onCreateViewHolder can
        // then look up that row's business and provider, and holders are not reused across
        // positions.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewProvider viewProvider = mDataList.get(viewType).getViewProvider();

        return viewProvider == null ? null : new AlarmBaseItemHolder(
                viewProvider.getAlarmBusinessItemView(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IAlarmBusiness alarmBusiness = mDataList.get(position);
        // The cast requires the holder's itemView to be an AlarmBusinessItemView; the last
        // position gets setDividerStyle(true).
        AlarmBusinessItemView alarmBusinessItemView = (AlarmBusinessItemView) holder.itemView;
        alarmBusinessItemView.setData(alarmBusiness);
        alarmBusinessItemView.setDividerStyle(position == mDataList.size() - 1);
    }
}
