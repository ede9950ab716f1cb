/*
 * Shows the share board's platforms and routes a tap to that platform's own click listener. The
 * tap passes along the adapter's context plus the entity and post listener given in setData. Each
 * setData call replaces all three fields and then refreshes the grid.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.SnsPlatform;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/** The share board's platforms: icon and name; a click hands the share to the platform. */
public class SharePanelAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SnsPlatform> mPlatforms = new ArrayList<SnsPlatform>();
    private SocializeEntity mEntity;
    private SocializeListeners.SnsPostListener mListener;

    public SharePanelAdapter(Context context) {
        mContext = context;
    }

    /**
     * platforms must not be null, since it is kept as given and getCount calls size on it; the
     * list is held by reference.
     */
    public void setData(List<SnsPlatform> platforms, SocializeEntity entity,
                        SocializeListeners.SnsPostListener listener) {
        mPlatforms = platforms;
        mEntity = entity;
        mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlatforms.size();
    }

    @Override
    public SnsPlatform getItem(int position) {
        return mPlatforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view; only its icon, label and click listener are replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_panel_item, parent, false);
        }
        final SnsPlatform platform = getItem(position);
        ((ImageView) convertView.findViewById(R.id.share_item_icon)).setImageResource(platform.mIcon);
        ((TextView) convertView.findViewById(R.id.share_item_name)).setText(platform.mShowWord);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A platform without a click listener ignores taps. The entity and listener are
                // read from the fields at click time, so a later setData changes what an already
                // bound cell sends.
                if (platform.mClickListener != null) {
                    platform.mClickListener.onClick(mContext, mEntity, mListener);
                }
            }
        });
        return convertView;
    }
}
