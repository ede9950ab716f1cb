/*
 * Connects DiscoveryActivity's three view fields to views found in the given source view, and
 * clears them again on unbind, as ButterKnife's Unbinder expects.
 */
package com.soldedor.android.classical.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.NoScrollGridView;
import com.soldedor.android.classical.view.NoScrollListview;
import com.nd.sdp.imapp.fix.Hack;

public class DiscoveryActivity_ViewBinding<T extends DiscoveryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoveryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type,
    // so a layout lacking any of these views fails here.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridView'", NoScrollGridView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", NoScrollListview.class);
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    if(Boolean.FALSE)System.out.println(Hack.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.mListView = null;
    target.mLlMore = null;

    // Dropping the target marks the binding as cleared for the check above.
    this.target = null;
  }
}
