/*
 * Fills the search screen's view fields from a layout by id and empties them again. The
 * constructor assigns 19 fields in order, each through a required lookup, so a missing id stops
 * binding with an exception and leaves the later fields unset. unbind sets every one of those
 * fields to null and then drops the target, which makes a second unbind throw. Subclasses extend
 * both steps, and CallSuper requires them to call this unbind.
 */
package com.soldedor.android.classical.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.utils.EditTextForImg;
import com.nd.sdp.imapp.fix.Hack;

public class BaseSearchWordActivity_ViewBinding<T extends BaseSearchWordActivity> implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public BaseSearchWordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", LinearLayout.class);
        target.mSearchAndMoreBtn = Utils.findRequiredViewAsType(source, R.id.search_more_btn, "field 'mSearchAndMoreBtn'", FrameLayout.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditTextForImg.class);
        target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mRlTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mRlTopBar'", RelativeLayout.class);
        target.mDelBtn = Utils.findRequiredViewAsType(source, R.id.btn_word_del, "field 'mDelBtn'", ImageButton.class);
        target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
        // These three are fetched as a plain View, so any view type with the id is accepted.
        target.mCommonLoading = Utils.findRequiredView(source, R.id.common_loading, "field 'mCommonLoading'");
        target.mCommonLoadFail = Utils.findRequiredView(source, R.id.common_load_fail, "field 'mCommonLoadFail'");
        target.mCommonLoadNotResult = Utils.findRequiredView(source, R.id.common_load_not_result, "field 'mCommonLoadNotResult'");
        target.mNoNetWorkIv = Utils.findRequiredViewAsType(source, R.id.iv_no_network, "field 'mNoNetWorkIv'", ImageView.class);
        target.mMsgErrorTv = Utils.findRequiredViewAsType(source, R.id.tv_msg_error, "field 'mMsgErrorTv'", TextView.class);
        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_root, "field 'mTipView'", LinearLayout.class);
        target.mSmallTipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'mSmallTipTitle'", TextView.class);
        target.mSmallTipContent = Utils.findRequiredViewAsType(source, com.soldedor.android.classical.R.id.tv_tip_content, "field 'mSmallTipContent'", TextView.class);
        target.mTvAnimSearch = Utils.findRequiredViewAsType(source, R.id.tv_anim_search, "field 'mTvAnimSearch'", TextView.class);
        // Never runs, since Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field the constructor set is cleared, so the activity no longer references views
        // from the bound layout.
        target.mCancelBtn = null;
        target.mSearchAndMoreBtn = null;
        target.mTvSearch = null;
        target.mIvMore = null;
        target.mEditText = null;
        target.mRlSearch = null;
        target.mRlContent = null;
        target.mRlTopBar = null;
        target.mDelBtn = null;
        target.mLlBottom = null;
        target.mCommonLoading = null;
        target.mCommonLoadFail = null;
        target.mCommonLoadNotResult = null;
        target.mNoNetWorkIv = null;
        target.mMsgErrorTv = null;
        target.mTipView = null;
        target.mSmallTipTitle = null;
        target.mSmallTipContent = null;
        target.mTvAnimSearch = null;

        // Dropping the target last marks this binding as used up.
        this.target = null;
    }
}
