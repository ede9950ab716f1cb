/*
 * Looks up the word item view in a detail list row and stores it on the row holder, then sets that
 * field to null again on unbind. A second unbind throws IllegalStateException, because the target
 * reference has already been cleared.
 */
package com.soldedor.android.classical.learning.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.learning.view.WordItemView;
import com.nd.app.factory.dictionary.wenyanwen.R;

public class TextbookDetailAdapter$Holder_ViewBinding<T extends TextbookDetailAdapter.Holder> implements Unbinder {
    protected T target;

    @UiThread
    public TextbookDetailAdapter$Holder_ViewBinding(T target, View source) {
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
