/*
 * Binds seven views of DepthFiveActivity: the constructor looks each one up by id in the source
 * view and stores it in the matching field of the target, and unbind sets those fields and the
 * held target to null. A second unbind throws IllegalStateException, so each binder can be unbound
 * once.
 */
package com.soldedor.android.classical.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.view.ExpandListView;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.soldedor.android.classical.view.PinnedSectionListView;
import com.nd.sdp.imapp.fix.Hack;

public class DepthFiveActivity_ViewBinding<T extends DepthFiveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DepthFiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is not found or the view is not the expected class;
    // the quoted field name appears in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleBar'", CommonToolBar.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mListViewLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'mListViewLeft'", ExpandListView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_word_index, "field 'mTabLayout'", TabLayout.class);
    target.mRightListView = Utils.findRequiredViewAsType(source, R.id.lv_words_content, "field 'mRightListView'", PinnedSectionListView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingView.class);
    target.mLlCommonLoadFail = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'mLlCommonLoadFail'", LinearLayout.class);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mLlContent = null;
    target.mListViewLeft = null;
    target.mTabLayout = null;
    target.mRightListView = null;
    target.mLoadingView = null;
    target.mLlCommonLoadFail = null;

    // Dropping the target makes any later unbind call fail the check above.
    this.target = null;
  }
}
