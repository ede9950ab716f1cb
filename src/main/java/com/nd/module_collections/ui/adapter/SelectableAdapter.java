/*
 * Abstract RecyclerView adapter base that remembers which Favorite objects are selected, in the
 * order chosen, ignoring repeats as judged by equals. Subclasses decide when to call select and
 * deselect and whether to honour isSelectionLimitReached, which reports 50 or more without
 * blocking further selects.
 */
package com.nd.module_collections.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 具备选择功能的适配器
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {
    private final ArrayList<Favorite> selected = new ArrayList<Favorite>();

    public SelectableAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void select(Favorite id) {
        if (!selected.contains(id)) {
            selected.add(id);
        }
    }

    public void clearSelection() {
        selected.clear();
    }

    public void deselect(Favorite id) {
        selected.remove(id);
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public boolean isSelected(Favorite id) {
        return selected.contains(id);
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Returns the live list, so any change by the caller changes the selection itself.
     */
    public ArrayList<Favorite> getSelectedFavorites(){
        return selected;
    }

    /**
     * Builds a fresh id list in selection order, sized to the current selection.
     */
    public ArrayList<String> getSelectedIds() {
        final ArrayList<String> ids = new ArrayList<String>(selected.size());
        for (Favorite favorite : selected) {
            ids.add(favorite.getFavId());
        }
        return ids;
    }

    public boolean isSelectionLimitReached(){
        return getSelectedCount() >= 50;
    }
}
