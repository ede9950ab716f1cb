/*
 * Lets a tile's click handling be switched on or off after the tile is constructed.
 */
package com.nd.android.im.remind.ui.view.platter;

public interface IAlarmTile {
    void setClickable(boolean bAllow);
  }
