/*
 * Loads a two-level article list and connects it to a two-pane view. getData first reads the
 * offline cache and only goes to the network when the cache fails or holds no items. It then fills
 * the left pane with trimmed article titles. A left click fills the right pane from that article's
 * sub-items, and a right click builds a card from the chosen sub-item. Calls must come in that
 * order: data, then a left click, then a right click. Network subscriptions are collected so that
 * onDestroy can cancel them.
 */
package com.soldedor.android.classical.index.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.card.WordMistakeCardJsHelper;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.ArticleEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;
import com.soldedor.android.classical.dao.http.entity.TitleContentEntity;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.GzipUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IndexTypoBasickKnowedgePresenterImpl implements IndexDepthTwoPresenter {

    private IndexDepthTwoPresenter.View view;
    private int mLeftIndex;
    /**
     * Last loaded tree, from either the cache or the network; checkData and bindData read it.
     */
    private ItemsArticleEntity mItemsArticleEntity;
    /**
     * Set by bindData; setRightData indexes into it by left position.
     */
    private List<ArticleEntity> mWordMistakeDiscriminateEntities;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Sub-items of the last clicked left article; onRightItemClick reads them by position.
     */
    private List<TitleContentEntity> articleEntityItems;
    private OfflineDataDao mOfflineDataDao;

    public IndexTypoBasickKnowedgePresenterImpl(IndexDepthTwoPresenter.View view) {
        this.view = view;
        // Holds every network subscription so onDestroy can unsubscribe them together.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        mOfflineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only when a tree exists and has at least one item, so a null or empty reply
     * counts as no data.
     */
    private boolean checkData() {
        if (mItemsArticleEntity != null && mItemsArticleEntity.getItems() != null && !mItemsArticleEntity.getItems().isEmpty())
            return true;
        return false;
    }

    /**
     * Loading is hidden in both branches, so the view shows either the list or the retry state.
     */
    private void bindData() {
        view.hideLoading();
        if (!checkData()) {
            view.showRetry();
        } else {
            mWordMistakeDiscriminateEntities = mItemsArticleEntity.getItems();
            List<String> data = new ArrayList<String>();
            for (ArticleEntity wordMistakeDiscriminateEntity : mWordMistakeDiscriminateEntities) {
                String title = wordMistakeDiscriminateEntity.getTitle();
                data.add(removeOrderNum(title));
            }
            view.setLeftListData(data);
        }
    }

    private void getDataFromNet() {
        // The subscription may be null, so it is only added to the composite when present.
        Subscription subscription = DictServiceFactory.getFactory().getDataApi(null).queryArticle(new CommandCallback<ItemsArticleEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(ItemsArticleEntity itemsArticleEntity) {
                mItemsArticleEntity = itemsArticleEntity;
                // Binding happens before saving, and only a non-empty reply is cached, so an empty
                // reply leads getData back to the network next time.
                bindData();
                if (checkData()) {
                    mOfflineDataDao.saveItemsArticleEntity(itemsArticleEntity);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                Log.i(GzipUtil.TAG, "Exception", throwable);
                view.hideLoading();
                view.showRetry();
            }
        });
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }

    }

    @Override
    public void getData() {
        // The cache is tried first, and an empty result is treated the same as a failure.
        mOfflineDataDao.getItemsArticleEntity(new CommandCallback<ItemsArticleEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(ItemsArticleEntity result) {
                mItemsArticleEntity = result;
                if (checkData()) {
                    bindData();
                } else {
                    getDataFromNet();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                getDataFromNet();
            }
        });

    }

    /**
     * Drops the first two characters, for example "1.Intro" becomes "Intro". A null string, an
     * empty string or a single character is returned unchanged.
     */
    private String removeOrderNum(String source) {
        if (!TextUtils.isEmpty(source) && source.length() >= 2) {
            source = source.substring(2, source.length());
        }
        return source;
    }

    private void setRightData(int index) {

        List<String> result = new ArrayList<String>();

        // Index must be within the list that bindData built.
        ArticleEntity articleEntity = mWordMistakeDiscriminateEntities.get(index);

        articleEntityItems = articleEntity.getItems();
        // A null or empty sub-list still sends an empty list, which clears the right pane.
        if (!(articleEntityItems == null || articleEntityItems.isEmpty())) {
            for (TitleContentEntity item : articleEntityItems) {
                result.add(removeOrderNum(item.getTitle()));
            }
        }
        view.setRightListData(result);
    }

    @Override
    public void onRightItemClick(int position) {
        // The left index and the right position go with the trimmed title and content, so both
        // panes' selections reach the card.
        new WordMistakeCardJsHelper(mLeftIndex, position, removeOrderNum(articleEntityItems.get(position).getTitle()), articleEntityItems.get(position).getContent());

    }

    @Override
    public boolean isRightGravityCenter() {
        return false;
    }

    @Override
    public void onLeftItemClick(int index) {
        // Remembered because the right click passes it on to the card.
        mLeftIndex = index;
        view.setLeftSelectIndex(index);
        setRightData(index);
    }

    @Override
    public void onDestroy() {
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
