/*
 * Runs the catalog add, edit, load and delete requests on RxJava's IO scheduler and reports each
 * result to a CatalogResultView on the Android main thread. Each operation shows loading first. It
 * then cancels a still-running request of the same kind, and its subscriber hides loading again on
 * completion or error. Besides the server calls, the presenter keeps CatalogBadgeDao's local
 * catalog records in step, so loaded catalogs carry an existNew flag. Every subscription also goes
 * into one composite, which detach cancels as a whole.
 */
package com.nd.module_collections.ui.manage;

import android.text.TextUtils;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.result.ResultGetCatalogs;
import com.nd.module_collections.ui.utils.SubscriptionUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CatalogPresenter implements CatalogView {

    /**
     * Receives every callback. It is only called from subscriber methods, which observeOn delivers
     * on the main thread.
     */
    private CatalogView.CatalogResultView view;
    /**
     * Collects every request's subscription so that detach can cancel all of them at once.
     */
    private CompositeSubscription subscriptions;
    /**
     * Each operation keeps its own handle. A new call therefore cancels only the earlier request
     * of the same kind, and requests of different kinds can run side by side.
     */
    private Subscription loadSubscription;
    private Subscription deleteSubscription;
    private Subscription addSubscription;
    private Subscription editSubscription;


    public CatalogPresenter(CatalogView.CatalogResultView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void detach() {
        // Cancels all in-flight requests so that no callback reaches the view after detach.
        unsubscribeAll();
    }

    @Override
    public void addCatalog(final Catalog catalog) {
        view.showLoading(true);
        // Unsubscribing drops the earlier add's result, so only the latest request can call
        // onCatalogAdded.
        if (addSubscription != null && !addSubscription.isUnsubscribed()) {
            addSubscription.unsubscribe();
        }
        addSubscription = Observable.create(new Observable.OnSubscribe<Catalog>() { //在多线程内进行网络请求操作
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Catalog> subscriber) {
                try {
                    // The catalog is saved to the badge table only when the server returned one. A
                    // null is still emitted, so onCatalogAdded may receive null.
                    Catalog newCat = CollectionsHttpCom.addCatalog(catalog);
                    if (newCat != null) {
                        CatalogBadgeDao.getInstance().createOrUpdate(newCat);
                    }
                    subscriber.onNext(newCat);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    // Failures go to onError rather than being thrown on the IO thread, which lets
                    // the main-thread subscriber hide the loading indicator.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())                            //在IO线程内执行上述的call方法
                .observeOn(AndroidSchedulers.mainThread())               //在主线程内回调至该方法
                .subscribe(new Subscriber<Catalog>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error hides loading and calls onAddFailed. The same-name message
                        // is shown in addition, only for the server code checked below.
                        view.showLoading(false);
                        view.onAddFailed();
                        if(e instanceof ResourceException) {
                            ResourceException resourceException = (ResourceException) e;
                            // getExtraErrorInfo is null-checked first because not every
                            // ResourceException carries extra error info.
                            if (resourceException.getExtraErrorInfo() != null
                                    && "IMFAV/CATALOG_EXISTED".equals(((ResourceException) e).getExtraErrorInfo().getCode())) {
                                view.showMessage(R.string.collections_dict_catalog_same_name);
                            }
                        }
                    }

                    @Override
                    public void onNext(Catalog newCatalog) {
                        view.onCatalogAdded(newCatalog);
                    }
                });
        // Also added to the composite, so a detach during the request cancels it.
        subscriptions.add(addSubscription);
    }

    @Override
    public void editCatalog(final String id, final Catalog catalog) {
        view.showLoading(true);
        if (editSubscription != null && !editSubscription.isUnsubscribed()) {
            editSubscription.unsubscribe();
        }
        editSubscription = Observable.create(new Observable.OnSubscribe<String>() { //在多线程内进行网络请求操作
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    CollectionsHttpCom.editCatalog(id, catalog);
                    // The string is a placeholder that only triggers onNext. editCatalog's return
                    // value is not used.
                    subscriber.onNext("Success");
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())                            //在IO线程内执行上述的call方法
                .observeOn(AndroidSchedulers.mainThread())               //在主线程内回调至该方法
                .subscribe(new Subscriber<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading(false);
                        view.onEditFailed();
                        if(e instanceof ResourceException) {
                            ResourceException resourceException = (ResourceException) e;
                            if (resourceException.getExtraErrorInfo() != null
                                    && "IMFAV/CATALOG_EXISTED".equals(((ResourceException) e).getExtraErrorInfo().getCode())) {
                                view.showMessage(R.string.collections_dict_catalog_same_name);
                            }
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // The view gets the catalog it passed in, not a copy read back from the
                        // server.
                        view.onCatalogEdited(catalog);
                    }
                });
        subscriptions.add(editSubscription);
    }

    @Override
    public void loadCatalogs(final String id, final String keyword) {
        view.showLoading(true);
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = Observable.create(new Observable.OnSubscribe<List<Catalog>>() { //在多线程内进行网络请求操作
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<Catalog>> subscriber) {
                try {
                    // Fetches pages of 200 starting at offset total, and stops when a page reports
                    // a count other than 200. For example, counts of 200, 200 and 37 mean requests
                    // at offsets 0, 200 and 400, giving 437 catalogs.
                    List<Catalog> allCatalogs =new ArrayList<Catalog>();
                    int total = 0;
                    ResultGetCatalogs resultGetCatalogs;
                    do {
                        resultGetCatalogs = CollectionsHttpCom.getCatalogs(id, keyword, true, total, 200);
                        allCatalogs.addAll(resultGetCatalogs.getItems());
                        total += resultGetCatalogs.getTotal();
                    }while(resultGetCatalogs.getTotal() == 200);


                    // Matches server catalogs to local records by catalog id to set the existNew
                    // flag before the list reaches the view.
                    List<Catalog> localCatalogs = CatalogBadgeDao.getInstance().queryAll();
                    for(Catalog catalog : allCatalogs) {
                        boolean find = false;
                        for(Catalog localCata : localCatalogs) {
                            if (TextUtils.equals(catalog.getCatalog_id(), localCata.getCatalog_id())) {
                                find = true;
                                // A server size above the stored size marks new content and
                                // overwrites the stored record. For example, a stored size of 5
                                // and a server size of 7 sets existNew and stores 7.
                                if(catalog.getSize() > localCata.getSize()) {
                                    catalog.setExistNew(true);
                                    CatalogBadgeDao.getInstance().createOrUpdate(catalog);
                                } else {
                                    // When the size has not grown, an earlier existNew flag is
                                    // carried over and the local record is left as it was.
                                    if(localCata.isExistNew()) {
                                        catalog.setExistNew(true);
                                    }
                                }
                                break;
                            }
                        }
                        if(!find) {
                            // A catalog seen here for the first time starts without a badge, and
                            // is saved so its size becomes the baseline for later loads.
                            catalog.setExistNew(false);
                            CatalogBadgeDao.getInstance().createOrUpdate(catalog);
                        }
                    }
                    // Local records whose id no longer appears in the server result are collected,
                    // then deleted in one call.
                    List<Catalog> toRemove = new ArrayList<Catalog>();
                    for(Catalog localCata : localCatalogs) {
                        boolean find = false;
                        for(Catalog cata: allCatalogs) {
                            if (TextUtils.equals(cata.getCatalog_id(), localCata.getCatalog_id())) {
                                find = true;
                                break;
                            }
                        }
                        if(!find) {
                            toRemove.add(localCata);
                        }
                    }
                    CatalogBadgeDao.getInstance().delete(toRemove);
                    // The view receives the server list with existNew already merged in.
                    subscriber.onNext(allCatalogs);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())                            //在IO线程内执行上述的call方法
                .observeOn(AndroidSchedulers.mainThread())               //在主线程内回调至该方法
                .subscribe(new Subscriber<List<Catalog>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load failure only hides loading. The view gets no failure callback and
                        // keeps whatever it showed before.
                        view.showLoading(false);
                    }

                    @Override
                    public void onNext(List<Catalog> items) {
                        view.onCatalogsLoaded(items);
                    }
                });
        subscriptions.add(loadSubscription);
    }

    @Override
    public void deleteCatalogs(final List<String> ids) {
        view.showLoading(true);
        if (deleteSubscription != null && !deleteSubscription.isUnsubscribed()) {
            deleteSubscription.unsubscribe();
        }
        deleteSubscription = Observable.create(new Observable.OnSubscribe<String>() { //在多线程内进行网络请求操作
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The local badge rows are removed only after the server delete returns
                    // without an exception, so a failed delete leaves both sides unchanged.
                    CollectionsHttpCom.deleteCatalogs(ids);
                    CatalogBadgeDao.getInstance().deleteByIds(ids);
                    subscriber.onNext("Success");
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())                            //在IO线程内执行上述的call方法
                .observeOn(AndroidSchedulers.mainThread())               //在主线程内回调至该方法

                .subscribe(new Subscriber<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        view.showLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoading(false);
                        view.onDeleteFailed();
                    }

                    @Override
                    public void onNext(String s) {
                        // The view receives the same ids the caller passed in.
                        view.onCatalogsDeleted(ids);
                    }
                });
        subscriptions.add(deleteSubscription);
    }



    private void unsubscribeAll() {
        // The cast hands the composite, which is itself a Subscription, to the shared helper.
        SubscriptionUtils.unsubscribe((Subscription) subscriptions);
    }

}
