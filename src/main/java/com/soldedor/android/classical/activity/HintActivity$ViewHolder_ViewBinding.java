/*
 * Binds the content TextView of a list row's holder from the row view and releases it again in
 * unbind. unbind clears target, so a second call throws instead of running twice.
 */
package com.soldedor.android.classical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;

public class HintActivity$ViewHolder_ViewBinding<T extends HintActivity.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HintActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the row layout lacks this view or the view is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContent = null;

    this.target = null;
  }
}
