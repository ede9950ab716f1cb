/*
 * Binds PersonInfoActivity's nickname, head image, toolbar and three row fields to the views with
 * the same ids in the inflated layout, and clears them again. The constructor fills the target's
 * package-visible fields with typed lookups; unbind nulls the same fields and drops the target.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;

public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {
   protected T target;

   @UiThread
   public PersonInfoActivity_ViewBinding(T target, View source) {
      this.target = target;

      // Each lookup fails if the id is missing or the view is not of the requested type, and the
      // quoted field name is used in the error.
      target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
      target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
      target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
      target.mRlPersonHead = Utils.findRequiredViewAsType(source, R.id.rt_person_head, "field 'mRlPersonHead'", RelativeLayout.class);
      target.mRlPersonPass = Utils.findRequiredViewAsType(source, R.id.rt_person_pass, "field 'mRlPersonPass'", RelativeLayout.class);
      target.mRlPersonNick = Utils.findRequiredViewAsType(source, R.id.rt_person_nick, "field 'mRlPersonNick'", RelativeLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, because target was already set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvNick = null;
      target.mIvHead = null;
      target.mToolbar = null;
      target.mRlPersonHead = null;
      target.mRlPersonPass = null;
      target.mRlPersonNick = null;

      this.target = null;
   }
}
