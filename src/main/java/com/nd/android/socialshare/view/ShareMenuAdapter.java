/*
 * Feeds registered SocialShareMenu items to a grid, inflating share_panel_item for each and
 * filling in its icon and title. A click on a cell goes to the single OnMenuClickListener, which
 * is read at click time, so it may be set before or after the data. With no listener set, clicks
 * do nothing.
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

import java.util.ArrayList;
import java.util.List;

/** The registered share menus of the "more" board: icon and title. */
public class ShareMenuAdapter extends BaseAdapter {

    /**
     * Receives the menu behind the tapped cell.
     */
    public interface OnMenuClickListener {
        void onMenuClick(SocialShareMenu menu);
    }

    private final Context mContext;
    private List<SocialShareMenu> mMenus = new ArrayList<SocialShareMenu>();
    private OnMenuClickListener mListener;

    public ShareMenuAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SocialShareMenu> menus) {
        // A null list becomes an empty one, so getCount still works; a non-null list is kept by
        // reference, so later changes to it show only after another setData or refresh.
        mMenus = menus == null ? new ArrayList<SocialShareMenu>() : menus;
        notifyDataSetChanged();
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mMenus.size();
    }

    @Override
    public SocialShareMenu getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view; only its contents and click listener are replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_panel_item, parent, false);
        }
        final SocialShareMenu menu = getItem(position);
        ((ImageView) convertView.findViewById(R.id.share_item_icon)).setImageResource(menu.getIcon());
        ((TextView) convertView.findViewById(R.id.share_item_name)).setText(menu.getTitle(mContext));
        // Each bind sets a new listener that captures this position's menu, replacing the one left
        // from the recycled view's earlier item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuClick(menu);
                }
            }
        });
        return convertView;
    }
}
