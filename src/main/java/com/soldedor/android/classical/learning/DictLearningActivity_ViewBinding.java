/*
 * Binds DictLearningActivity's two views and its view-all click handler, and undoes both in
 * unbind. The view-all TextView is both a field and a click source, so its View is kept in
 * view2131494034 until unbind removes its listener.
 */
package com.soldedor.android.classical.learning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

public class DictLearningActivity_ViewBinding<T extends DictLearningActivity> implements Unbinder {
  protected T target;

  private View view2131494034;

  @UiThread
  public DictLearningActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_view_all, "field 'mTvViewAll' and method 'clickViewAll'");
    target.mTvViewAll = Utils.castView(view, R.id.tv_view_all, "field 'mTvViewAll'", TextView.class);
    view2131494034 = view;
    // DebouncingOnClickListener drops repeated clicks that land before the main thread is free
    // again, so a quick double tap does not start the list screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickViewAll();

      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_textbooks, "field 'mRecyclerView'", RecyclerView.class);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvViewAll = null;
    target.mRecyclerView = null;

    // Removing the listener drops its reference to target, so the view no longer holds on to the
    // activity.
    view2131494034.setOnClickListener(null);
    view2131494034 = null;

    this.target = null;
  }
}
