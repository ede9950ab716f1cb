/*
 * Combines a content holder and an extension holder into one page holder, so the adapter sees a
 * single ViewHolder. Its itemView is the content holder's view, and the extension view sits inside
 * that content's container, so adding this holder to the pager brings both. Data binding and
 * gesture listeners go only to the content holder. Scroll and select events go to the base, then
 * the content holder, then the extension holder.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter.ViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <strong>ExtViewBinder通过{@link ExtWrapViewBinder}绑定给PagerAdapter的{@link ViewHolder}</strong>
 */
public class ExtPageHolder<T extends GalleryData, P extends ExtendablePageHolder<T>, E extends ExtViewHolder> extends ViewHolder {

    @NonNull
    private final P mWrappedHolder;
    @NonNull
    private E mExtHolder;

    @SuppressWarnings("unchecked")
    public ExtPageHolder(@NonNull P wrappedHolder, @NonNull E extHolder) {
        // Reuses the content view rather than making a new parent, so the adapter's addView and
        // isViewFromObject act on the content holder's view.
        super(wrappedHolder.itemView);
        mWrappedHolder = wrappedHolder;
        mExtHolder = extHolder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public E getExtHolder() {
        return mExtHolder;
    }

    /**
     * 设置手势监听器
     * @param onGestureListener
     */
    @Override
    public void setOnGestureListener(@Nullable OnGestureListener onGestureListener) {
        mWrappedHolder.setOnGestureListener(onGestureListener);
    }

    public void bindData(T data) {
        mWrappedHolder.bindData(data);
    }

    @Override
    public void onScroll() {
        super.onScroll();
        mWrappedHolder.onScroll();
        mExtHolder.onScroll();
    }

    @Override
    public void onSelect() {
        super.onSelect();
        mWrappedHolder.onSelect();
        mExtHolder.onSelect();
    }

    /**
     * 获取被包装的原内容{@link ExtendablePageHolder}
     * @return 对应的 ViewHolder
     */
    @NonNull
    public P getWrappedHolder() {
        return mWrappedHolder;
    }
}
