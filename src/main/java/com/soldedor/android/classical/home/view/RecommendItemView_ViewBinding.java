/*
 * Connects a RecommendItemView to the child views of its layout and later releases them. The
 * constructor looks up twelve views by resource id in source and writes them straight into the
 * target's fields, so those fields must be reachable from this class. unbind nulls the same twelve
 * fields and then drops the target, after which a second unbind throws.
 */
package com.soldedor.android.classical.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.view.HTMLViewForImg;
import com.soldedor.android.classical.view.JustifyTextView;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

public class RecommendItemView_ViewBinding<T extends RecommendItemView> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendItemView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup goes through ButterKnife's Utils, which throws if the id is absent from source
    // or the view has another type, and the quoted string names the field in that error.
    // rlCdContentTop is fetched as a plain View, so no cast is checked for it.
    target.mLlCd = Utils.findRequiredViewAsType(source, R.id.ll_cd_content, "field 'mLlCd'", LinearLayout.class);
    target.mTvCdTitle = Utils.findRequiredViewAsType(source, R.id.tv_cd_title, "field 'mTvCdTitle'", HTMLViewForImg.class);
    target.rlCdContentTop = Utils.findRequiredView(source, R.id.rl_cd_content_top, "field 'rlCdContentTop'");
    target.mIvCdPronounce = Utils.findRequiredViewAsType(source, R.id.iv_cd_pronounce, "field 'mIvCdPronounce'", ImageView.class);
    target.mTvCdContent = Utils.findRequiredViewAsType(source, R.id.tv_cd_content, "field 'mTvCdContent'", HTMLViewForImg.class);
    target.mTvJtContent = Utils.findRequiredViewAsType(source, R.id.tv_jt_content, "field 'mTvJtContent'", JustifyTextView.class);
    target.mRlZd = Utils.findRequiredViewAsType(source, R.id.rl_zd_content, "field 'mRlZd'", RelativeLayout.class);
    target.mTvZdSpell = Utils.findRequiredViewAsType(source, R.id.tv_zd_spell, "field 'mTvZdSpell'", TextView.class);
    target.mTvZdContent = Utils.findRequiredViewAsType(source, R.id.tv_zd_content, "field 'mTvZdContent'", HTMLViewForImg.class);
    target.mTvZdTitle = Utils.findRequiredViewAsType(source, R.id.tv_zd_title, "field 'mTvZdTitle'", HTMLViewForImg.class);
    target.mLlReason = Utils.findRequiredViewAsType(source, R.id.ll_recommend_reason, "field 'mLlReason'", LinearLayout.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    // Boolean.FALSE unboxes to false, so this block never runs; it only keeps a reference to Hack
    // in the code.
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlCd = null;
    target.mTvCdTitle = null;
    target.rlCdContentTop = null;
    target.mIvCdPronounce = null;
    target.mTvCdContent = null;
    target.mTvJtContent = null;
    target.mRlZd = null;
    target.mTvZdSpell = null;
    target.mTvZdContent = null;
    target.mTvZdTitle = null;
    target.mLlReason = null;
    target.mTvReason = null;

    // Clearing target last is what makes the check above catch a repeated unbind.
    this.target = null;
  }
}
