/*
 * Loads a user's favorites page by page from the collections HTTP service on an IO thread and
 * hands the results to the View on the main thread. It also runs a keyword search driven by an
 * EditText, deletes one or several favorites, and maps an index letter to a list position. Two
 * parallel sets of state exist: the normal list (mFavorites, mRequestOffset, mHasMore, mState) and
 * the search list (mSearchFavorites, mSearchRequestOffset, mSearchHasMore, mSearchState).
 * mSearchMode decides which set loadMoreFavoriteList continues and whether result callbacks touch
 * the View. getFavoriteList must run before loadMoreFavoriteList or either delete, because it
 * creates the mSubscription those requests are added to.
 */
package com.nd.module_collections.ui.presenter.dict;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.sdk.model.result.ResultGetFavoriteList;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Fields are read on IO threads inside Observable.create and changed in subscriber callbacks on
 * the main thread, which is why the counters and flags are atomics.
 */
public class CollectionsDictPresenterImp implements CollectionsDictPresenter {

    /**
     * Accumulated normal list across all loaded pages; its size is always written back as the next
     * request offset, and the same instance is passed to the View.
     */
    private List<Favorite> mFavorites = new ArrayList<>();
    /**
     * Holds the page most recently fetched by requestFavorites; it is written on the IO thread and
     * then emitted to onNext.
     */
    private List<Favorite> favorites = new ArrayList<>();
    /**
     * Created in getFavoriteList and replaced on each call after the old one is unsubscribed, so
     * switching order cancels in-flight loads and deletes; requestFavorites and both delete
     * methods add to it.
     */
    private CompositeSubscription mSubscription;

    private View mView;
    private String mSourceId;
    private String mCatalogId;
    private List<String> mTags;
    /**
     * Set by getFavoriteList and reused by later load-more and search requests.
     */
    private GetFavoritesOrder mOrder;
    /**
     * Page size for search requests; a shorter page ends search paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Page size for the normal list; for example, a request for 200 that returns 137 items sets
     * mHasMore to false.
     */
    private static final int NORMAL_PAGE_SIZE = 200;

    //当前请求状态 0，未请求，1请求中
    private final AtomicInteger mState = new AtomicInteger(0);
    /**
     * Offset of the next normal page, kept equal to mFavorites.size() after every page and every
     * successful delete.
     */
    private final AtomicInteger mRequestOffset = new AtomicInteger(0);
    private final AtomicBoolean mHasMore = new AtomicBoolean(true);

    /**
     * Set to true on each text change after binding and to false only by
     * disableSearchModeRestoreData; callbacks read it when results arrive to decide whether the
     * View is updated.
     */
    private final AtomicBoolean mSearchMode = new AtomicBoolean(false);
    /**
     * Set to 1 when a search Observable is built and back to 0 in the search subscriber;
     * loadMoreFavoriteList only starts a search page when it is 0.
     */
    private final AtomicInteger mSearchState = new AtomicInteger(0);

    private final AtomicInteger mSearchRequestOffset = new AtomicInteger(0);
    private final AtomicBoolean mSearchHasMore = new AtomicBoolean(true);
    private List<Favorite> mSearchFavorites = new ArrayList<>();

    /**
     * Latest debounced keyword, reused by searchLoadmore so extra pages match the current query.
     */
    private String mKeyword;
    private CompositeSubscription mSearchSubscription;


    /**
     * Only stores the arguments; no request starts until getFavoriteList or bindSearch is called.
     */
    public CollectionsDictPresenterImp(View view, String sourceId, String catalogId, List<String> tags) {
        mView = view;
        mSourceId = sourceId;
        mCatalogId = catalogId;
        mTags = tags;
    }

    private void requestReset() {
        mFavorites.clear();
        mRequestOffset.set(0);
        mHasMore.set(true);
    }

    @Override
    public void getFavoriteList(GetFavoritesOrder order) {
        mOrder = order;
        freeSubscriber();
        mSubscription = new CompositeSubscription();
        requestReset();
        requestFavorites(false);
    }

    @Override
    public void loadMoreFavoriteList() {
        // Both branches require more data and an idle request state, so repeated scroll triggers
        // while a page is loading start nothing.
        if (mSearchMode.get()) {
            if (mSearchHasMore.get() && mSearchState.get() == 0) {
                mView.loadMore(true);
                searchLoadmore();
            }
        } else {
            if (mHasMore.get() && mState.get() == 0) {
                mView.loadMore(true);
                requestFavorites(true);
            }
        }
    }

