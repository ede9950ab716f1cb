/*
 * Loads the reader's page list, letter index and catalog for a View. It reads the offline store
 * first and goes to the network when the cache is empty or the read fails, then writes network
 * results back to the store. Bookmark list, add, favorite and delete requests go straight to the
 * network. Each network request yields a Subscription that is added to one CompositeSubscription,
 * which onDestroy cancels. The page list and catalog stop at a non-empty cache, while the letter
 * list shows the cache and still fetches from the network to refresh the store.
 */
package com.soldedor.android.classical.reader.presenter;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.utils.RxUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReaderPresenterImpl implements ReaderPresenter {

    private View view;
    /**
     * Collects every network Subscription this presenter starts, so that onDestroy can cancel them
     * together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Taken once from the StoreManager singleton; every cache read and write in this class goes
     * through it.
     */
    private final OfflineDataDao mOfflineDataDao;

    private String TAG = "ReaderPresenterImpl";
    public ReaderPresenterImpl(View view) {
        this.view = view;
        mCompositeSubscription =
                RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mOfflineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
    }

    @Override
    public void getPagesList(final int page, final int size, final String word) {
        // The loading indicator is turned off only on paths that set data or report failure: a
        // non-empty cache, or a network call made with needTips true.
        view.showLoadingView(true);
        mOfflineDataDao.getPageInfoList(new CommandCallback<PagesListEntity>() {
            @Override
            public void onSuccess(PagesListEntity entity) {
                // A cache counts as usable only when it has at least one item; a null entity, null
                // items or an empty list all fall through to the network.
                if (entity != null && entity.getItems() != null && !entity.getItems().isEmpty()) {
                    //缓加载、不通知网络成功、失败
                    view.setPageData(entity);
                    view.showLoadingView(false);
                } else {//没有缓存、需要刷新
                    // needTips is true so the network result reaches the view and the indicator is
                    // cleared; with false the indicator turned on above would stay on.
                    getPagesListByNet(page, size, word, true);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getPagesListByNet(page, size, word, true);
            }
        });
    }

    /**
     * needTips decides whether the result is shown and the indicator cleared. A non-null result is
     * saved to the offline store either way, so a call with false only refreshes the cache.
     */
    public void getPagesListByNet(int page, int size, String word, final boolean needTips){
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .getPagesList(page, size, word, new CommandCallback<PagesListEntity>() {
                    @Override
                    public void onSuccess(PagesListEntity result) {
                        if(needTips) {
                            view.setPageData(result);
                            view.showLoadingView(false);
                        }

                        if(result != null) {//缓存到本地
                           mOfflineDataDao.savePageInfoList(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if(needTips) {
                            // The error text is read from the view's context resources when the
                            // callback runs.
                            view.gotPageFailure(view.getContenxt().getString(R.string.dict_error_got_page_list));
                            view.showLoadingView(false);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getLetterList(int page, int size, String word) {
        // Unlike the page list, a cache hit does not end the request: the network is always
        // queried afterwards.
        mOfflineDataDao.getPageInfoLetterList(new CommandCallback<PagesLettersEntity>() {
            @Override
            public void onSuccess(PagesLettersEntity pagesLettersEntity) {
                if (pagesLettersEntity != null && pagesLettersEntity.getItems() != null
                        && !pagesLettersEntity.getItems().isEmpty()) {
                    //先显示本机缓存的刷新，接着又网络刷新数据替换
                    view.setPageData(pagesLettersEntity);
                    // needRefresh is false: the cached letters stay on screen and the network
                    // result only updates the store for the next load, so the view is set once.
                    getLetterListByNet(page, size, word,false);
                } else {
                    // There is no usable cache, so the network result is both shown and saved.
                    getLetterListByNet(page, size, word,true);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getLetterListByNet(page, size, word,true);
            }
        });
    }

    public void getLetterListByNet(int page, int size, String word,final boolean needRefresh){
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .getPagesLetters(page, size, word, new CommandCallback<PagesLettersEntity>() {
                    @Override
                    public void onSuccess(PagesLettersEntity result) {
                        if(needRefresh) {
                            view.setPageData(result);
                        }
                        //缓存到本地
                        if(result != null) {
                            mOfflineDataDao.savePageInfoLetterList(result);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getCatalogsList() {
        //先本地读取
        mOfflineDataDao.getCatalogsList(new CommandCallback<CatalogListEntity>() {
            @Override
            public void onSuccess(CatalogListEntity catalogListEntity) {

                // Same cache rule as the page list, but no loading indicator is involved, and a
                // cached catalog ends the request with no network call.
                if (catalogListEntity != null && catalogListEntity.getItems() != null
                        && !catalogListEntity.getItems().isEmpty()) {
                    //不通知网络成功、失败
                    view.setCatalogsData(catalogListEntity);
                } else {//没有缓存、需要刷新
                    getCatalogsListByNet(true);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getCatalogsListByNet(true);
            }
        });

    }

    /**
     * needRefresh decides whether the view receives the result; the result is passed to the
     * offline store on every success, with no null check unlike the page and letter lists.
     */
    void getCatalogsListByNet(final boolean needRefresh){
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .getCatalogsList(new CommandCallback<CatalogListEntity>() {
                    @Override
                    public void onSuccess(CatalogListEntity result) {
                        if(needRefresh) {
                            view.setCatalogsData(result);
                        }
                        //缓存到本地
                        mOfflineDataDao.savePageCatalogList(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void getBookmarkList() {
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .getBookmarkList(0, 1000, new CommandCallback<BookmarkListEntity>() {
                    @Override
                    public void onSuccess(BookmarkListEntity result) {
                        view.setBookmarksData(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void addBookmark(int pageCode) {
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .addBookmarkTask(pageCode, new CommandCallback<BookmarkEntity>() {
                    @Override
                    public void onSuccess(final BookmarkEntity result) {
                        // The view receives the created entity itself rather than a reloaded list.
                        view.addBookmarkData(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        view.gotPageFailure(view.getContenxt().getString(R.string.dict_error_add_bookmark));
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void favoriteBookmark(int pageCode) {
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .getFavoriteBookmark(pageCode,new CommandCallback<FavoriteBookmarkEntity>() {
                    @Override
                    public void onSuccess(final FavoriteBookmarkEntity result) {
                        view.favoriteBookmarkData(result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
        mCompositeSubscription.add(subscription);
    }


    @Override
    public void deleteBookmark(int pageCode) {
        Subscription subscription = DictServiceFactory.getFactory()
                .getDataServiceByNet(view.getCommandTransfer())
                .deleteBookmarkTask(pageCode, new CommandCallback<BookmarkEntity>() {
                    @Override
                    public void onSuccess(final BookmarkEntity result) {
                        // The entity returned by the delete call is not passed on; the view is
                        // only told that a delete succeeded.
                        view.delBookmarkData();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        view.gotPageFailure(view.getContenxt().getString(R.string.dict_error_del_bookmark));
                    }

                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Cancels every request collected above so that their callbacks stop. Nothing here creates
        // a new composite, so later requests are added to the same object.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
