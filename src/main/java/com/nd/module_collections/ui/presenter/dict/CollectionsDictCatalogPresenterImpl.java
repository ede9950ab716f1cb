/*
 * Loads, adds, edits and deletes favorite catalogs over HTTP on the io scheduler and reports each
 * result to the View on the Android main thread. Each operation first calls loading(true) and
 * keeps its own Subscription, so starting it again cancels the previous run of that same operation
 * and only the newest result reaches the view. CatalogBadgeDao stores each catalog's size and
 * red-dot flag locally, and getCatalogList reconciles that store with the server list. Every
 * subscription also goes into a CompositeSubscription that onDestroy unsubscribes, which stops
 * further callbacks into the view.
 */
package com.nd.module_collections.ui.presenter.dict;

import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.result.ResultGetCatalogs;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CollectionsDictCatalogPresenterImpl implements CollectionsDictCatalogPresenter {

    private View mView;
    /**
     * Gathers the subscription of every operation started here, so that onDestroy can cancel them
     * all with one call.
     */
    private CompositeSubscription mSubscription;

    /**
     * Newest run of each operation, kept so the next call of the same operation can cancel it
     * before starting again.
     */
    private Subscription mGetCatalogListSubscription;
    private Subscription mAddCatalogSubscription;
    private Subscription mEditCatalogSubscription;
    private Subscription mDeleteCatalogSubscription;

    public CollectionsDictCatalogPresenterImpl(View view) {
        mView = view;

        mSubscription = new CompositeSubscription();
    }

    @Override
    public void getCatalogList(final String catalog_id, final String source) {

        mView.loading(true);

        // An unsubscribed earlier load delivers no more callbacks, so the new run is what turns
        // loading off again.
        if (mGetCatalogListSubscription != null && !mGetCatalogListSubscription.isUnsubscribed()) {
            mGetCatalogListSubscription.unsubscribe();
        }

        mGetCatalogListSubscription = rx.Observable.create(new Observable.OnSubscribe<List<Catalog>>() {
            @Override
            public void call(Subscriber<? super List<Catalog>> subscriber) {
                try {
                    List<Catalog> catalogs = new ArrayList<>();
                    // Pages of 200 are requested until a page reports a total other than 200, and
                    // the offset grows by each reported total. For example, totals of 200, 200 and
                    // 37 mean requests at offsets 0, 200 and 400, collecting 437 catalogs before
                    // the loop stops.
                    int offset = 0;
                    ResultGetCatalogs result;
                    do {
                        result = CollectionsHttpCom.getCatalogs(catalog_id, source, true, offset, 200);
                        catalogs.addAll(result.getItems());
                        offset += result.getTotal();
                    } while (result.getTotal() == 200);

                    // 处理小红点
                    List<Catalog> catalogBadges = CatalogBadgeDao.getInstance().queryAll();
                    // Each server catalog is matched to its stored badge by catalog id with a
                    // nested scan, so the work grows with the product of the two list sizes.
                    boolean isFound;
                    for (Catalog catalog : catalogs) {
                        isFound = false;
                        for (Catalog cb : catalogBadges) {
                            if (TextUtils.equals(catalog.getCatalog_id(), cb.getCatalog_id())) {
                                isFound = true;
                                // Only growth updates the stored record: stored 5 and fetched 7
                                // sets the dot and saves size 7. Equal or smaller sizes leave the
                                // stored size as it was and only carry forward a dot that was
                                // already set.
                                if (catalog.getSize() > cb.getSize()) {
                                    // 如果本次获取的size大于本地存储的size，则置为红点
                                    catalog.setExistNew(true);
                                    CatalogBadgeDao.getInstance().createOrUpdate(catalog);
                                } else {
                                    // 如果本地有记录红点的，本次也需保持显示红点
                                    if (cb.isExistNew()) {
                                        catalog.setExistNew(true);
                                    }
                                }
                                break;
                            }
                        }
                        // Catalogs with no stored record are saved so that the next load has a
                        // size to compare against.
                        if (!isFound) {
                            // 新建的收藏夹，默认无红点
                            catalog.setExistNew(false);
                            CatalogBadgeDao.getInstance().createOrUpdate(catalog);
                        }
                    }

                    // 删掉本地已删除的收藏夹记录
                    List<Catalog> tobeDeleteList = new ArrayList<>();
                    // The reverse pass collects stored badges whose id no longer appears in the
                    // server list, and deletes them in a single call.
                    for (Catalog cb : catalogBadges) {
                        isFound = false;
                        for (Catalog catalog : catalogs) {
                            if (TextUtils.equals(catalog.getCatalog_id(), cb.getCatalog_id())) {
                                isFound = true;
                                break;
                            }
                        }
                        if (!isFound) {
                            tobeDeleteList.add(cb);
                        }
                    }
                    CatalogBadgeDao.getInstance().delete(tobeDeleteList);

                    // The list reaches the view with existNew already set from the badge
                    // comparison.
                    subscriber.onNext(catalogs);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Catalog>>() {
                    @Override
                    public void onCompleted() {
                        mView.loading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only hides the progress indicator. The view gets no
                        // catalog list and no failure callback.
                        mView.loading(false);
                    }

                    @Override
                    public void onNext(List<Catalog> catalogList) {
                        mView.gotCatalogList(catalogList);
                    }
                });

        mSubscription.add(mGetCatalogListSubscription);
    }

    @Override
    public void addCatalog(final Catalog addCatalog) {

        mView.loading(true);

        if (mAddCatalogSubscription != null && !mAddCatalogSubscription.isUnsubscribed()) {
            mAddCatalogSubscription.unsubscribe();
        }

        mAddCatalogSubscription = rx.Observable.create(new Observable.OnSubscribe<Catalog>() {
            @Override
            public void call(Subscriber<? super Catalog> subscriber) {
                try {
                    // A null result is still passed to onNext, so addCatalogSuccess can receive
                    // null. Only non-null results are written to the badge store.
                    Catalog result = CollectionsHttpCom.addCatalog(addCatalog);
                    if (result != null) {
                        CatalogBadgeDao.getInstance().createOrUpdate(result);
                    }
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Catalog>() {
                    @Override
                    public void onCompleted() {
                        mView.loading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loading(false);

                        // addFail is reported for every error. The toast is added only when the
                        // server error code shows the name is already taken.
                        mView.addFail();

                        if (e instanceof ResourceException) {
                            ResourceException re = (ResourceException) e;
                            // getExtraErrorInfo is checked for null first, because not every
                            // ResourceException carries server error details.
                            if (re.getExtraErrorInfo() != null && "IMFAV/CATALOG_EXISTED".equals(re.getExtraErrorInfo().getCode())) {
                                mView.toast(R.string.collections_dict_catalog_same_name);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onNext(Catalog catalog) {
                        mView.addCatalogSuccess(catalog);
                    }
                });

        mSubscription.add(mAddCatalogSubscription);
    }

    @Override
    public void editCatalog(final String catalogId, final Catalog catalog) {

        mView.loading(true);

        if (mEditCatalogSubscription != null && !mEditCatalogSubscription.isUnsubscribed()) {
            mEditCatalogSubscription.unsubscribe();
        }

        mEditCatalogSubscription = rx.Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The call's return value is not used, and the badge store is left unchanged
                    // by edits.
                    CollectionsHttpCom.editCatalog(catalogId, catalog);
                    // The fixed string only triggers onNext, which reports the catalog object the
                    // caller passed in rather than anything from the server.
                    subscriber.onNext("Success");
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mView.loading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loading(false);

                        // Same error handling as addCatalog: editFail always, plus the
                        // duplicate-name toast when the server reports that code.
                        mView.editFail();

                        if (e instanceof ResourceException) {
                            ResourceException re = (ResourceException) e;
                            if (re.getExtraErrorInfo() != null && "IMFAV/CATALOG_EXISTED".equals(re.getExtraErrorInfo().getCode())) {
                                mView.toast(R.string.collections_dict_catalog_same_name);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        mView.editCatalogSuccess(catalog);
                    }
                });

        mSubscription.add(mEditCatalogSubscription);
    }

    @Override
    public void deleteCatalog(final List<String> catalogIds) {

        mView.loading(true);

        if (mDeleteCatalogSubscription != null && !mDeleteCatalogSubscription.isUnsubscribed()) {
            mDeleteCatalogSubscription.unsubscribe();
        }

        mDeleteCatalogSubscription = rx.Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Local badge rows are removed only after the server delete returns without a
                    // ResourceException, so a failed request leaves them in place.
                    CollectionsHttpCom.deleteCatalogs(catalogIds);
                    // 从本地数据库删除
                    CatalogBadgeDao.getInstance().deleteByIds(catalogIds);
                    subscriber.onNext("Success");
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        mView.loading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.loading(false);

                        // Delete failures give no detail beyond deleteFail, even when the server
                        // sends an error code.
                        mView.deleteFail();
                    }

                    @Override
                    public void onNext(String result) {
                        // Reports the ids the caller asked to delete, since nothing returned by
                        // the server call is used.
                        mView.deleteCatalogSuccess(catalogIds);
                    }
                });

        mSubscription.add(mDeleteCatalogSubscription);
    }

    private void freeSubscriber() {
        // Unsubscribing the composite drops any results still in flight, so loading(false) is
        // never called for those runs.
        RxUtil.unsubscribeIfNotNull(mSubscription);
    }

    @Override
    public void onDestroy() {
        // Must be called when the view is destroyed, so that no pending callback touches it
        // afterwards.
        freeSubscriber();
    }
}
