/*
 * Contract for a tile: it supplies its view, sets up its data, carries an editable flag and
 * receives the host's lifecycle calls.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

public interface ITile {

    ITileView getView();

    void initData();

    void setEditable(boolean bEditable);

    boolean isEditable();
    
    public void onStart();
    
    public void onPause();
    
    public void onResume();
    
    public void onStop();
    
    public void onDestory();

}
