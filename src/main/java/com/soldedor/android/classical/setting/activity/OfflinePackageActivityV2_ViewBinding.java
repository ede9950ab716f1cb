/*
 * Binds the offline-package activity's view fields to views in the inflated layout and clears them
 * again. The constructor finds each view by id and type and assigns it into the target's
 * package-visible fields; unbind nulls the same fields and drops the target. The loading, retry,
 * refresh and tip fields are bound here to common_loading, common_load_fail, srl_refresh and
 * tv_msg_error.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.pay.PayLayout;
import com.soldedor.android.classical.view.CommonToolBar;

public class OfflinePackageActivityV2_ViewBinding<T extends OfflinePackageActivityV2> implements Unbinder {
   protected T target;

   @UiThread
   public OfflinePackageActivityV2_ViewBinding(T target, View source) {
      this.target = target;

      // Each lookup fails if the id is missing or the view has another type, and the quoted field
      // name appears in that error message.
      target.mLvOfflinePackage = Utils.findRequiredViewAsType(source, R.id.lv_offline_package, "field 'mLvOfflinePackage'", ListView.class);
      target.ll_loading = Utils.findRequiredViewAsType(source, R.id.common_loading, "field 'll_loading'", LinearLayout.class);
      target.ll_retry = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'll_retry'", LinearLayout.class);
      target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
      target.tvRetryTip = Utils.findRequiredViewAsType(source, R.id.tv_msg_error, "field 'tvRetryTip'", TextView.class);
      target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", CommonToolBar.class);
      target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", PayLayout.class);
      target.mLlOfflineContent = Utils.findRequiredViewAsType(source, R.id.ll_offline_content, "field 'mLlOfflineContent'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLvOfflinePackage = null;
      target.ll_loading = null;
      target.ll_retry = null;
      target.srl_refresh = null;
      target.tvRetryTip = null;
      target.mToolBar = null;
      target.mPayLayout = null;
      target.mLlOfflineContent = null;

      this.target = null;
   }
}
