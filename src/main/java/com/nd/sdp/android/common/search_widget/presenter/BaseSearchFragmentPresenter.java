/*
 * Abstract presenter for a search fragment. Subclasses supply the keyword stream, run the search
 * and handle net-search clicks. onViewAttached stores the view and listens for search-box focus.
 * subscribeKeyword drops empty keywords, waits for a 100 ms pause in typing, then cancels the
 * running search, clears the result list and calls doSearch with mSearchMode. onViewDetached
 * cancels both listeners and any running search.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderConfig;
import com.nd.sdp.android.common.search_widget.section.NetSearchSection;
import com.nd.sdp.android.common.search_widget.section.SearchSection;
import com.nd.sdp.android.common.search_widget.util.RxUtil;
import com.nd.sdp.im.common.utils.ParamUtils;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseSearchFragmentPresenter<T> implements IBaseSearchFragmentPresenter {

    protected static final int SECTION_ITEM_EXTRA_COUNT = 4;
    protected static final long TIMEOUT_PROVIDER = 10000;
    protected static final String NET_SEARCH_SECTION_TAG = "NET_SEARCH_SECTION_TAG";

    /**
     * The last non-empty keyword that got through the debounce; it is the keyword passed to
     * doSearch.
     */
    protected String mKeyword;
    protected SearchMode mSearchMode;
    protected SearchMode mPassedSearchMode;
    /**
     * Subscription of the running search; it is cancelled before each new keyword search and on
     * detach.
     */
    protected Subscription mSearchSubs;
    protected Bundle mExtraParams;
    /**
     * Holds the focus and keyword subscriptions; clear() on detach cancels them but lets later
     * calls add to it again.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private IView mView;

    public BaseSearchFragmentPresenter(SearchMode passedSearchMode, Bundle extraParams) {
        this.mPassedSearchMode = passedSearchMode;
        // A null argument is replaced by an empty Bundle, so getExtraParamsWrapper never returns
        // null.
        mExtraParams = extraParams == null ? new Bundle() : extraParams;
    }

    protected abstract Observable<String> getSearchKeyword();

    protected abstract void doSearch(SearchMode searchMode, String keyword);

    protected abstract void doOnNetSearchClicked(List<String> providersIds);

    @DebugLog
    protected void unSubscribeSearch() {
        if (mSearchSubs != null) {
            mSearchSubs.unsubscribe();
        }
    }

    @Override
    public void onViewAttached(IPresenter.IView view) {
        ParamUtils.checkNotNull(view, "view == null");
        // The view is checked for null and for the IView type before it is stored; the focus
        // subscription reads mView, so it must start after this assignment.
        this.mView = (IBaseSearchFragmentPresenter.IView) ParamUtils.checkInstanceOf(view, IBaseSearchFragmentPresenter.IView.class, "view type error.");
        subscribeSearchViewFocus();
    }

    private void subscribeSearchViewFocus() {
        mCompositeSubscription.add(mView.getSearchFragmentCallback()
                .getSearchViewFocus()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean hasFocus) {
                        // If the search box regains focus while in NET mode, the custom view and
                        // all result sections are cleared so the next search starts from an empty
                        // list.
                        if (hasFocus && SearchMode.NET == mSearchMode) {
                            mView.removeCustomView();
                            resetSearchResultViews();
                        }
                    }
                }));
    }

    @Override
    public void onViewDetached() {
        // Cancels the focus and keyword listeners, then any running search.
        mCompositeSubscription.clear();
        unSubscribeSearch();
    }

    protected ISearchProvider<T> checkProvider(ISearchProvider<T> provider) {
        // TextUtils.isEmpty also treats null as empty, so a null source code is rejected as well.
        if (TextUtils.isEmpty(provider.getSearchSourceCode())) {
            throw new IllegalStateException("provider source code empty.");
        }
        return provider;
    }

    /**
     * Builds the provider through its no-arg constructor and validates it; access or instantiation
     * failures are logged and then rethrown as IllegalStateException, so the method never returns
     * null.
     */
    protected ISearchProvider<T> newSearchProvider(Class<? extends ISearchProvider> clazz) {
        try {
            ISearchProvider<T> provider = clazz.newInstance();
            return checkProvider(provider);
        } catch (IllegalAccessException e) {
            Log.w("ContentValues", "newSearchProvider failed.", e);
        } catch (InstantiationException e) {
            Log.w("ContentValues", "newSearchProvider failed.", e);
        }
        throw new IllegalStateException(clazz.toString() + " can not create.");
    }

    @Override
    public void subscribeKeyword() {
        // For example, typing "a", "ab" and "abc" within 100 ms produces one search for "abc"; an
        // error is only logged, and it ends the stream, so later keywords are ignored until this
        // is called again.
        mCompositeSubscription.add(getSearchKeyword()
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .debounce(100, TimeUnit.MILLISECONDS)
                .compose(RxUtil.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String keyword) {
                        Log.d("ContentValues", "keyword updated " + keyword);
                        mKeyword = keyword;
                        mView.removeCustomView();
                        doAfterKeywordChanged(mKeyword);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w("ContentValues", "get search keyword failed.", throwable);
                    }
                }));
    }

    protected void doAfterKeywordChanged(String keyword) {
        // The old search is cancelled before the list is cleared, so it cannot add results to the
        // emptied adapter after the new search starts.
        unSubscribeSearch();
        resetSearchResultViews();
        doSearch(mSearchMode, keyword);
    }

    @SuppressWarnings("unchecked")
    protected SearchSection<T> getAdapterSection(String id) {
        // Unchecked cast: the caller must know that the section stored under this id holds items
        // of type T.
        return (SearchSection<T>) mView.getSectionAdapter().getSection(id);
    }

    protected Bundle getExtraParamsWrapper() {
        // Returns the presenter's own Bundle, so changes made by the caller are seen by the
        // presenter.
        return mExtraParams;
    }

    @SuppressWarnings("deprecation")
    protected void resetSearchResultViews() {
        mView.setRecycleViewBackground(R.color.search_widget_background);
        mView.hideEmptyView();
        mView.getSectionAdapter().removeAllSections();
        mView.notifyDataSetChanged();
    }

    protected void addNetSearchSection(List<String> providersIds, List<String> providerNames, String keyword) {
        // Nothing is added unless both lists are non-empty and there is a keyword.
        if (ParamUtils.isListEmpty(providersIds) ||
                ParamUtils.isListEmpty(providerNames) ||
                TextUtils.isEmpty(keyword)) {
            return;
        }
        NetSearchSection netSection = new NetSearchSection(providersIds, providerNames, keyword, R.layout.search_widget_header_section);
        netSection.setOnNetSearchItemClickListener(new NetSearchSection.OnNetSearchItemClickListener() {
            @Override
            public void onNetSearchClicked(View view, List<String> netProviderIds) {
                // The handler gets the ids the section was built with, not the list passed to the
                // click callback.
                doOnNetSearchClicked(providersIds);
            }
        });
        netSection.setHasFooter(false);
        mView.addSection(NET_SEARCH_SECTION_TAG, netSection);
        mView.notifyDataSetChanged();
        mView.hideProgressBar();
    }

    /**
     * The count comes from the first config interface in the order below that the provider
     * implements. If none applies, or the value is exactly 0, it becomes 3: a config returning 5
     * gives 5, a config returning 0 gives 3.
     */
    protected int getSectionItemCount(ISearchProvider provider) {
        int count = 0;
        if (provider instanceof ISearchProviderConfig) {
            count = ((ISearchProviderConfig) provider).getDefaultSectionItemCount();
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig) {
            count = ((com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig) provider).getDefaultSectionItemCount();
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            count = ((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider).getDefaultSectionItemCount();
        }
        // 未配置时使用默认数量
        if (count == 0) {
            count = 3;
        }
        return count;
    }

}
