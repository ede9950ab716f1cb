/*
 * Shows favorites in a list, building a row view class from each favorite's content_type and
 * switching every row into or out of checkbox mode. getItemViewType turns each content type into
 * an id from 0 to 7, so ListView only passes back recycled rows built for the same id. getView
 * then binds them through ICollectionListItem.setData. showCheckBox and hideCheckBox flip
 * isShowCheckBox and refresh the list. Outside checkbox mode, each favorite's isChecked is cleared
 * as its row is rebound.
 */
package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
import com.nd.module_collections.ui.widget.ListItem.ListItemLink;
import com.nd.module_collections.ui.widget.ListItem.ListItemRichText;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.module_collections.ui.widget.ListItem.ListItemUnknown;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;

import java.util.List;

public class CollectionsSelectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Favorite> mList;

    /**
     * Read by getView on every bind. It is public, so it can also be changed without the refresh
     * that showCheckBox and hideCheckBox perform.
     */
    public boolean isShowCheckBox;

    public CollectionsSelectListAdapter(Context context, List<Favorite> list) {
        this.mContext = context;
        this.mList = list;
        this.isShowCheckBox = false;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and does not notify, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    public void setData(List<Favorite> list) {
        mList = list;
    }

    /**
     * 显示checkbox
     *
     */
    public void showCheckBox() {
        isShowCheckBox = true;
        notifyDataSetChanged();
    }

    /**
     * 隐藏checkbox
     *
     */
    public void hideCheckBox() {
        isShowCheckBox = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mList must not be null, since the list set in the constructor or setData is used
        // directly.
        return mList.size();
    }

    @Override
    public Favorite getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * 根据收藏类型个数
     *
     * @see #getItemViewType(int)
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires every id returned by getItemViewType, 0 to 7 here, to be below this
        // count, so sSupportedContentTypes must hold at least eight entries.
        return ContentType.sSupportedContentTypes.size();
    }

    /**
     * 收藏返回数据的content_type字段映射为收藏类型
     *
     */
    @Override
    public int getItemViewType(int position) {

        // Each id pairs with a row class built in createViewHolder, for example IMAGE gives 3 and
        // a ListItemImage. Recycled views are only reused for rows with the same id, so the two
        // switches must stay in step.
        int i = 0;
        switch (ContentType.getTypeByString(mList.get(position).content_type)) {
            case TEXT:
                i = 1;
                break;
            case LINK:
                i = 2;
                break;
            case IMAGE:
                i = 3;
                break;
            case AUDIO:
                i = 4;
                break;
            case FILE:
                i = 5;
                break;
            case VIDEO:
                i = 6;
                break;
            case RICHTEXT:
                i = 7;
                break;
            case UNKNOWN:
                i = 0;
                break;
            default:
                i = 0;
                break;
        }

        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        // When convertView is not null, it is a view this adapter built earlier for a row of the
        // same view type, so the cast to ICollectionListItem holds.
        ICollectionListItem viewHolder = (ICollectionListItem) convertView;
        Favorite item = mList.get(pos);
        // Resets the checked state only while not in selection mode, so selections survive rebinding.
        if (!isShowCheckBox) {
            item.isChecked = false;
        }
        if (viewHolder == null) {
            viewHolder = createViewHolder(item);
        }
        // New and recycled views are bound the same way, with the current checkbox mode passed on
        // every call so a mode change shows after notifyDataSetChanged.
        viewHolder.setData(item, true, isShowCheckBox);
        return (View) viewHolder;
    }

    /**
     * 根据收藏类型创建View
     *
     */
    private ICollectionListItem createViewHolder(Favorite item) {

        ICollectionListItem viewHolder;
        // content_type is parsed again here rather than reusing the view type id, so both switches
        // must agree for every type.
        ContentType type = ContentType.getTypeByString(item.content_type);
        switch (type) {
            case TEXT:
                viewHolder = new ListItemText(mContext);
                break;
            case LINK:
                viewHolder = new ListItemLink(mContext);
                break;
            case IMAGE:
                viewHolder = new ListItemImage(mContext);
                break;
            case AUDIO:
                viewHolder = new ListItemAudio(mContext);
                break;
            case FILE:
                viewHolder = new ListItemFile(mContext);
                break;
            case VIDEO:
                viewHolder = new ListItemVideo(mContext);
                break;
            case RICHTEXT:
                viewHolder = new ListItemRichText(mContext);
                break;
            case UNKNOWN:
                viewHolder = new ListItemUnknown(mContext);
                break;
            // Types without their own case fall back to a plain text row.
            default:
                viewHolder = new ListItemText(mContext);
        }

        return viewHolder;
    }
}
