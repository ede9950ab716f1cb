/*
 * Wires the views of VoiceActivity's layout into its fields and sends clicks on the close area to
 * its onClick. The constructor looks up each required view in the given root, casts it to the
 * field's type, and keeps the close view so unbind can detach its listener. unbind nulls every
 * bound field, removes that listener and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.soldedor.android.classical.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class VoiceActivity_ViewBinding<T extends VoiceActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener set in the constructor.
   */
  private View llCloseView;

  @UiThread
  public VoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_close, "field 'mLlClose' and method 'onClick'");
    target.mLlClose = Utils.castView(view, R.id.ll_close, "field 'mLlClose'", LinearLayout.class);
    llCloseView = view;
    // The debouncing listener forwards to target.onClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        if (Boolean.FALSE) {
          System.out.println(Hack.class);
        }
      }

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups throw when the id is missing from the layout, naming the quoted field in the
    // message.
    target.mIvVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'mIvVoice'", ImageView.class);
    target.mIvWave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'mIvWave'", ImageView.class);
    target.mLvHotWord = Utils.findRequiredViewAsType(source, R.id.lv_hot_word, "field 'mLvHotWord'", ListView.class);
    target.mTvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'mTvTopTip'", TextView.class);
    target.mTvTalkStateTip = Utils.findRequiredViewAsType(source, R.id.tv_talk_state, "field 'mTvTalkStateTip'", TextView.class);
    target.mTvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'mTvBottomTip'", TextView.class);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlClose = null;
    target.mIvVoice = null;
    target.mIvWave = null;
    target.mLvHotWord = null;
    target.mTvTopTip = null;
    target.mTvTalkStateTip = null;
    target.mTvBottomTip = null;

    llCloseView.setOnClickListener(null);
    llCloseView = null;
    this.target = null;
  }
}
