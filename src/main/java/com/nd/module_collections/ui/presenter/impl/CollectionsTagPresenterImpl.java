/*
 * Runs the tag requests for favorites on Rx io threads and delivers each result to the View on the
 * Android main thread. Every request has the same shape: an Observable.create body that makes the
 * blocking call, then a Subscriber whose onError shows a toast with a message from ExceptionUtils
 * and clears the pending indicator. The add and edit methods show a pending indicator first. On
 * success they post ACTION_REFRESH_COLLECT_LIST on the EventBus with the payload from
 * getChangeTagData and close the view. Each Subscription goes into one shared
 * CompositeSubscription, which onDestroy unsubscribes in one step.
 */
package com.nd.module_collections.ui.presenter.impl;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.CollectionsTagPresenter;
import com.nd.module_collections.ui.utils.CollectionsDataManager;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ExceptionUtils;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CollectionsTagPresenterImpl implements CollectionsTagPresenter {
    private final View mView;
    /**
     * Holds the subscription of every request this presenter starts, so onDestroy can cancel them
     * all at once and no callback reaches the view afterwards.
     */
    private CompositeSubscription mCompositeSubscription;
    private CollectionsListPresenter.OnRefreshListListener mListener;

    public CollectionsTagPresenterImpl(View pView) {
        mView = pView;
        // The field is still null here, so whatever RxUtil returns becomes the composite that
        // every request is added to.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
    }

    /**
     * Loads the full tag list. On success the view gets it through addFavoriteTag on the main
     * thread; on failure the user sees a toast and cleanPending runs.
     */
    @Override
    public void getFavoriteAllTag() {
        Subscription getFavoriteAllTagSubscription = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // Skips the blocking call entirely when the subscriber is already unsubscribed,
                // for example after onDestroy.
                if (!subscriber.isUnsubscribed()) {
                    List<String> favoriteList = new ArrayList<>();
                    try {
                        favoriteList = FavoriteOperator.getFavoriteTag("");
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        // subscribe wraps this subscriber in RxJava's SafeSubscriber, so once
                        // onError has run, the onNext and onCompleted calls that follow are
                        // dropped and the view never receives the empty list.
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favoriteList);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String message = ExceptionUtils.getExceptionMessage(e, R.string.collections_loadfailed_tip);
                mView.toast(message);
                mView.cleanPending();
            }

            @Override
            public void onNext(List<String> result) {
                // Guards against a null list returned by FavoriteOperator; an empty list is still
                // passed to the view.
                if(result != null) {
                    mView.addFavoriteAllTag(result);
                }
            }
        });
        // Registering the subscription lets onDestroy cancel the request if the screen goes away
        // before it finishes.
        mCompositeSubscription.add(getFavoriteAllTagSubscription);
    }

    @Override
    public synchronized void getFavoriteTag(String keyword) {
    }

    /**
     * Attaches tags to one favorite. Either onError or onNext clears the pending indicator shown
     * first, and only success closes the view.
     */
    @Override
    public void addFavoriteTag(final String favId, final List<String> tags) {
        mView.pending(R.string.collections_tag_submit);
        Subscription addFavoriteTagSubscription = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        if (tags == null && tags.isEmpty()) {
                            return;
                        }
                        // The blocking HTTP call runs on an io thread because of the subscribeOn
                        // that follows; a ResourceException is routed to onError on the main
                        // thread.
                        favorite = CollectionsHttpCom.addFavoriteTag(favId, tags);

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String message = ExceptionUtils.getExceptionMessage(e, R.string.collections_loadfailed_tip);
                mView.toast(message);
                mView.cleanPending();
            }

            @Override
            public void onNext(Favorite favorite) {
                // The returned Favorite is not read. The refresh event carries favId and the
                // labels the view holds at this moment.
                EventBus.postEvent(CollectionsDataManager.ACTION_REFRESH_COLLECT_LIST, getChangeTagData(favId, mView.getLabelsData()));
                mView.cleanPending();
                mView.close();
            }
        });
        mCompositeSubscription.add(addFavoriteTagSubscription);
    }

    /**
     * Same flow as the single-id overload, but for several favorites in one request.
     */
    @Override
    public void addFavoriteTag(final List<String> favId, final List<String> tags) {
        mView.pending(R.string.collections_tag_submit);
        Subscription addFavoriteTagSubscription = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        if (tags == null && tags.isEmpty()) {
                            return;
                        }
                        // CommonUtils.listToString joins the ids into one string, so one HTTP call
                        // covers every favorite in the list.
                        String favIds = CommonUtils.listToString(favId);
                        favorite = CollectionsHttpCom.addFavoriteTag(favIds, tags);

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String message = ExceptionUtils.getExceptionMessage(e, R.string.collections_loadfailed_tip);
                mView.toast(message);
                mView.cleanPending();
            }

            @Override
            public void onNext(Favorite favorite) {
                // The event carries the original id list, not the joined string, so listeners for
                // this action can receive either a String or a List under favId.
                EventBus.postEvent(CollectionsDataManager.ACTION_REFRESH_COLLECT_LIST, getChangeTagData(favId, mView.getLabelsData()));
                mView.cleanPending();
                mView.close();
            }
        });
        mCompositeSubscription.add(addFavoriteTagSubscription);
    }


    /**
     * Adds and removes tags on one favorite in one request. Because addTags and removeTags are
     * sets, each tag appears at most once in each list sent.
     */
    @Override
    public void editFavoriteTag(final String favId, final HashSet<String> addTags, final HashSet<String> removeTags) {
        mView.pending(R.string.collections_tag_submit);
        Subscription editFavoriteTagSubscription = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        List<String> addList;
                        List<String> delList;
                        // The sets are copied into new lists when the request runs on the io
                        // thread. An empty set becomes an empty list, so the HTTP call receives
                        // two list objects.
                        if(!addTags.isEmpty()){
                            addList = new ArrayList<>(addTags);
                        }else{
                            addList = new ArrayList<>();
                        }
                        if(!removeTags.isEmpty()){
                            delList = new ArrayList<>(removeTags);
                        }else{
                            delList = new ArrayList<>();
                        }
                        favorite = CollectionsHttpCom.editFavoriteTag(favId, addList, delList);

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String message = ExceptionUtils.getExceptionMessage(e, R.string.collections_loadfailed_tip);
                mView.toast(message);
                mView.cleanPending();
            }

            @Override
            public void onNext(Favorite favorite) {
                EventBus.postEvent(CollectionsDataManager.ACTION_REFRESH_COLLECT_LIST, getChangeTagData(favId, mView.getLabelsData()));
                mView.cleanPending();
                mView.close();
            }
        });
        mCompositeSubscription.add(editFavoriteTagSubscription);
    }


    /**
     * Multi-id form of editFavoriteTag. The ids are joined as in the multi-id addFavoriteTag, and
     * the event again carries the original list.
     */
    @Override
    public void editFavoriteTag(final List<String> favId, final HashSet<String> addTags, final HashSet<String> removeTags) {
        mView.pending(R.string.collections_tag_submit);
        Subscription editFavoriteTagSubscription = Observable.create(new Observable.OnSubscribe<Favorite>() {
            @Override
            public void call(Subscriber<? super Favorite> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    Favorite favorite = null;
                    try {
                        List<String> addList;
                        List<String> delList;
                        if(!addTags.isEmpty()){
                            addList = new ArrayList<>(addTags);
                        }else{
                            addList = new ArrayList<>();
                        }
                        if(!removeTags.isEmpty()){
                            delList = new ArrayList<>(removeTags);
                        }else{
                            delList = new ArrayList<>();
                        }
                        String favIds = CommonUtils.listToString(favId);
                        favorite = CollectionsHttpCom.editFavoriteTag(favIds, addList, delList);

                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    subscriber.onNext(favorite);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Favorite>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                String message = ExceptionUtils.getExceptionMessage(e, R.string.collections_loadfailed_tip);
                mView.toast(message);
                mView.cleanPending();
            }

            @Override
            public void onNext(Favorite favorite) {
                EventBus.postEvent(CollectionsDataManager.ACTION_REFRESH_COLLECT_LIST, getChangeTagData(favId, mView.getLabelsData()));
                mView.cleanPending();
                mView.close();
            }
        });
        mCompositeSubscription.add(editFavoriteTagSubscription);
    }

    /**
     * Unsubscribes every request still registered, so none of their callbacks reaches the view
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

    /**
     * Builds the EventBus payload. The keys favId and ext_tag match
     * CollectionsDataManager.EXT_FAV_ID and EXT_TAG, and both values are stored as given.
     */
    public MapScriptable getChangeTagData(Object tagId, Object tagData) {
        MapScriptable mapScriptable = new MapScriptable();
        mapScriptable.put("favId", tagId);
        mapScriptable.put("ext_tag", tagData);
        return mapScriptable;
    }
}
