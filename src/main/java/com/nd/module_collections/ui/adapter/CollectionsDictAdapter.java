/*
 * A RecyclerView adapter that holds its own copy of a favorites list and binds each favorite to a
 * BaseItem. In plain mode a click goes to OnItemClickListener and a long click to
 * OnItemActionListener. In select or move mode a click toggles the favorite in the selection kept
 * by SelectableAdapter, redraws that row, and calls onSelectionChanged. Long clicks are not
 * consumed in those modes. Removing a row also deselects its favorite, so the selection holds no
 * favorite that has left the list.
 */
package com.nd.module_collections.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.adapter.holder.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites of a catalog as dictionary cells. A click opens a favorite, or in select mode
 * checks it; a long click asks for its actions.
 */
public class CollectionsDictAdapter extends SelectableAdapter<BaseItem> {

    public interface OnItemClickListener {
        void onItemClick(int position, Favorite favorite);
    }

    public interface OnItemActionListener {
        void onItemLongClick(int position, Favorite favorite);

        void onSelectionChanged();
    }

    /**
     * Filled by copying in setFavorites, so later changes to the caller's list do not show here.
     */
    private final List<Favorite> mFavorites = new ArrayList<>();
    private OnItemClickListener mClickListener;
    private OnItemActionListener mActionListener;
    /**
     * Either mode shows check boxes and turns clicks into toggles. Only switching select mode off
     * clears the selection; setMoveMode leaves it as it is.
     */
    private boolean mSelectMode;
    private boolean mMoveMode;

    public void setItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setItemActionListener(OnItemActionListener listener) {
        mActionListener = listener;
    }

    /**
     * A null list is treated as empty, and the whole list is redrawn.
     */
    public void setFavorites(List<Favorite> favorites) {
        mFavorites.clear();
        if (favorites != null) {
            mFavorites.addAll(favorites);
        }
        notifyDataSetChanged();
    }

    /**
     * An index out of range gives null instead of throwing.
     */
    public Favorite getFavorite(int position) {
        return position >= 0 && position < mFavorites.size() ? mFavorites.get(position) : null;
    }

    public void removeItem(int position) {
        if (position >= 0 && position < mFavorites.size()) {
            // The removed object itself is deselected. A full refresh is used because later rows
            // shift up, and their click listeners captured the old positions at bind time.
            deselect(mFavorites.remove(position));
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first favorite whose id matches (a null id matches a null id) and does
     * nothing if none matches.
     */
    public void removeFavorite(String favId) {
        for (int i = 0; i < mFavorites.size(); i++) {
            if (TextUtils.equals(mFavorites.get(i).getFavId(), favId)) {
                removeItem(i);
                return;
            }
        }
    }

    public void setSelectMode(boolean enabled) {
        mSelectMode = enabled;
        if (!enabled) {
            clearSelection();
        }
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    public void setMoveMode(boolean enabled) {
        mMoveMode = enabled;
    }

    @Override
    public int getItemCount() {
        return mFavorites.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public BaseItem createItem(ViewGroup parent, int viewType) {
        return new BaseItem(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collections_dict_rv_item, parent, false));
    }

    public void bindItem(BaseItem item, final int position) {
        final Favorite favorite = mFavorites.get(position);
        // Check boxes show in either mode; the checked state comes from the selection.
        item.bind(favorite, mSelectMode || mMoveMode, isSelected(favorite));
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectMode || mMoveMode) {
                    if (isSelected(favorite)) {
                        deselect(favorite);
                    } else {
                        select(favorite);
                    }
                    // Only this row is redrawn, since a toggle changes no other row.
                    notifyItemChanged(position);
                    if (mActionListener != null) {
                        mActionListener.onSelectionChanged();
                    }
                } else if (mClickListener != null) {
                    mClickListener.onItemClick(position, favorite);
                }
            }
        });
        item.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unhandled in select or move mode or with
                // no listener.
                if (mActionListener == null || mSelectMode || mMoveMode) {
                    return false;
                }
                mActionListener.onItemLongClick(position, favorite);
                return true;
            }
        });
    }

    @Override
    public BaseItem onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseItem holder, int position) {
        bindItem(holder, position);
    }
}
