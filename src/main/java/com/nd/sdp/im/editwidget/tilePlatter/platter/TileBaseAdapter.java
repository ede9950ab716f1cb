/*
 * Feeds the tiles held by a TileHub into a grid-style view, using an IViewFactory to create each
 * cell and to report view types. The adapter reads the hub's live list on every call, so it sees
 * hub changes once it is notified.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseTileView;

import java.util.List;

/**
 *
 * 托盘BaseAdapter
 */
public class TileBaseAdapter  extends BaseAdapter {

    protected Context mContext = null;
    protected TileHub mTileHub = null;
    protected IViewFactory mViewFactory = null;

    public TileBaseAdapter(@NonNull Context pContext, TileHub pHub, @NonNull IViewFactory pViewFactory){
        mContext = pContext;
        mTileHub = pHub;
        mViewFactory = pViewFactory;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        //复用View
        BaseTileView convertView = (BaseTileView) view;
        if(convertView == null){
            // The factory must return a BaseTileView or null; any other View type fails this cast.
            convertView =  (BaseTileView) mViewFactory.getViewByType(getItem(i),mContext);
        }
		if( convertView != null )
        {
            //gridView复用View后，有可能会显示上次的View状态，所以需要重新设置Tile数据
        	if(viewGroup.getChildCount() ==i){
        		// Data is bound only when the group's child count equals this position, that is,
        		// when the cell is being appended as the next child; otherwise the view is
        		// returned with whatever tile it last held.
        		convertView.setData(getItem(i));
        	}
        	
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int postion)
    {
        // A position out of range gives a null item and type 0, and 0 must still be below
        // getViewTypeCount as BaseAdapter requires.
        return getItem(postion)==null?0:mViewFactory.getViewType(getItem(postion));
    }

    @Override
    public int getViewTypeCount() {
        return mViewFactory.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return mTileHub == null?0:getTiles().size();
    }

    protected List<BaseTile> getTiles(){ return mTileHub.getTiles();}

    @Override
    public BaseTile getItem(int i) {
        return i >=0 && i < getCount()?getTiles().get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void destory(){
        mContext = null;
    }
}
