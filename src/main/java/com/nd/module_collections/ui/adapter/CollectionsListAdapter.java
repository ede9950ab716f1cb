/*
 * Shows a list of favourites in a RecyclerView, using one custom view class per content type.
 * getItemViewType maps each favourite's content_type through ContentType to an integer code, and
 * onCreateViewHolder turns that code into the matching ListItem view. onBindViewHolder then passes
 * the favourite, whether it is not the last row, and the select-mode flag to that view. The
 * favourites list is held by reference, not copied, and setFavorites does not redraw.
 */
package com.nd.module_collections.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.ListItem.ICollectionListItem;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
import com.nd.module_collections.ui.widget.ListItem.ListItemBase;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
import com.nd.module_collections.ui.widget.ListItem.ListItemLink;
import com.nd.module_collections.ui.widget.ListItem.ListItemText;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CollectionsListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes; typeUnknown covers null entries and content types with no case, and its
     * rows are built as text items.
     */
    private final int typeUnknown = 10000;
    private final int typeText = 10006;
    private final int typeLink = 10001;
    private final int typeImage = 10002;
    private final int typeAudio = 10003;
    private final int typeVideo = 10004;
    private final int typeFile = 10005;
    private String tag = CollectionsListAdapter.class.getSimpleName();
    private Context context;
    private List<Favorite> favorites;
    /**
     * Read on every bind; enableSelectMode and disableSelectMode set it and redraw all rows.
     */
    public boolean selectMode;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public void enableSelectMode(){
        selectMode = true;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener){
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Stores the caller's list as is; notifyDataSetChanged is needed afterwards for the rows to
     * reflect it.
     */
    public void setFavorites(List<Favorite> favorites){
        this.favorites = favorites;
    }

    public void disableSelectMode(){
        selectMode = false;
        notifyDataSetChanged();
    }

    public List<Favorite> getFavorites(){
        return favorites;
    }

    public interface OnItemClickListener{
        void onItemClick(int position,View v);
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(int position,View v);
    }

    public CollectionsListAdapter(Context context, List<Favorite> list) {
        this.context = context;
        this.favorites = list;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // A listener is attached only if it was set before this bind, so one set later reaches
        // rows only as they are rebound.
        if(itemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position,v);
                }
            });
        }

        if(itemLongClickListener != null){
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(position,v);
                    // Returning false leaves the long press unconsumed, per Android's
                    // OnLongClickListener contract.
                    return false;
                }
            });
        }

        // The second argument is true for every row but the last: with 3 favourites, positions 0
        // and 1 get true and position 2 gets false.
        if (null != holder.itemView && holder.itemView instanceof ICollectionListItem) {
            ((ICollectionListItem) holder.itemView).setData(favorites.get(position), getItemCount() - 1 != position, selectMode);
        }

    }


    /**
     * The int argument is the view type from getItemViewType, not an adapter position, and selects
     * the view class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ItemViewHolder(createItemView(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == favorites ? 0 : favorites.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * Reads favorites.get(position), so the position must lie inside the list; null entries and
     * content types outside the six cases fall back to typeUnknown.
     */
    private int getViewType(int position) {
        if (null != favorites && null != favorites.get(position)) {
            switch (ContentType.getTypeByString(favorites.get(position).content_type)) {
                case TEXT:
                    return typeText;
                case LINK:
                    return typeLink;
                case IMAGE:
                    return typeImage;
                case AUDIO:
                    return typeAudio;
                case FILE:
                    return typeFile;
                case VIDEO:
                    return typeVideo;
            }
        }
        return typeUnknown;
    }

    /**
     * Codes without a case, including typeUnknown, get a text item view.
     */
    private View createItemView(int position) {
        ListItemBase itemView;
        switch (position) {
            case typeText:
                itemView=new ListItemText(context);
                break;

            case typeLink:
                itemView = new ListItemLink(context);
                break;

            case typeImage:
                itemView = new ListItemImage(context);
                break;

            case typeAudio:
                itemView = new ListItemAudio(context);
                break;

            case typeVideo:
                itemView = new ListItemVideo(context);
                break;

            case typeFile:
                itemView = new ListItemFile(context);
                break;

            default:
                itemView=new ListItemText(context);
                break;

        }

        return itemView;
    }

    /**
     * Bare holder; all row content lives in the ListItem view it wraps.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
