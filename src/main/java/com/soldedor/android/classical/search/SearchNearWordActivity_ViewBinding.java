/*
 * Assigns the seven view fields of SearchNearWordActivity from a source view and clears them again
 * in unbind. Each lookup goes through Butter Knife's Utils.findRequiredViewAsType, which fails
 * with a message naming the field when the id is missing or the view has another type. unbind
 * nulls every field and the target, so calling it a second time throws.
 */
package com.soldedor.android.classical.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.flowLayout.FlowLayout;

public class SearchNearWordActivity_ViewBinding<T extends SearchNearWordActivity> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public SearchNearWordActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field text only feeds the error message when a lookup fails.
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", LinearLayout.class);
        target.mSearchAndMoreBtn = Utils.findRequiredViewAsType(source, R.id.search_more_btn, "field 'mSearchAndMoreBtn'", FrameLayout.class);
        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
        target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mEditText'", EditText.class);
        target.mDelBtn = Utils.findRequiredViewAsType(source, R.id.btn_word_del, "field 'mDelBtn'", ImageButton.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_word, "field 'mFlowLayout'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind after the target has been released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCancelBtn = null;
        target.mSearchAndMoreBtn = null;
        target.mTvSearch = null;
        target.mIvMore = null;
        target.mEditText = null;
        target.mDelBtn = null;
        target.mFlowLayout = null;

        this.target = null;
    }
}
