/*
 * Feeds a two-pane index screen with articles. getData asks the offline store for the cached
 * article list first and goes to the network only when that read fails or returns no items; a
 * network result is shown and, if it has items, also saved for later reads. The left list shows
 * each article's title, a left click fills the right list with that article's entry titles, and a
 * right click opens the chosen entry's content. onRightItemClick reads the entries stored by the
 * last left click, so a left click must come first.
 */
package com.soldedor.android.classical.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.activity.WordMistakeArticleActivity;
import com.soldedor.android.classical.activity.WordMistakeLevelTwoActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.ArticleEntity;
import com.soldedor.android.classical.dao.http.entity.ItemsArticleEntity;
import com.soldedor.android.classical.dao.http.entity.TitleContentEntity;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.nd.smartcan.commons.util.helper.GzipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：错别字基础知识Presenter层
 */

public class WordMistakeBaseKnowledgePresenter implements WordMistakeLevelTwoActivity.LevelTwoIndexPresenter {

    private WordMistakeLevelTwoActivity view;
    private OfflineDataDao offlineDataDao;
    private ItemsArticleEntity mItemsArticleEntity;
    private List<ArticleEntity> mWordMistakeDiscriminateEntities;
    private List<TitleContentEntity> articleEntityItems;

    public WordMistakeBaseKnowledgePresenter(WordMistakeLevelTwoActivity view) {
        this.view = view;
        this.offlineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
    }

    @Override
    public String getTitle() {
        return "错别字基础知识";
    }

    /**
     * True only for a non-null result with a non-null, non-empty item list; the same test decides
     * both cache-versus-network and whether a network result is saved.
     */
    private boolean checkData() {
        return mItemsArticleEntity != null && mItemsArticleEntity.getItems() != null && !mItemsArticleEntity
                .getItems().isEmpty();
    }

    /**
     * Loading is hidden before the branch so the spinner goes away on both the retry path and the
     * list path.
     */
    private void bindData() {
        view.hideLoading();
        if (!checkData()) {
            view.showRetry();
        } else {
            mWordMistakeDiscriminateEntities = mItemsArticleEntity.getItems();
            List<String> data = new ArrayList<>();
            for (ArticleEntity wordMistakeDiscriminateEntity : mWordMistakeDiscriminateEntities) {
                String title = wordMistakeDiscriminateEntity.getTitle();
                data.add(removeOrderNum(title));
            }
            view.setLeftListData(data);
        }
    }

    private void getDataFromNet() {
        DictServiceFactory.getFactory().getDataApi(null).queryArticle(new CommandCallback<ItemsArticleEntity>() {
            @Override
            public void onSuccess(ItemsArticleEntity result) {
                mItemsArticleEntity = result;
                bindData();
                // Saving happens after binding and only for a non-empty result, so a null or empty
                // response is shown as retry but not written to the store.
                if (checkData()) {
                    offlineDataDao.saveItemsArticleEntity(result);
                }
            }

            @Override
            public void onFail(Throwable e) {
                Log.i(GzipUtil.TAG, "Exception", e);
                view.hideLoading();
                view.showRetry();
            }
        });
    }

    @Override
    public void getData() {
        // The offline read comes first; both an empty result and a failed read end in
        // getDataFromNet.
        offlineDataDao.getItemsArticleEntity(new CommandCallback<ItemsArticleEntity>() {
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
            public void onFail(Throwable e) {
                getDataFromNet();
            }
        });
    }

    /**
     * 去掉标题前两位的序号
     */
    private String removeOrderNum(String source) {
        // Null, empty and one-character titles come back unchanged; a two-character title becomes
        // empty. For example "12abc" is returned as "abc".
        if (TextUtils.isEmpty(source) || source.length() < 2) {
            return source;
        }
        return source.substring(2, source.length());
    }

    private void setRightData(int index) {
        List<String> result = new ArrayList<>();
        ArticleEntity articleEntity = mWordMistakeDiscriminateEntities.get(index);
        // The entries are kept in a field because onRightItemClick indexes into this same list; an
        // article with null or empty entries gives an empty right pane.
        articleEntityItems = articleEntity.getItems();
        if (articleEntityItems != null && !articleEntityItems.isEmpty()) {
            for (TitleContentEntity article : articleEntityItems) {
                result.add(removeOrderNum(article.getTitle()));
            }
        }
        view.setRightListData(result);
    }

    @Override
    public void onRightItemClick(int index) {
        // The index is a position in the list built by setRightData, and the title gets the same
        // two-character trim as the displayed one.
        WordMistakeArticleActivity.launch(view, removeOrderNum(
                articleEntityItems.get(index).getTitle()), articleEntityItems.get(index).getContent());
    }

    @Override
    public void onLeftItemClick(int index) {
        view.setLeftSelectIndex(index);
        setRightData(index);
    }

    @Override
    public boolean isRightGravityCenter() {
        return false;
    }
}
