/*
 * Loads the word-mistake discrimination catalog for the view's catalog type. It tries the offline
 * store first and falls back to the network when the cached data is missing or empty, or when the
 * offline read fails. checkData decides whether a result can be shown. bindData then turns each
 * entry into its character for the list and keeps the entries, so that jumpDetail can open the
 * detail card for a clicked position. Network results are saved to the offline store only after
 * they pass checkData.
 */
package com.soldedor.android.classical.index.presenter;

import android.app.Activity;
import android.util.Log;

import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;
import com.soldedor.android.classical.dao.http.entity.WordMistakeDiscriminateEntity;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IndexDepthOnePresenterImpl implements LevelOneIndexPresenter {

    public static final String TAG = IndexDepthOnePresenterImpl.class.getName();
    private LevelOneIndexPresenter.View view;
    private CompositeSubscription mCompositeSubscription;

    private ItemsWmDiscriminateEntity mItemsWmDiscriminateEntity;

    /**
     * Entries are kept in the same order as the strings handed to setListData, so a list position
     * equals an index here.
     */
    private List<WordMistakeDiscriminateEntity> mWordMistakeDiscriminateEntities;

    private OfflineDataDao offlineDataDao;

    public IndexDepthOnePresenterImpl(LevelOneIndexPresenter.View view) {
        this.view = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        offlineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
    }

    /**
     * This must only be called after checkData has returned true, because it reads the items
     * without a null check.
     */
    private void bindData() {
        view.hideLoading();
        view.getRecyclerView().setVisibility(android.view.View.VISIBLE);
        mWordMistakeDiscriminateEntities = mItemsWmDiscriminateEntity.getItems();
        List<String> data = new ArrayList<>();
        for (WordMistakeDiscriminateEntity wordMistakeDiscriminateEntity : mWordMistakeDiscriminateEntities) {
            data.add(wordMistakeDiscriminateEntity.getCharacter());
        }

        view.setListData(data);
    }

    private boolean checkData() {
        if (mItemsWmDiscriminateEntity == null) {
            return false;
        }
        if (mItemsWmDiscriminateEntity.getItems() == null || mItemsWmDiscriminateEntity.getItems().isEmpty()) {
            return false;
        }
        return true;
    }

    private void getDataFromNet() {
        Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer())
                .getRefCatalog(view.getCatalogType(), new CommandCallback<ItemsWmDiscriminateEntity>() {
                    @Override
                    public void onSuccess(ItemsWmDiscriminateEntity result) {
                        mItemsWmDiscriminateEntity = result;
                        // The catalog type is set on the entity before it is saved to the offline
                        // store.
                        mItemsWmDiscriminateEntity.setCatelogType(view.getCatalogType());
                        if (checkData()) {
                            bindData();
                            // Results that fail checkData are never cached, so an empty network
                            // reply does not hide a later retry behind a cached empty list.
                            offlineDataDao.saveWmDiscriminateEntity(result);
                        } else {
                            view.hideLoading();
                            view.showRetry();
                        }

                    }

                    @Override
                    public void onFail(Throwable e) {
                        Log.d(TAG, "Exception", e);
                        view.hideLoading();
                        // The list is hidden on failure so that only the retry view is shown.
                        view.getRecyclerView().setVisibility(android.view.View.GONE);
                        view.showRetry();
                    }
                });
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void getData() {
        // A cached result still goes through checkData; a null or empty cache entry falls through
        // to the network.
        offlineDataDao.getWmDiscriminateEntity(view.getCatalogType(), new CommandCallback<ItemsWmDiscriminateEntity>() {
            @Override
            public void onSuccess(ItemsWmDiscriminateEntity result) {
                mItemsWmDiscriminateEntity = result;
                if (checkData()) {
                    bindData();
                } else {
                    getDataFromNet();
                }
            }

            @Override
            public void onFail(Throwable e) {
                getDataFromNet();
            }
        });
    }

    @Override
    public void jumpDetail(int index) {
        // Ignores clicks that come before data has been bound or that point past the end of the
        // list.
        if (mWordMistakeDiscriminateEntities == null || index >= mWordMistakeDiscriminateEntities.size()) {
            return;
        }
        WordMistakeDiscriminateEntity wordMistakeDiscriminateEntity = mWordMistakeDiscriminateEntities.get(index);
        if (wordMistakeDiscriminateEntity != null) {
            // This cast requires the view to be an Activity; the isFinishing check stops a detail
            // card from opening while the screen is closing.
            Activity activity = (Activity) view;
            if (activity != null && !activity.isFinishing()) {
                new CommonCardJsHelper(view.getContext(), wordMistakeDiscriminateEntity.getUuid());
            }
        }
    }


    @Override
    public void onDestroy() {
        // Cancels every pending network request when the screen is destroyed.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }

}
