/*
 * Drives the two-pane single-character pinyin index. The left list holds the keys of an index
 * model; it is read from the offline store, or from the network when the store has no items, and
 * is kept in a field so later getData calls rebind it without reloading. A left click loads the
 * words for that key, using the range from the item's seq to seq plus total, again store first and
 * network second. The right list shows each word's key, and a right click opens the detail screen
 * for that word. Every store and network call is keyed by the same type string.
 */
package com.soldedor.android.classical.presenter;

import android.util.Log;

import com.soldedor.android.classical.activity.TyposWordDeatilActivity;
import com.soldedor.android.classical.activity.WordMistakeLevelTwoActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.datastore.bean.IndexLevelItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.nd.smartcan.commons.util.helper.GzipUtil;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：单字音序检索：错别字分类Presenter层
 */

public class WordMistakeSinglePyIndexPresenter implements WordMistakeLevelTwoActivity.LevelTwoIndexPresenter {

    /**
     * This type key goes to every offline and network call here, so the index and word lists are
     * read and saved under the same key.
     */
    private static final  String                           mLoadType = "1";
    private               WordMistakeLevelTwoActivity view;
    private               OfflineDataDao                   offlineDataDao;
    private               IndexLevelModel                  mIndexLevelModel;
    private               WordListModel                    mWordListModel;

    /**
     * 缓存右侧内容
     */
    private Map<Integer, WordListModel> mCache;

    public WordMistakeSinglePyIndexPresenter(WordMistakeLevelTwoActivity view) {
        this.view = view;
        this.offlineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
        mCache = new HashMap<>();
    }

    @Override
    public String getTitle() {
        return "单字音序检索";
    }

    /**
     * 设置左侧列表数据
     */
    private void bindIndexLevelModel() {
        // Each successful bind writes the model back to the store, including one that was just
        // read from it. A network result is therefore saved twice: once in onSuccess and once
        // here.
        if (checkHasIndexLevelModel()) {
            List<String> data = new ArrayList<>();
            RealmList<IndexLevelItemBean> items = mIndexLevelModel.getItems();
            for (IndexLevelItemBean item : items) {
                data.add(item.getKey());
            }
            view.setLeftListData(data);
            offlineDataDao.saveIndexLevelbyType(mLoadType, mIndexLevelModel);
            view.hideLoading();
        } else {
            view.hideLoading();
            view.showRetry();
        }

    }

    /**
     * 检测左侧列表是否有数据
     *
     * @return 是否有数据
     */
    private boolean checkHasIndexLevelModel() {
        return mIndexLevelModel != null && mIndexLevelModel.getItems() != null && !mIndexLevelModel.getItems().isEmpty();
    }

    /**
     * 获取左侧字母索引批量接口
     */
    private void getDataIndexLevelModelFromNet() {
        // The network service is obtained with the activity passed in.
        DictServiceFactory.getFactory().getDataServiceByNet(view).getIndexLevel(mLoadType, new CommandCallback<IndexLevelModel>() {
            @Override
            public void onSuccess(IndexLevelModel result) {
                mIndexLevelModel = result;
                offlineDataDao.saveIndexLevelbyType(mLoadType, result);
                bindIndexLevelModel();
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
        // After the first load, mIndexLevelModel stays set, so later calls rebind from memory and
        // skip both the store and the network.
        if (mIndexLevelModel == null) {
            offlineDataDao.getIndexLevel(mLoadType, new CommandCallback<IndexLevelModel>() {
                @Override
                public void onSuccess(IndexLevelModel result) {
                    mIndexLevelModel = result;
                    if (checkHasIndexLevelModel()) {
                        bindIndexLevelModel();
                    } else {
                        getDataIndexLevelModelFromNet();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    Log.e("Sam", "WordMistakeSinglePyIndexPresenter onFail ", e);
                    getDataIndexLevelModelFromNet();
                }
            });
        } else {
            bindIndexLevelModel();
        }
    }

    private boolean checkWordListModel() {
        return mWordListModel != null && mWordListModel.getItems() != null && !mWordListModel.getItems().isEmpty();
    }

    /**
     * A null or empty model gives an empty list, so the right pane is cleared instead of still
     * showing the words of the previously selected key.
     */
    private void bindRightData() {
        view.hideLoading();
        List<String> data = new ArrayList<>();
        if (mWordListModel != null && mWordListModel.getItems() != null && !mWordListModel.getItems().isEmpty()) {
            List<WordListItemModel> items = mWordListModel.getItems();
            for (WordListItemModel item : items) {
                data.add(item.getKey());
            }
        }
        view.setRightListData(data);
    }

    private void setRightData(final int index) {
        // A map hit binds at once with no loading prompt; otherwise the selected left item decides
        // which range is read.
        mWordListModel = mCache.get(index);
        if (mWordListModel != null) {
            bindRightData();
        } else {
            view.showLoading();
            final IndexLevelItemBean indexLevelItemBean = mIndexLevelModel.getItems().get(index);
            // The range starts at seq and ends at seq plus total; for seq 40 and total 12 the call
            // receives 40 and 52.
            offlineDataDao.getWordListByIndex(mLoadType, indexLevelItemBean.getSeq(), indexLevelItemBean.getSeq() + indexLevelItemBean.getTotal(), new CommandCallback<WordListModel>() {
                @Override
                public void onSuccess(WordListModel result) {
                    mWordListModel = result;
                    if (checkWordListModel()) {
                        view.hideLoading();
                        bindRightData();
                    } else {
                        getRightDataFromNet(indexLevelItemBean);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    getRightDataFromNet(indexLevelItemBean);
                }
            });
        }
    }

    /**
     * Network fallback for one key's word range. A non-empty result is saved under the same type
     * key, and bindRightData runs in every case, so an empty or failed response clears the right
     * pane.
     */
    private void getRightDataFromNet(final IndexLevelItemBean indexLevelItemBean) {
        DictServiceFactory.getFactory().getDataServiceByNet(view).getWordListByIndex(mLoadType, indexLevelItemBean.getSeq(), indexLevelItemBean.getSeq() + indexLevelItemBean.getTotal(), new CommandCallback<WordListModel>() {
            @Override
            public void onSuccess(WordListModel result) {
                view.hideLoading();
                mWordListModel = result;
                if (checkWordListModel()) {
                    view.hideLoading();
                    offlineDataDao.saveWordListModelbyType(mLoadType, mWordListModel);
                }
                bindRightData();
            }

            @Override
            public void onFail(Throwable e) {
                // mWordListModel still holds the empty or null store result at this point, so this
                // bind shows an empty list next to the retry prompt.
                view.hideLoading();
                view.showRetry();
                bindRightData();
            }
        });
    }

    @Override
    public void onRightItemClick(int index) {
        // The index refers to mWordListModel, the list from the last bind, and the word's uuid and
        // key are passed to the detail screen.
        WordListItemModel wordListItemModel = mWordListModel.getItems().get(index);
        TyposWordDeatilActivity.start(view, wordListItemModel.getUuid(), wordListItemModel.getKey());
    }

    @Override
    public void onLeftItemClick(int index) {
        // The selection is marked before the right data loads, because that load may finish
        // asynchronously.
        view.setLeftSelectIndex(index);
        setRightData(index);
    }

    @Override
    public boolean isRightGravityCenter() {
        return true;
    }
}
