/*
 * Adapts a favourites list for a RecyclerView by delegating item rows, selection and modes to an
 * inner CollectionsDictAdapter and appending one footer row after them. Positions below the inner
 * adapter's count map straight through to it, and the next position is the footer, whose bind
 * receives the current footerLoading flag. Of the methods here, only setSelectMode and
 * setFooterLoading redraw through this wrapper.
 */
package com.nd.module_collections.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.adapter.holder.BaseItem;
import com.nd.module_collections.ui.adapter.holder.FooterItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CollectionsDictWrapper extends RecyclerView.Adapter {

    /**
     * Layout inflated for the footer row; hasFooter treats 0 as no footer, and the constructor
     * sets a real layout.
     */
    private int footerLayoutId;
    private CollectionsDictAdapter adapter;
    /**
     * Passed to the footer on every bind; changed through setFooterLoading, which redraws.
     */
    private boolean footerLoading;

    public CollectionsDictWrapper() {
        footerLoading = false;
        adapter = new CollectionsDictAdapter();
        footerLayoutId = R.layout.collections_dict_rv_footer;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Favorite> getFavorites(){
        return adapter.getSelectedFavorites();
    }

    public void removeItem(int position){
        adapter.removeItem(position);
    }

    public void setItemClickListener(CollectionsDictAdapter.OnItemClickListener listener){
        adapter.setItemClickListener(listener);
    }

    public void setItemActionListener(CollectionsDictAdapter.OnItemActionListener listener){
        adapter.setItemActionListener(listener);
    }

    public void removeFavorite(String favId){
        adapter.removeFavorite(favId);
    }

    public void setFavorites(List<Favorite> favorites){
        adapter.setFavorites(favorites);
    }

    public void setFooterLoading(boolean footerLoading) {
        this.footerLoading = footerLoading;
        notifyDataSetChanged();
    }

    public Favorite getFavorite(int position){
        return adapter.getFavorite(position);
    }

    public ArrayList<String> getSelectedIds(){
        return adapter.getSelectedIds();
    }

    public void setSelectMode(boolean enabled){
        adapter.setSelectMode(enabled);
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, unlike setSelectMode.
     */
    public void setMoveMode(boolean enabled){
        adapter.setMoveMode(enabled);
    }

    public boolean hasSelection(){
        return adapter.hasSelection();
    }

    public void clearSelection(){
        adapter.clearSelection();
    }

    public boolean isSelectMode(){
        return adapter.isSelectMode();
    }


    /**
     * One more than the inner count while a footer exists: 5 favourites give 6 rows, with the
     * footer at position 5.
     */
    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        if(hasFooter()) count += 1;
        return count;
    }

    /**
     * Integer.MAX_VALUE - 2 is reserved for the footer, so the inner adapter's view types must not
     * use it or onCreateViewHolder would build a footer instead.
     */
    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? Integer.MAX_VALUE - 2 : adapter.getItemViewType(position);
    }

    /**
     * Holders that are neither FooterItem nor BaseItem are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof FooterItem) ((FooterItem)viewHolder).bind(footerLoading);
        else if(viewHolder instanceof BaseItem) adapter.bindItem((BaseItem) viewHolder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == Integer.MAX_VALUE - 2){
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(footerLayoutId, viewGroup, false);
            holder = new FooterItem(view);
        }else{
            holder = adapter.createItem(viewGroup,viewType);
        }
        return holder;
    }

    /**
     * Any position at or past the inner count is the footer, so with 5 items position 5 is the
     * footer.
     */
    private boolean isFooterPosition(int pos){
        return hasFooter() && pos >= adapter.getItemCount();
    }

    private boolean hasFooter(){
        return footerLayoutId != 0;
    }


}