    private void requestFavorites(final boolean loadMore) {
        // mState returns to 0 in onCompleted or onError; only a first load shows the full loading
        // indicator, while load-more relies on the View's loadMore indicator.
        mState.set(1);
        if (!loadMore) {
            mView.loading(true);
        }
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                try {
                    int offset = mRequestOffset.get();
                    ResultGetFavoriteList result;
                    // A non-empty catalog id selects the catalog endpoint; otherwise the list is
                    // filtered by source, catalog and tags.
                    if (!TextUtils.isEmpty(mCatalogId)) {
                        result = CollectionsHttpCom.getCatalogFavorites(mCatalogId, mOrder, offset, NORMAL_PAGE_SIZE);
                    } else {
                        result = CollectionsHttpCom.getFavoriteList(mSourceId, mCatalogId, mTags, mOrder, offset, NORMAL_PAGE_SIZE);
                    }
                    if (result != null) {
                        favorites = result.getList();
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                // The offset was read at subscription time on the IO thread, so it reflects
                // mFavorites.size() after the previous page.
                subscriber.onNext(favorites);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Favorite>>() {
                    @Override
                    public void onCompleted() {
                        mView.loading(false);
                        mState.set(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loading(false);
                        mState.set(0);
                        if (!mSearchMode.get()) {
                            if (loadMore) {
                                mView.loadMore(false);
                                mView.showErrorToast(e);
                            } else {
                                mView.errorToast(e);
                                mView.handleToolbarState(false);

                            }
                        }
                    }

                    @Override
                    public void onNext(List<Favorite> favorites) {
                        // The mode is read when the page arrives; in search mode the normal list
                        // and its offset are still updated but the View is not.
                        boolean matchNormalMode = !mSearchMode.get();

                        boolean isEmpty = favorites == null || favorites.isEmpty();
                        if (!loadMore && matchNormalMode) {
                            // Only a first load in normal mode sets the toolbar, enabled only when
                            // the first page has items.
                            mView.handleToolbarState(!isEmpty);
                        }
                        if (isEmpty) {
                            if (matchNormalMode) {
                                mView.loadMore(false);
                            }
                            mHasMore.set(false);
                        } else {
                            // A page shorter than NORMAL_PAGE_SIZE is treated as the last one, so
                            // no further load-more is attempted.
                            if (favorites.size() < NORMAL_PAGE_SIZE) {
                                mHasMore.set(false);
                                if (matchNormalMode) {
                                    mView.loadMore(false);
                                }
                            }
                            mFavorites.addAll(favorites);
                            // Every entry with an empty score gets "#", so getIndexPosition can
                            // find unscored entries under the "#" index.
                            for (Favorite f : mFavorites) {
                                if (TextUtils.isEmpty(f.getScore()))
                                    f.setScore("#");
                            }
                            mRequestOffset.set(mFavorites.size());
                        }
                        if (matchNormalMode) {
                            mView.setFavorites(mFavorites);
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void delete(final Favorite favorite) {
        // The pending dialog is cleared in onCompleted or onError.
        mView.pending(R.string.collections_delete_loading);
        Subscription deleteSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    FavoriteOperator.deleteFavorite(favorite.getFavId());
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mView.cleanPending();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cleanPending();
                        mView.toast(R.string.collections_deleted_fail);
                    }

                    @Override
                    public void onNext(Object o) {
                        mView.toast(R.string.collections_deleted_success);
                        // Removal uses Favorite.equals; recomputing the offset lets the next page
                        // continue from the shrunk list size rather than skipping items.
                        mFavorites.remove(favorite);
                        mRequestOffset.set(mFavorites.size());
                        mView.deleteFavorite(mFavorites);

                        handleToolbarStateOnDeleteSuccess();
                    }
                });
        mSubscription.add(deleteSubscription);
    }

    @Override
    public void goPage(Context context, Favorite favorite) {
        // Does nothing when the favorite or its content is null.
        if (favorite != null && favorite.content != null) {
            AppFactory.instance().goPage(context, favorite.content.link);
        }
    }

    @Override
    public int getIndexPosition(String index) {
        int position = -1;
        for (Favorite favorite : mFavorites) {
            if (favorite.score != null && !favorite.score.isEmpty()) {
                if (TextUtils.equals(favorite.score.toUpperCase(), index.toUpperCase())) {
                    position = mFavorites.indexOf(favorite);
                    break;
                }
            }
        }
        return position;
    }

    private void freeSubscriber() {
        RxUtil.unsubscribeIfNotNull(mSubscription);
    }

    @Override
    public void onDestroy() {
        freeSubscriber();
        freeSearchSubscriber();
    }

    private void searchRequestReset() {
        mSearchFavorites.clear();
        mSearchRequestOffset.set(0);
        mSearchHasMore.set(true);
    }


    @Override
    public void disableSearchModeRestoreData() {
        mSearchMode.set(false);
        mView.loadMore(false);
        mView.setFavorites(mFavorites);

    }

    @Override
    public void freeSearchSubscriber() {
        RxUtil.unsubscribeIfNotNull(mSearchSubscription);
    }

    @Override
    public void bindSearch(EditText editText) {
        // Rebinding releases the previous text-change subscription before a new composite is
        // created.
        freeSearchSubscriber();
        mSearchSubscription = new CompositeSubscription();
        // skip(1) drops the text present at bind time; search mode is set on every keystroke
        // before the 500 ms debounce; switchMap unsubscribes the previous keyword's request when a
        // new keyword arrives; onErrorReturn turns a failure into a null list, which the
        // subscriber treats as an empty page, so the text stream stays alive.
        Subscription subscription
                = RxTextView.textChanges(editText)
                .skip(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mSearchMode.set(true);
                    }
                })
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Func1<CharSequence, Observable<List<Favorite>>>() {
                    @Override
                    public Observable<List<Favorite>> call(CharSequence charSequence) {
                        // The reset runs on the main thread, right before the new keyword's first
                        // page at offset 0.
                        searchRequestReset();
                        String keyword = charSequence.toString();
                        mKeyword = keyword;
                        return search(keyword)
                                .subscribeOn(Schedulers.io())
                                .onErrorReturn(new Func1<Throwable, List<Favorite>>() {
                                    @Override
                                    public List<Favorite> call(Throwable throwable) {
                                        return null;
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(createSearchSubscriber());
        mSearchSubscription.add(subscription);
    }

    private Observable<List<Favorite>> search(final String keyword) {
        // The busy flag is set when the Observable is built, not when it is subscribed.
        mSearchState.set(1);
        return Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                List<Favorite> data = null;
                try {

                    // Search is limited to LINK content and uses the normal order; the offset is
                    // read on the IO thread when subscribed.
                    ResultGetFavoriteList result = CollectionsHttpCom.getFavoriteList(mSourceId, mCatalogId, ContentType.LINK.toString(),
                            null, keyword, mOrder, mSearchRequestOffset.get(), PAGE_SIZE);
                    if (result != null) {
                        data = result.getList();
                    }
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }

    private void searchLoadmore() {
        // This load-more subscription is not added to mSearchSubscription, so freeSearchSubscriber
        // does not cancel it.
        search(mKeyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSearchSubscriber());
    }

    private Subscriber<List<Favorite>> createSearchSubscriber() {
        // Shared by the text-driven stream and search load-more, so both append to the same
        // mSearchFavorites and offset.
        return new Subscriber<List<Favorite>>() {
            @Override
            public void onCompleted() {
                mSearchState.set(0);
            }

            @Override
            public void onError(Throwable e) {
                mSearchState.set(0);
                if (mSearchMode.get()) {
                    mView.setSearchFavorites(null);
                    mView.loadMore(false);
                }
            }

            @Override
            public void onNext(List<Favorite> data) {
                // The mode is read before the View is touched; results that arrive after leaving
                // search mode still update the search state but stay hidden.
                boolean matchSearchMode = mSearchMode.get();
                mSearchState.set(0);
                if (data == null || data.isEmpty()) {
                    mSearchHasMore.set(false);
                    if (matchSearchMode) {
                        mView.loadMore(false);
                    }
                } else {
                    // A page shorter than PAGE_SIZE, for example 12 of 20, ends search paging.
                    if (data.size() < PAGE_SIZE) {
                        mSearchHasMore.set(false);
                        if (matchSearchMode) {
                            mView.loadMore(false);
                        }
                    }
                    mSearchFavorites.addAll(data);
                    mSearchRequestOffset.set(mSearchFavorites.size());
                }
                if (matchSearchMode) {
                    mView.setSearchFavorites(mSearchFavorites);
                }
            }
        };
    }

    /**
     * 批量删除
     */
    @Override
    public void delete(final String catalogId, final List<Favorite> ids) {
        // The favorite ids are parsed to Long on the IO thread; a non-numeric id is caught with
        // the other exceptions and goes to onError.
        mView.pending(R.string.collections_delete_loading);

        Subscription subscription = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    List<Long> lIds = new ArrayList<>(ids.size());
                    for (Favorite item : ids) {
                        lIds.add(Long.parseLong(item.getFavId()));
                    }
                    CollectionsHttpCom.patchCatalogTruncate(catalogId, lIds);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                mView.cleanPending();
            }

            @Override
            public void onError(Throwable e) {
                mView.cleanPending();
                mView.toast(R.string.collections_dict_deleted_fail);
            }

            @Override
            public void onNext(Object o) {
                mView.toast(R.string.collections_dict_deleted_success);
                // Removes every listed favorite by equals, then resets the offset to the new list
                // size, as the single delete does.
                mFavorites.removeAll(ids);
                mRequestOffset.set(mFavorites.size());
                mView.onDeleteSuccess(mFavorites);

                handleToolbarStateOnDeleteSuccess();
            }
        });
        mSubscription.add(subscription);
    }

    /**
     * Only disables the toolbar when the list is empty; a non-empty list leaves its state
     * unchanged.
     */
    private void handleToolbarStateOnDeleteSuccess() {
        if (mFavorites == null || mFavorites.isEmpty()) {
            mView.handleToolbarState(false);
        }
    }
}
