/*
 * Abstract presenter that turns a stream of typed keywords into searches and keeps the result view
 * in step with them. observeKeywordInput drops empty keywords and debounces the rest. It stores
 * each surviving keyword, clears the view's results and calls performSearch. performSearch cancels
 * the running search, resets the view and hands the keyword and currentMode to the subclass's
 * doSearch. attachView must come first, because it stores the view every other method uses and
 * starts listening for network changes. detachView releases both the long-lived subscriptions and
 * the running search.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.sdp.android.common.search_widget.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderConfig;
import com.nd.sdp.android.common.search_widget.section.SearchResultHolder;
import com.nd.sdp.android.common.search_widget.section.SearchSection;
import com.nd.sdp.android.common.search_widget.util.SearchSchedulers;
import com.nd.sdp.im.common.utils.ParamUtils;

import hugo.weaving.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseSearchPresenter<T> implements SearchPresenter {

    private static final String TAG = "ContentValues";

    protected SearchMode searchMode;
    protected Bundle arguments;

    /**
     * Holds the network-state and keyword-input subscriptions; clear() in detachView unsubscribes
     * them but leaves the composite usable, so a later attachView can add new ones.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 用户改变缓存的搜索关键字
     */
    protected String keyword;

    /**
     * Only the running search lives here, apart from subscriptions, so a new keyword can cancel
     * the old search without stopping keyword or network listening.
     */
    protected Subscription keywordSubscription;
    /**
     * performSearch and the network handler read currentMode rather than searchMode; nothing in
     * this class assigns it, so it stays null until a subclass sets it.
     */
    protected SearchMode currentMode;

    /**
     * Null until attachView; resetSearchView, findResultView, addHeaderSection and the keyword
     * handler all dereference it.
     */
    private SearchPresenter.SearchView2 view;

    /**
     * @param searchMode 搜索类型
     * @param arguments 参数
     */
    public BaseSearchPresenter(SearchMode searchMode, Bundle arguments) {
        this.searchMode = searchMode;
        // A null Bundle is replaced by an empty one, so getArguments never returns null.
        this.arguments = arguments == null ? new Bundle() : arguments;
    }

    /**
     * 停止当前的搜索
     */
    @DebugLog
    protected void unsubscribeSearch() {
        // Null when no search has been started yet.
        if (keywordSubscription != null) {
            keywordSubscription.unsubscribe();
        }
    }

    @Override
    public void attachView(MvpView view) {
        ParamUtils.checkNotNull(view, "view == null");
        this.view = (SearchPresenter.SearchView2) ParamUtils.checkInstanceOf(view, SearchPresenter.SearchView2.class, "view type error.");
        // Must run after the view is stored, since it reads view.getAdapter().
        observeNetworkChanges();
    }

    private void observeNetworkChanges() {
        subscriptions.add(view.getAdapter().observeNetworkState().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean o) {
                handleNetworkState(o);
            }

            void handleNetworkState(Boolean connected) {
                // Only a reconnect (true) while in NET mode resets the view; disconnects and other
                // modes are ignored.
                if (connected && SearchMode.NET == currentMode) {
                    //网络已恢复，切换到网络搜索，之前的结果已经无效
                    view.clearSearchResults();
                    resetSearchView();
                }
            }
        }));
    }

    @Override
    public void detachView() {
        // Stops input and network listening first, then cancels the search in flight.
        subscriptions.clear();
        unsubscribeSearch();
    }

    protected ISearchProvider<T> validateProvider(ISearchProvider<T> provider) {
        // A provider whose source code is null or empty is rejected with an exception instead of
        // being returned.
        if (TextUtils.isEmpty(provider.getSearchSourceCode())) {
            throw new IllegalStateException("provider source code empty.");
        }
        return provider;
    }

    /**
     * Builds the provider through its no-argument constructor; both reflective failures are logged
     * and fall through to the final exception, so callers get either a validated provider or an
     * IllegalStateException, including the one validateProvider throws.
     */
    protected ISearchProvider<T> createProvider(Class<? extends ISearchProvider> clazz) {
        try {
            return validateProvider(clazz.newInstance());
        } catch (IllegalAccessException e) {
            Log.w(TAG, "newSearchProvider failed.", e);
        } catch (InstantiationException e) {
            Log.w(TAG, "newSearchProvider failed.", e);
        }
        throw new IllegalStateException(clazz.toString() + " can not create.");
    }

    protected abstract Observable<String> keywordStream();

    @Override
    public void observeKeywordInput() {
        // Empty keywords are dropped before the debounce, so clearing the input neither cancels
        // nor resets the current search. Typing "a","ab","abc" within 100 ms yields a single
        // search for "abc". The error handler only logs, and an Rx error ends the stream, so input
        // is no longer observed after one.
        subscriptions.add(keywordStream()
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String keyword) {
                        return !TextUtils.isEmpty(keyword);
                    }
                })
                .debounce(100L, TimeUnit.MILLISECONDS)
                .compose(SearchSchedulers.<String>applySchedulers())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String keyword) {
                        onKeywordChanged(keyword);
                    }

                    private void onKeywordChanged(String keyword) {
                        Log.d(TAG, "keyword updated " + keyword);
                        // Stored before searching so subclasses can read the latest keyword from
                        // the field.
                        BaseSearchPresenter.this.keyword = keyword;
                        view.clearSearchResults();
                        performSearch(BaseSearchPresenter.this.keyword);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onKeywordError(throwable);
                    }

                    void onKeywordError(Throwable throwable) {
                        Log.w(TAG, "get search keyword failed.", throwable);
                    }
                }));
    }

    protected abstract void doSearch(SearchMode searchMode, String keyword);

    protected abstract void showSuggestions(List<String> suggestions);

    /**
     * The old search is cancelled before the reset, so its late results cannot land in the freshly
     * cleared view.
     */
    protected void performSearch(String keyword) {
        unsubscribeSearch();
        resetSearchView();
        doSearch(currentMode, keyword);
    }

    protected SearchResultHolder<T> findResultView(String sourceCode) {
        // Unchecked cast: the holder registered under sourceCode is assumed to carry results of
        // type T.
        return (SearchResultHolder<T>) view.getResultList().findHolder(sourceCode);
    }

    /**
     * @return 参数集合
     */
    protected Bundle getArguments() {
        return arguments;
    }

    protected void resetSearchView() {
        view.showTip(R.color.search_widget_background);
        view.clearResults();
        view.getResultList().reset();
        view.refreshList();
    }

    protected void addHeaderSection(final List<String> suggestions,
                                    final List<String> fullSuggestions,
                                    String title) {
        // If either list is empty or the title is empty, nothing is added or refreshed, and
        // hideLoading is not called on this path.
        if (ParamUtils.isListEmpty(suggestions) || ParamUtils.isListEmpty(fullSuggestions)
                || TextUtils.isEmpty(title)) {
            return;
        }
        SearchSection sectionItem = new SearchSection(suggestions, fullSuggestions, title, R.layout.search_widget_header_section);
        // The click shows fullSuggestions, not the shorter suggestions the section displays; the
        // list argument is unused.
        sectionItem.setOnSectionClickListener(new SearchSection.SearchSectionClickListener() {
            @Override
            public void onSectionClick(View v, List<String> list) {
                showSuggestions(fullSuggestions);
            }
        });
        sectionItem.setExpanded(false);
        // Always uses the same fixed tag.
        view.addSection("NET_SEARCH_SECTION_TAG", sectionItem);
        view.refreshList();
        view.hideLoading();
    }


    /**
     * 获取服务提供端定制的结果数量
     *
     * @return 服务提供端定制的结果数量
     */
    protected int getSectionItemCount(ISearchProvider provider) {
        // The three config interfaces are checked in order and the first match wins. A result of
        // 0, or a provider implementing none of them, becomes 3. For example, a provider returning
        // 5 gives 5, and one returning 0 gives 3. Negative values pass through unchanged.
        int count = 0;
        if (provider instanceof ISearchProviderConfig) {
            count = ((ISearchProviderConfig) provider).getDefaultSectionItemCount();

        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig) {
            count = ((com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig) provider).getDefaultSectionItemCount();

        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            count = ((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider).getDefaultSectionItemCount();
        }

        if (count == 0) {
            count = 3;
        }

        return count;
    }
}
