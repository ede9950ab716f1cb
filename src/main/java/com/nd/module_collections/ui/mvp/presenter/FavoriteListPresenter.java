/*
 * Runs the favorites list's server work off the main thread and reports it to two callbacks: a
 * favorite handed in by another page goes to the item callback, and page loads, deletions and
 * their failures go to the list callback. Page requests for a catalog and for a tag list both go
 * through load, which asks the favorites server for one page and hands it back on the main thread.
 * Every request is added to one CompositeSubscription, so detach ends them all. A request started
 * after detach is unsubscribed as soon as it is added and reports nothing.
 */
package com.nd.module_collections.ui.mvp.presenter;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.operator.FavoriteForwardOperator;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.module_collections.ui.view.FavoriteListView;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The favorites list's work on the favorites server: pages of favorites (all, of a catalog or with
 * tags), deleting the selected ones, and forwarding. Results go to the list's callbacks on the main
 * thread.
 */
public class FavoriteListPresenter implements FavoriteListView {

    private final ItemCallback mItemCallback;
    private final ListCallback mListCallback;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public FavoriteListPresenter(ItemCallback itemCallback, ListCallback listCallback) {
        mItemCallback = itemCallback;
        mListCallback = listCallback;
    }

    /** A favorite another page removed: the list drops it as when it is acted on here. */
    @Override
    public void showFavoriteMenu(Favorite favorite) {
        mItemCallback.onFavoriteClick(favorite);
    }

    /** Deletes the selected favorites; the list then drops them. */
    @Override
    public void showSelection(final HashMap<Integer, Favorite> selects) {
        // Deletes the selected favorites one by one on the io threads and stops at the first whose
        // delete returns false. The ones deleted before it stay deleted, and the list gets only
        // the error, not the partial set.
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<HashMap<Integer, Favorite>>() {
            @Override
            public void call(Subscriber<? super HashMap<Integer, Favorite>> subscriber) {
                try {
                    for (Favorite favorite : selects.values()) {
                        if (!FavoriteOperator.deleteFavorite(favorite.getFavId())) {
                            throw new IllegalStateException("Favorite not deleted: " + favorite.getFavId());
                        }
                    }
                    subscriber.onNext(selects);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<HashMap<Integer, Favorite>>applySchedulers()).subscribe(new Action1<HashMap<Integer, Favorite>>() {
            @Override
            public void call(HashMap<Integer, Favorite> deleted) {
                // On success the whole selection map, with the caller's keys, goes back to
                // onListLoaded so the list can drop those rows; the success toast shows after.
                mListCallback.onListLoaded(deleted);
                mListCallback.showToast(R.string.collections_deleted_success);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mListCallback.onListError(throwable);
            }
        }));
    }

    @Override
    public void showPage(String catalogId, int offset, int itemCount) {
        load(catalogId, null, offset, itemCount);
    }

    @Override
    public void showListPage(List<String> cats, int offset, int itemCount) {
        load(null, cats, offset, itemCount);
    }

    /**
     * Shared by showPage and showListPage: the caller's filter goes in, the other filter is null,
     * and the remaining query arguments are always null.
     */
    private void load(final String catalogId, final List<String> tags, final int offset, final int itemCount) {
        mSubscriptions.add(Observable.create(new Observable.OnSubscribe<List<Favorite>>() {
            @Override
            public void call(Subscriber<? super List<Favorite>> subscriber) {
                try {
                    List<Favorite> page = CollectionsHttpCom.getFavoriteList(null, catalogId, tags, null, offset, itemCount).getList();
                    // A page with no list becomes an empty list, so the callbacks below can call
                    // isEmpty without a null check.
                    subscriber.onNext(page == null ? new ArrayList<Favorite>() : page);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<List<Favorite>>applySchedulers()).subscribe(new Action1<List<Favorite>>() {
            @Override
            public void call(List<Favorite> page) {
                mListCallback.onFavoritesLoaded(page);
                // Only an empty first page means the list is empty. An empty later page, say at
                // offset 20, means there is nothing more to load, so only onFavoritesLoaded is
                // told.
                if (offset == 0 && page.isEmpty()) {
                    mListCallback.onListEmpty();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mListCallback.onListError(throwable);
            }
        }));
    }

    @Override
    public void showMessage(String content) {
        // Shows on the application context, so no screen's context is needed or kept for the
        // toast.
        NDToastManager.showToast(AppFactory.instance().getApplicationContext(), content);
    }

    @Override
    public void forward(Context context, Favorite favorite) {
        FavoriteForwardOperator.forward(context, favorite);
    }

    @Override
    public void detach() {
        mSubscriptions.unsubscribe();
    }
}
