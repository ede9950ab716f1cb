/*
 * Binds the twelve views that DictTextbookDetailActivity uses for its toolbar, state panels, list,
 * pull-to-refresh and chapter navigation, and releases them in unbind. No click listeners are
 * attached here. The activity sets its own in initView, which dereferences these fields and so
 * depends on this constructor having run first.
 */
package com.soldedor.android.classical.learning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

public class DictTextbookDetailActivity_ViewBinding<T extends DictTextbookDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DictTextbookDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws through ButterKnife's Utils if the id is missing from source or has
    // another view type, naming the field in the message. A failure leaves the fields assigned
    // before it already set.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.common_loading, "field 'll_loading'", LinearLayout.class);
    target.ll_retry = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'll_retry'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.common_load_empty, "field 'll_empty'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_msg_empty, "field 'tvEmpty'", TextView.class);
    target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lesson_detail, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlChapter = Utils.findRequiredViewAsType(source, R.id.ll_chapter, "field 'mLlChapter'", LinearLayout.class);
    target.mLlChapter_filter = Utils.findRequiredViewAsType(source, R.id.ll_chapter_filter, "field 'mLlChapter_filter'", LinearLayout.class);
    target.mTvChapter = Utils.findRequiredViewAsType(source, R.id.tv_chapter, "field 'mTvChapter'", TextView.class);
    target.mTvLastLesson = Utils.findRequiredViewAsType(source, R.id.tv_last_lesson, "field 'mTvLastLesson'", TextView.class);
    target.mTvNextLesson = Utils.findRequiredViewAsType(source, R.id.tv_next_lesson, "field 'mTvNextLesson'", TextView.class);
    // Boolean.FALSE unboxes to false, so this block never runs.
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled, any use of them in the activity, such as a callback arriving
    // after unbind, would hit null.
    target.mToolbar = null;
    target.ll_loading = null;
    target.ll_retry = null;
    target.ll_empty = null;
    target.tvEmpty = null;
    target.srl_refresh = null;
    target.mRecyclerView = null;
    target.mLlChapter = null;
    target.mLlChapter_filter = null;
    target.mTvChapter = null;
    target.mTvLastLesson = null;
    target.mTvNextLesson = null;

    // Clearing target last is what makes the check above catch a repeated unbind.
    this.target = null;
  }
}
