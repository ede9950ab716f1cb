/*
 * Binds four views of DepthOneActivity by id from the source view into the target's fields, and
 * unbind sets them and the held target to null. Each binder can be unbound once; a second call
 * throws IllegalStateException.
 */
package com.soldedor.android.classical.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.nd.sdp.imapp.fix.Hack;

public class DepthOneActivity_ViewBinding<T extends DepthOneActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DepthOneActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonToolBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingView.class);
    target.mLlCommonLoadFail = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'mLlCommonLoadFail'", LinearLayout.class);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTitleBar = null;
    target.mLoadingView = null;
    target.mLlCommonLoadFail = null;

    this.target = null;
  }
}
