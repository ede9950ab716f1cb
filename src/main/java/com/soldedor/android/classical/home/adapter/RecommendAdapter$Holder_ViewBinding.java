/*
 * Butter Knife view binding for RecommendAdapter.Holder. It stores the card view found by id in
 * the holder's recommendItemView field, and unbind clears that field and the target reference.
 */
package com.soldedor.android.classical.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.home.view.RecommendItemView;
import com.nd.app.factory.dictionary.wenyanwen.R;

public class RecommendAdapter$Holder_ViewBinding<T extends RecommendAdapter.Holder> implements Unbinder {

    protected T target;

    @UiThread
    public RecommendAdapter$Holder_ViewBinding(T target, View source) {
        this.target = target;

        target.recommendItemView = Utils.findRequiredViewAsType(source, R.id.recommend_item_view, "field 'recommendItemView'", RecommendItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the binding was already cleared; a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recommendItemView = null;

        this.target = null;
    }
}
