/*
 * Wraps one provider and one data object as a section of exactly one row with no header or footer;
 * the provider both creates and binds the row view. At bind time the host Activity is looked up
 * from the row's context. It is passed to the provider as ISearchHandler when it implements that
 * interface, and as null otherwise.
 */
package com.nd.sdp.android.common.search_widget.section;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;

/**
 *
 * 搜索结果分页section
 *
 * <p>
 *  这种section无头，无尾，内容由IPageSectionProvider创建和绑定。
 * </p>
 *
 */
public class PageSection<T> extends StatelessSection {

    private IPageSectionProvider<T> mProvider;
    private T mData;

    public static <T> PageSection<T> newInstance(IPageSectionProvider<T> provider, T data) {
        return new PageSection<>(provider, data);
    }

    private PageSection(IPageSectionProvider<T> provider, T data) {
        mProvider = provider;
        mData = data;

        hasHeader = false;
        hasFooter = false;
    }


    /**
     * Uses the provider's class name, so sections built from providers of the same class share a
     * tag.
     */
    public String getTag() {
        return mProvider.getClass().getName();
    }

    @Override
    public int getContentItemsTotal() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType) {
        return mProvider.onCreateViewHolder(parent);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ISearchHandler handler = null;
        Context context = holder.itemView.getContext();
        // The row context is unwrapped to an Activity through StyleUtils before the type check.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity instanceof ISearchHandler) {
            handler = (ISearchHandler) activity;
        } else {
            Log.w("PageSection", "SearchActivity must implement ISearchHandler");
        }

        mProvider.onBindViewHolder(holder, mData, handler);
    }
}
