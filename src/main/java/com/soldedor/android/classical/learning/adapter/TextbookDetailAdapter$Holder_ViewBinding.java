package com.soldedor.android.classical.learning.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.soldedor.android.classical.learning.view.WordItemView;

/**
 * Binds the views of TextbookDetailAdapter.Holder by id.
 */
public class TextbookDetailAdapter$Holder_ViewBinding<T extends TextbookDetailAdapter.Holder> implements Unbinder {
    protected T target;

    @UiThread
    public TextbookDetailAdapter$Holder_ViewBinding(final T target, View source) {
        this.target = target;

        target.wordItemView = Utils.findRequiredViewAsType(source, R.id.word_item_view, "field 'wordItemView'", WordItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wordItemView = null;
        this.target = null;
    }
}
