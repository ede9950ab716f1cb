package com.soldedor.android.classical.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.soldedor.android.classical.home.view.RecommendItemView;

/**
 * Binds the views of RecommendAdapter.Holder by id.
 */
public class RecommendAdapter$Holder_ViewBinding<T extends RecommendAdapter.Holder> implements Unbinder {
    protected T target;

    @UiThread
    public RecommendAdapter$Holder_ViewBinding(final T target, View source) {
        this.target = target;

        target.recommendItemView = Utils.findRequiredViewAsType(source, R.id.recommend_item_view, "field 'recommendItemView'", RecommendItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recommendItemView = null;
        this.target = null;
    }
}
