/*
 * Wires the seven views of WordItemView's layout into its fields and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type, and unbind
 * sets every field and the stored target to null.
 */
package com.soldedor.android.classical.learning.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

public class WordItemView_ViewBinding<T extends WordItemView> implements Unbinder {
  protected T target;

  @UiThread
  public WordItemView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so binding fails at once instead of leaving a null
    // field.
    target.mLlCd = Utils.findRequiredViewAsType(source, R.id.ll_cd_content, "field 'mLlCd'", LinearLayout.class);
    target.mRlZd = Utils.findRequiredViewAsType(source, R.id.rl_zd_content, "field 'mRlZd'", RelativeLayout.class);
    target.mTvZdSpell = Utils.findRequiredViewAsType(source, R.id.tv_zd_spell, "field 'mTvZdSpell'", TextView.class);
    target.mTvZdContent = Utils.findRequiredViewAsType(source, R.id.tv_zd_content, "field 'mTvZdContent'", HTMLViewForImg.class);
    target.mTvZdTitle = Utils.findRequiredViewAsType(source, R.id.tv_zd_title, "field 'mTvZdTitle'", HTMLViewForImg.class);
    target.mLlReason = Utils.findRequiredViewAsType(source, R.id.ll_recommend_reason, "field 'mLlReason'", LinearLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);

    if (Boolean.FALSE) {
      System.out.println(Hack.class);}
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlCd = null;
    target.mRlZd = null;
    target.mTvZdSpell = null;
    target.mTvZdContent = null;
    target.mTvZdTitle = null;
    target.mLlReason = null;
    target.mTvReason = null;

    this.target = null;
  }
}
