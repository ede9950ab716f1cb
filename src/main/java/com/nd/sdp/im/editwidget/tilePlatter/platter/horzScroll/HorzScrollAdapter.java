/*
 * Feeds the tiles held in a TileHub into a RecyclerView. The tile list gives the item count, and
 * the factory maps each tile to a view type and builds a view for that type. Binding then hands
 * the tile at that position to the view. Views from the factory must be BaseTileView, since both
 * creating and binding cast to it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.im.editwidget.tilePlatter.platter.TileHub;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseTileView;

public class HorzScrollAdapter extends RecyclerView.Adapter {

    protected Context mContext;  //上下文
    protected TileHub mTileHub = null;
    protected IRecyclerViewFactory mViewFactory ;

    public HorzScrollAdapter(Context pContext, TileHub pTileHub, IRecyclerViewFactory pViewFactory){
        mContext = pContext;
        mTileHub = pTileHub;
        mViewFactory = pViewFactory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type number given here is the one getViewType returned for a tile, so the factory's
        // two methods must agree.
        BaseTileView view = (BaseTileView) mViewFactory.getViewByType(viewType, mContext);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseTileView itemView = (BaseTileView) holder.itemView;
        itemView.setData(mTileHub.getTiles().get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mViewFactory.getViewType(mTileHub.getTiles().get(position));
    }

    @Override
    public int getItemCount() {
        // Yields 0 when the hub or its list is null, so the list shows no items.
        return mTileHub != null && mTileHub.getTiles() != null ? mTileHub.getTiles().size() : 0;
    }

    protected static class ItemHolder extends RecyclerView.ViewHolder{

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

}
