/*
 * Loads one search source's results into a sectioned list and pages further results for it on
 * demand. The constructor keeps the source class; onViewAttached creates the source object and
 * picks the search mode, so it must run before any search, paging or config method. doSearch
 * builds the first-page condition and loads it through loadData with a timeout. Each batch is
 * merged into the source's section by updateSections, and on completion the custom view, scroll
 * listener and optional net-search entry are added. loadMore pages further with the same loadData
 * path, and the shared mNoMoreData flag decides whether paging continues.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchListViewConfig;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderCustomViewGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchWidgetHandler;
import com.nd.sdp.android.common.search_widget.section.SearchSection;
import com.nd.sdp.android.common.search_widget.util.ProviderPerformanceUtil;
import com.nd.sdp.android.common.search_widget.util.ProviderUtil;
import com.nd.sdp.android.common.search_widget.util.RxUtil;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 搜索更多界面Presenter。用于搜索界面的单个数据源的搜索结果加载及“加载更多”功能。
 *
 * @param <T> 结果数据对象
 */
public class SearchMoreFragmentPresenter<T> extends BaseSearchFragmentPresenter<T>
        implements ISearchMoreFragmentPresenter, ISearchWidgetHandler {

    private static final String TAG = "SearchMoreFragmentPrese";
    /**
     * Checked for null in the constructor and turned into a new source object on each view attach.
     */
    private Class<? extends ISearchProvider> mProviderClass;
    /**
     * Null until onViewAttached runs; nearly every method after that reads it, so attach must come
     * first.
     */
    private ISearchProvider<T> mSearchProvider;
    private ISearchMoreFragmentPresenter.IView mView;
    /**
     * Set to true by doSearch in ALL mode, and by loadMore when a page ends with no items.
     * doSearch in any other mode resets it to false, which re-enables paging for the new keyword.
     */
    private boolean mNoMoreData = false;
    /**
     * Once configListView has run, this stays true. Nothing in this class sets it back to false,
     * so later results cannot replace the layout manager or decorations.
     */
    private boolean mIsConfig = false;


    /**
     * 构造方法
     *
     * @param providerClass  数据源类对象，View绑定时会通过该参数创建一个数据源对象
     * @param passedSearchMode 搜索模式，为空则使用数据源自身的搜索模式
     * @param extraParams    用于数据搜索的附加参数。回传数据源
     */
    public SearchMoreFragmentPresenter(Class<? extends ISearchProvider> providerClass, SearchMode passedSearchMode, Bundle extraParams) {
        super(passedSearchMode, extraParams);
        // The source class is checked here, so a missing class fails when the presenter is built
        // rather than later at view attach.
        mProviderClass = ParamUtils.checkNotNull(providerClass, "providerClass null");

    }

    @Override
    public void onViewAttached(IPresenter.IView view) {
        super.onViewAttached(view);
        ParamUtils.checkNotNull(view, "view == null");
        // This type check is what makes the cast on the next line safe to perform.
        ParamUtils.checkInstanceOf(view, ISearchMoreFragmentPresenter.IView.class, "view type error.");
        mView = (ISearchMoreFragmentPresenter.IView) view;

        // 因为该处传递过来的provider是带有泛型的class，无法直接使用。需要通过反射得到实例化的对象
        Log.i(TAG, "new search provider " + mProviderClass);
        // Each attach builds a fresh source object; onViewDetached calls onDestroy on it.
        mSearchProvider = newSearchProvider(mProviderClass);

        // 搜索模式。若启动加载更多页面时没有传递搜索模式，则使用每个数据源的固有模式来确定搜索模式
        mSearchMode = (mPassedSearchMode == null) ? mSearchProvider.getSearchMode() : mPassedSearchMode;
    }

    @Override
    protected void resetSearchResultViews() {
        // The base reset runs first, then the scroll listener is removed.
        // addScrollListenerListener adds it back only after a later search completes with data in
        // the section.
        super.resetSearchResultViews();

        // 移除列表的滚动监听
        mView.removeScrollListenerListener();
    }

    /**
     * 监听搜索关键字。网络模式下监听触发搜索时的关键字，否则监听即时输入的关键字
     */
    @Override
    protected Observable<String> getSearchKeyword() {
        // mSearchProvider is read when this method is called, so the view must already be
        // attached. NET wins if either the passed mode or the source's own mode is NET. For
        // example, passed LOCAL with a NET source still listens to the fire-search string.
        return Observable.just(mSearchProvider)
                .flatMap(new Func1<ISearchProvider<T>, Observable<String>>() {
                    @Override
                    public Observable<String> call(ISearchProvider<T> searchProvider) {
                        return (SearchMode.NET == mPassedSearchMode || SearchMode.NET == searchProvider.getSearchMode())
                                ? mView.getSearchMoreFragmentCallback().getFireSearchString()
                                : mView.getSearchMoreFragmentCallback().getInstantSearchString();
                    }
                });
    }

    /**
     * 加载指定Provider数据
     *
     * @param searchProvider 搜索数据源对象
     * @param searchCondition 搜索条件
     */
    private Observable<List<T>> loadData(final ISearchProvider<T> searchProvider, final ISearchCondition searchCondition) {
        // Wraps the source's observable with timing. The source is registered on subscribe, and
        // elapsed time is printed on completion, keyed by source code and keyword. An error ends
        // the stream without the print.
        return Observable.just(searchProvider).flatMap(new Func1<ISearchProvider<T>, Observable<List<T>>>() {
            @Override
            public Observable<List<T>> call(ISearchProvider<T> searchProvider) {
                return searchProvider.getSearchObservable(searchCondition)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                ProviderPerformanceUtil.registerProvider(searchProvider.getSearchSourceCode());
                            }
                        })
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                ProviderPerformanceUtil.printProviderExecutedTime(searchProvider.getSearchSourceCode(),
                                        searchCondition.getKeyword());
                            }
                        });
            }
        });
    }

    @Override
    public void loadMore(final int offset, final int count) {
        // Paging is stopped, so the view's loading state is cleared and nothing is requested.
        if (mNoMoreData) { // 无更多信息，则直接更新View并返回
            Log.d(TAG, "no more data.");
            mView.setLoadingMore(false);
            return;
        }

        Log.d(TAG, "loadMore offset " + offset + ", count " + count);
        // Counts only the items this one page delivered. After completion or error, an empty
        // collector marks the source as exhausted. For example, loadMore(20, 20) that receives 0
        // items sets mNoMoreData, and the next loadMore returns at once.
        final List<T> dataCollector = new ArrayList<>();
        // The keyword is read at call time. An empty keyword is dropped by the filter, so the
        // stream completes with nothing collected, and that also sets mNoMoreData to true.
        mCompositeSubscription.add(Observable.just(mKeyword)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String keyword) {
                        return !TextUtils.isEmpty(keyword);
                    }
                })
                .map(new Func1<String, ISearchCondition>() {
                    @Override
                    public ISearchCondition call(final String keyword) {
                        return new ISearchCondition() {
                            @Override
                            public String getKeyword() {
                                return keyword;
                            }

                            @Override
                            public SearchMode getSearchMode() {
                                // This uses the mode chosen at attach, not a mode from doSearch's
                                // caller.
                                return mSearchMode;
                            }

                            @Override
                            public int getOffset() {
                                // offset and count are passed through from the caller unchanged.
                                return offset;
                            }

                            @Override
                            public int getCount() {
                                return count;
                            }

                            @Override
                            public Bundle getExtraParams() {
                                return getExtraParamsWrapper();
                            }
                        };
                    }
                })
                .flatMap(new Func1<ISearchCondition, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(ISearchCondition searchCondition) {
                        return loadData(mSearchProvider, searchCondition);
                    }
                })
                .compose(RxUtil.<List<T>>applySchedulers())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(final List<T> data) {
                        // Empty or null batches add nothing and do not count toward the collector.
                        if (data == null || data.isEmpty()) return;

                        Log.d(TAG, "load more onNext " + mSearchProvider.getSearchSourceCode() + " got data " + data.size());
                        dataCollector.addAll(data);
                        getAdapterSection(mSearchProvider.getSearchSourceCode()).getData().addAll(data);
                        // The range sent is the requested offset and count, not the number of
                        // items received.
                        mView.notifyItemRangeChanged(offset, count); // 这里是每一次数据刷新都通知
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ignore) {
                        mView.setLoadingMore(false);
                        // Errors are handled like completion, so an error after some items arrived
                        // still leaves paging enabled.
                        mNoMoreData = dataCollector.size() == 0;
                        Log.d(TAG, "load more exception, has more ? " + !mNoMoreData);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mView.setLoadingMore(false);
                        mNoMoreData = dataCollector.size() == 0;
                        Log.d(TAG, "load more complete, has more ? " + !mNoMoreData);
                    }
                })
        );
    }

    /**
     * 根据不同的策略来刷新界面与数据
     *
     * @param searchMode 前台传递过来的搜索策略
     * @param keyword    搜索关键字
     */
    @Override
    protected void doSearch(final SearchMode searchMode, final String keyword) {
        // An empty keyword or missing mode skips the search and leaves the view as it is.
        if (TextUtils.isEmpty(keyword) || searchMode == null) return;

        Log.d(TAG, "doSearch provider " + mSearchProvider.getSearchSourceCode()
                + ", search mode "
                + searchMode.getDesc()
                + ", keyword "
                + keyword);

        mView.showProgressBar();
        mNoMoreData = SearchMode.ALL == searchMode; // 全匹配模式下说明该数据源已经是全部数据，因此没有”更多“数据里

        mSearchSubs = Observable.just(keyword)
                .map(new Func1<String, ISearchCondition>() {
                    @Override
                    public ISearchCondition call(final String keyword) {
                        return new ISearchCondition() {
                            @Override
                            public String getKeyword() {
                                return keyword;
                            }

                            @Override
                            public SearchMode getSearchMode() {
                                // Outside ALL mode, the mode passed into doSearch is forwarded.
                                return SearchMode.ALL == mSearchMode ? SearchMode.LOCAL : searchMode; // 如果是All则默认本地搜索
                            }

                            @Override
                            public int getOffset() {
                                // The first page always starts at offset 0.
                                return (0);
                            }

                            @Override
                            public int getCount() {
                                // In ALL mode it asks for four more items than the section shows.
                                // For example, a section limit of 3 requests 7, so updateSections
                                // can see 7 > 3 and enable the footer. Other modes use a fixed
                                // page of 20.
                                return SearchMode.ALL == mSearchMode ? (getSectionItemCount(mSearchProvider) + 4) : 20;
                            }

                            @Override
                            public Bundle getExtraParams() {
                                return getExtraParamsWrapper();
                            }
                        };
                    }
                })
                .flatMap(new Func1<ISearchCondition, Observable<List<T>>>() {
                    @Override
                    public Observable<List<T>> call(ISearchCondition searchCondition) {
                        return loadData(mSearchProvider, searchCondition);
                    }
                })
                .timeout(10000L, TimeUnit.MILLISECONDS)
                .compose(RxUtil.<List<T>>applySchedulers())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(final List<T> data) {
                        // This is called on every batch, but only the first call changes the list,
                        // because mIsConfig guards it.
                        configListView(mSearchProvider); // 解析该list view的相关配置
                        updateSections(data, mSearchProvider); // 增量刷新数据
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Log.w(TAG, mSearchProvider.getSearchSourceCode() + " onError", e);
                        // Timeouts are logged a second time at error level through Logger,
                        // separate from the general warning.
                        if (e instanceof TimeoutException) {
                            Logger.e(TAG, mSearchProvider.getSearchSourceCode() + " provider timeout");
                        }

                        // The error path only hides progress and shows the empty view. It adds no
                        // custom view, scroll listener or net-search entry.
                        mView.hideProgressBar();
                        mView.showEmptyView(keyword);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Log.d(TAG, mSearchProvider.getSearchSourceCode() + " onCompleted");

                        // This runs after all batches, so the section already holds data when
                        // appendCustomView checks for it.
                        appendCustomView(mView.getViewContext()); // 全部加载完毕后再添加自定义View
                        mView.hideProgressBar();
                        addScrollListenerListener(mSearchProvider);

                        // In ALL mode, a net-search entry is added for this single source, built
                        // from one-element lists of its header name and source code.
                        if (SearchMode.ALL == mSearchMode) {
                            List<String> providerNames = new ArrayList<>();
                            List<String> providerIds = new ArrayList<>();
                            // The header value is cast to String, so the source's header must be a
                            // String here.
                            String providerName = (String) ProviderUtil.getHeaderString(mView.getViewContext(), mSearchProvider);
                            String providerId = mSearchProvider.getSearchSourceCode();
                            providerNames.add(providerName);
                            providerIds.add(providerId);
                            addNetSearchSection(providerIds, providerNames, keyword);
                        }

                        // The empty view is requested on completion as well as on error, always
                        // with the searched keyword.
                        mView.showEmptyView(keyword);
                    }
                });
    }

    /**
     * 点击全文检索条目处理
     * @param providerIds 要搜索的provider ids
     */
    @Override
    protected void doOnNetSearchClicked(List<String> providerIds) {
        // 跳转UI界面效果
        if (mView.getSearchMoreFragmentCallback() != null) {
            // The provider ids are forwarded to the host callback; if there is no callback, the
            // click does nothing.
            mView.getSearchMoreFragmentCallback().onSearchMoreNetSearchItemClicked(providerIds);
        }
    }

    /**
     * 添加监听器，判断是否需要添加
     */
    private void addScrollListenerListener(ISearchProvider provider) {
        // The section is looked up by source code. With no section or no items, no listener is
        // added.
        SearchSection<T> section = getAdapterSection(provider.getSearchSourceCode());
        // 只在有数据的情况下添加监听器
        if (section != null && !ParamUtils.isListEmpty(section.getData())) {
            mView.addScrollListenerListener();
        }
    }

    /**
     * 设置RecyclerView，通过该数据源（如果有的话）的返回结果。此处只会设置一次不会反复设置
     */
    private void configListView(ISearchProvider<T> searchProvider) {
        // 只配置一次，避免后续结果覆盖已设置的列表配置
        if (!mIsConfig) { // 1、需要设置ListView的以及一些组件
            // The instanceof check reads the parameter while the cast reads mSearchProvider. Every
            // caller in this class passes mSearchProvider, so both refer to the same object.
            if (searchProvider instanceof ISearchListViewConfig) {
                LinearLayoutManager layoutManager =
                        ((ISearchListViewConfig) mSearchProvider).getLayoutManager(mView.getViewContext());
                if (layoutManager != null) {
                    mView.setLayoutManager(layoutManager);
                }

                RecyclerView.ItemDecoration itemDecoration =
                        ((ISearchListViewConfig) mSearchProvider).getItemDecoration(mView.getViewContext());
                if (itemDecoration != null) {
                    mView.addItemDecoration(itemDecoration);
                }
            }

            // This is set even when the source offers no list config, so the check is not repeated
            // on later batches.
            mIsConfig = true;
        }
    }

    /**
     * 采用增量数据更新form页数据
     */
    private void updateSections(final List<T> data, final ISearchProvider<T> provider) {
        // Null or empty data, or a null source, leaves the sections untouched.
        if (data != null && !data.isEmpty() && provider != null) {
            Log.d(TAG, "search onNext " + provider.getSearchSourceCode() + " got data " + data.size());
            if (SearchMode.ALL == mSearchMode) { // 2、All模式的数据刷新
                SearchSection<T> section = getAdapterSection(provider.getSearchSourceCode());
                if (section == null) {  // 2.1、刷新新数据
                    // The footer is shown only when more items came back than the section limit.
                    // For example, with a limit of 3, 7 items enable it and 3 items do not.
                    boolean footerEnabled = data.size() <= getSectionItemCount(provider) ? false : true;
                    List<T> wrapData = SearchWidgetUtil.wrapSectionData(data, getSectionItemCount(provider));
                    section = new SearchSection<>(provider, wrapData);
                    // Clicking the footer asks the host to open this source's full results in
                    // LOCAL mode.
                    section.setOnFooterViewClickListener(new SearchSection.OnFooterViewClickListener() {
                        @Override
                        public void onFooterClicked(View view, String provider) {
                            if (mView.getSearchMoreFragmentCallback() != null) {
                                mView.getSearchMoreFragmentCallback().onSearchMoreFooterItemClicked(provider, SearchMode.LOCAL);
                            }
                        }
                    });
                    section.setFooterItemEnabled(footerEnabled);
                    mView.addSection(provider.getSearchSourceCode(), section);
                    // 数据发生变化，需要重新设置列表头
                    mView.notifyDataSetChanged();
                } else {  // 2.2、刷新现有数据
                    // 将当前的原始数据和新加的数据，再次通过公用方法进行裁剪
                    section.getData().addAll(data);
                    // The footer decision uses the merged size, meaning old plus new items, before
                    // the list is rebuilt.
                    boolean footerEnabled = section.getData().size() <= getSectionItemCount(provider) ? false : true;
                    // wrapData is computed from the merged list before clear. The section's own
                    // list is then refilled in place, so the section keeps the same list object.
                    List<T> wrapData = SearchWidgetUtil.wrapSectionData(section.getData(), getSectionItemCount(provider));
                    section.getData().clear();
                    section.getData().addAll(wrapData);
                    section.setFooterItemEnabled(footerEnabled);
                    // 只需要刷新现有的数据即可。该处可以不用计算后面那些不显示的条目的数据，反正也不显示
                    mView.notifyDataSetChanged();
                }
            } else { // 3、非All的数据更新直接全部显示
                SearchSection<T> section = getAdapterSection(provider.getSearchSourceCode());
                if (section == null) { // 3.1、直接刷新更新后数据
                    // Outside ALL mode, every item is shown and the section has no footer.
                    section = new SearchSection<>(provider, data);
                    section.setHasFooter(false);
                    mView.addSection(provider.getSearchSourceCode(), section);
                    // 数据发生变化，需要重新设置列表头
                    mView.notifyDataSetChanged();
                } else { // 3.2、刷新现有数据
                    // 只允许嵌入尾部，因此需要刷新当前条目后一半的数据即可
                    int offset = section.getData().size();
                    section.getData().addAll(data);
                    // Only the appended range is notified, starting at the old size. For example,
                    // 20 existing items plus 20 new ones give notifyItemRangeChanged(20, 20).
                    mView.notifyItemRangeChanged(offset, data.size());
                }
            }
        }
    }

    /**
     * 检测是否需要加载自定义View并添加
     */
    private void appendCustomView(Context context) {
        // A custom view is added at most once per view and only when a context is available.
        if (!mView.hasCustomView() && context != null) { // 如果添加过，则不会再添加
            SearchSection<T> searchSection = getAdapterSection(mSearchProvider.getSearchSourceCode());
            if (searchSection != null && searchSection.getData() != null && !searchSection.getData().isEmpty()
                    && mSearchProvider instanceof ISearchProviderCustomViewGetter) {
                // The current keyword and this presenter are passed as the handler, so the custom
                // view can call back into doSearch(Bundle).
                View customView = ((ISearchProviderCustomViewGetter) mSearchProvider).getCustomView(context, mKeyword, this);
                mView.addCustomView(customView);
            }
        }
    }

    @Override
    public void onViewDetached() {
        super.onViewDetached();
        // The source is destroyed after the base detach; the next attach creates a new one.
        mSearchProvider.onDestroy();
    }

    @Override
    public void doSearch(Bundle extraParams) {
        // New extras are merged into the stored ones, overwriting matching keys. The current
        // keyword is then handed to doAfterKeywordChanged.
        mExtraParams.putAll(extraParams);
        doAfterKeywordChanged(mKeyword);
    }
}
