/*
 * Abstract content holder that can carry an extension layer: bindData receives the data forwarded
 * by ExtPageHolder, and getContainer supplies the FrameLayout where ExtWrapViewBinder adds the
 * extension view.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter.ViewHolder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <strong>ExtViewBinder绑定给内容的{@link ViewHolder}需要继承的基类</strong>
 */
public abstract class ExtendablePageHolder<T> extends ViewHolder {

    public ExtendablePageHolder(@NonNull View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract void recycle();

    public abstract void bindData(T data);

    public abstract FrameLayout getContainer();
}
