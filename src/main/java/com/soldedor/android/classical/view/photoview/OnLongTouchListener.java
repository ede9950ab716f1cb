package com.soldedor.android.classical.view.photoview;

import android.view.View;

/**
 * The type On long touch listener.
 */
public interface OnLongTouchListener {
  /**
   * Long touch.
   *
   * @param view the view
   * @param x the x
   * @param y the y
   */
  void longTouch(View view, float x, float y, float rx, float ry);
}
