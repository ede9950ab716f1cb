/*
 * Binds HintActivity's view fields from the inflated layout and wires clicks on the back and sort
 * views to back and onClick. Each required view is looked up by id and cast, and a missing view or
 * one of the wrong type fails with an exception that names the field. unbind nulls every field,
 * detaches both click listeners and clears target, so it can run only once.
 */
package com.soldedor.android.classical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;

public class HintActivity_ViewBinding<T extends HintActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View tvHintSortView;

  @UiThread
  public HintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvHint = Utils.findRequiredViewAsType(source, R.id.lv_hint, "field 'lvHint'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // The clicked view is kept so that unbind can remove its listener.
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so back does not fire twice from one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvHeadTitle = Utils.findRequiredViewAsType(source, R.id.iv_head_title, "field 'mIvHeadTitle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_hint_sort, "field 'tvHintSort' and method 'onClick'");
    target.tvHintSort = Utils.castView(view, R.id.tv_hint_sort, "field 'tvHintSort'", TextView.class);
    tvHintSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rtNull = Utils.findRequiredViewAsType(source, R.id.rt_null, "field 'rtNull'", RelativeLayout.class);
    target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
    target.rl_retry = Utils.findRequiredViewAsType(source, R.id.rl_retry, "field 'rl_retry'", RelativeLayout.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvHint = null;
    target.ivBack = null;
    target.mIvHeadTitle = null;
    target.tvHintSort = null;
    target.rtNull = null;
    target.rl_loading = null;
    target.rl_retry = null;
    target.srl_refresh = null;

    // Listeners are detached before the references are dropped, so a late click cannot call into
    // the unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvHintSortView.setOnClickListener(null);
    tvHintSortView = null;

    this.target = null;
  }
}
