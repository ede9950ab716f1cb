/*
 * Binds ProductionTeamActivity's web view and toolbar fields to the views in the inflated layout,
 * and clears them again. The constructor assigns both fields through typed lookups that fail on a
 * missing id or the wrong view type. unbind nulls both fields and drops the target.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;

public class ProductionTeamActivity_ViewBinding<T extends ProductionTeamActivity> implements Unbinder {
   protected T target;

   @UiThread
   public ProductionTeamActivity_ViewBinding(T target, View source) {
      this.target = target;

      target.mWvContent = Utils.findRequiredViewAsType(source, R.id.wv_produciton_team, "field 'mWvContent'", WebView.class);
      target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", CommonToolBar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is already null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWvContent = null;
      target.mToolBar = null;

      this.target = null;
   }
}
