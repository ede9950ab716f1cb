/*
 * Loads the character list for the discrimination index screen. getData reads the offline store
 * first and calls the network only when that read fails or has no items. A non-empty network
 * result is shown and then saved; an empty one or a failure ends in a retry prompt. Each entry
 * contributes its character to the list. jumpDetail is an empty override.
 */
package com.soldedor.android.classical.presenter;

import android.util.Log;
import android.view.View;

import com.soldedor.android.classical.activity.WordMistakeDiscriminateActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.ItemsWmDiscriminateEntity;
import com.soldedor.android.classical.dao.http.entity.WordMistakeDiscriminateEntity;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.nd.smartcan.commons.util.helper.GzipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：错别字辨析分类Presenter层
 */

public class WordMistakeDiscriminatePresenter implements WordMistakeDiscriminateActivity.LevelOneIndexPresenter {

    private WordMistakeDiscriminateActivity view;
    private OfflineDataDao offlineDataDao;
    private List<WordMistakeDiscriminateEntity> mWordMistakeDiscriminateEntities;
    private ItemsWmDiscriminateEntity mItemsWmDiscriminateEntity;

    public WordMistakeDiscriminatePresenter(WordMistakeDiscriminateActivity view) {
        this.view = view;
        this.offlineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
    }

    @Override
    public String getTitle() {
        return "别字辨析目录";
    }

    /**
     * Callers run checkData before this, so the item list here is non-null and non-empty. The
     * RecyclerView is made visible because a failed network load hides it.
     */
    private void bindData() {
        view.hideLoading();
        // Without this, a list loaded after an earlier network failure would stay hidden.
        view.getRecyclerView().setVisibility(View.VISIBLE);
        mWordMistakeDiscriminateEntities = mItemsWmDiscriminateEntity.getItems();
        List<String> data = new ArrayList<>();
        for (WordMistakeDiscriminateEntity wordMistakeDiscriminateEntity : mWordMistakeDiscriminateEntities) {
            data.add(wordMistakeDiscriminateEntity.getCharacter());
        }
        view.setListData(data);
    }

    @Override
    public void jumpDetail(int index) {
    }

    private boolean checkData() {
        return mItemsWmDiscriminateEntity != null && mItemsWmDiscriminateEntity.getItems() != null && !mItemsWmDiscriminateEntity
                                                                                .getItems().isEmpty();
    }

    private void getDataFromNet() {
        DictServiceFactory.getFactory().getDataApi(null).queryWordMistakeDiscriminate(new CommandCallback<ItemsWmDiscriminateEntity>() {
            @Override
            public void onSuccess(ItemsWmDiscriminateEntity result) {
                mItemsWmDiscriminateEntity = result;
                // Bind runs before save, so the list appears without waiting on the store write.
                if (checkData()) {
                    bindData();
                    offlineDataDao.saveWmDiscriminateEntity(result);
                } else {
                    // An empty success leaves the RecyclerView's visibility as it was, unlike the
                    // failure path below, which hides it.
                    view.hideLoading();
                    view.showRetry();
                }
            }

            @Override
            public void onFail(Throwable e) {
                Log.i(GzipUtil.TAG, "Exception", e);
                view.hideLoading();
                // The list is hidden so only the retry prompt shows after a failed request.
                view.getRecyclerView().setVisibility(View.GONE);
                view.showRetry();
            }
        });
    }

    @Override
    public void getData() {
        // An empty cache and a failed cache read both fall through to the network.
        offlineDataDao.getWmDiscriminateEntity(new CommandCallback<ItemsWmDiscriminateEntity>() {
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
}
