/*
 * Drives a two-level index screen: a left list of index keys and a right list of words for the
 * selected key. The index model is loaded once and kept in mIndexLevelModel. It comes from the
 * offline store if that has items, otherwise from the network. Clicking a left item uses that
 * model's seq and total to request the matching word range, again offline first and then network.
 * Network results are saved back to the offline store, and network subscriptions are collected so
 * onDestroy can cancel them. mWordListModel holds the right list currently bound, which
 * onRightItemClick indexes into.
 */
package com.soldedor.android.classical.index.presenter;

import android.util.Log;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.datastore.bean.IndexLevelItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.ExceptionUtils;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IndexDepthTwoPresenterImpl implements IndexDepthTwoPresenter {

    private View view;
    private IndexLevelModel mIndexLevelModel;
    private WordListModel mWordListModel;
    private CompositeSubscription mCompositeSubscription;
    private OfflineDataDao offlineDataDao;
    /**
     * Word lists by left position, read by setRightData before any load; a hit skips both the
     * offline and the network lookups.
     */
    private Map<Integer, WordListModel> mCache;

    public IndexDepthTwoPresenterImpl(View view) {
        this.view = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        offlineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
        this.mCache = new HashMap<>();
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True only for a model with a non-empty item list; a null model or null items count as
     * missing.
     */
    private boolean checkHasIndexLevelModel() {
        return mIndexLevelModel != null && mIndexLevelModel.getItems() != null && !mIndexLevelModel.getItems().isEmpty();
    }

    /**
     * Maps each index item to its key for the left list and saves the model under the current load
     * type. With no items it shows retry instead.
     */
    private void bindIndexLevelModel() {
        if (checkHasIndexLevelModel()) {
            List<String> data = new ArrayList<>();
            RealmList<IndexLevelItemBean> items = mIndexLevelModel.getItems();
            for (IndexLevelItemBean item : items) {
                data.add(item.getKey());
            }
            view.setLeftListData(data);
            offlineDataDao.saveIndexLevelbyType(view.getLoadType(), mIndexLevelModel);
            view.hideLoading();
        } else {
            view.hideLoading();
            view.showRetry();
        }
    }

    /**
     * On success the model is stored, saved and bound. If the network result has no items,
     * bindIndexLevelModel shows retry itself.
     */
    private void getDataIndexLevelModelFromNet() {
        final Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer()).getIndexLevel(view.getLoadType(), new CommandCallback<IndexLevelModel>() {
            @Override
            public void onSuccess(IndexLevelModel indexLevelModel) {
                mIndexLevelModel = indexLevelModel;
                offlineDataDao.saveIndexLevelbyType(view.getLoadType(), indexLevelModel);
                bindIndexLevelModel();
            }

            @Override
            public void onFail(Throwable e) {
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
        // A model that is already loaded is rebound without touching the store or the network.
        if (mIndexLevelModel == null) {
            offlineDataDao.getIndexLevel(view.getLoadType(), new CommandCallback<IndexLevelModel>() {
                @Override
                public void onSuccess(IndexLevelModel indexLevelModel) {
                    mIndexLevelModel = indexLevelModel;
                    // An offline result with no items is treated as a miss and fetched from the
                    // network.
                    if (checkHasIndexLevelModel()) {
                        bindIndexLevelModel();
                    } else {
                        getDataIndexLevelModelFromNet();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    Log.d("Tester", "WordMistakeSinglePyIndexPresenter onFail ", e);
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
     * Loading is hidden first, so a null or empty list ends the load but leaves the right list
     * unchanged.
     */
    private void bindRightData() {
        view.hideLoading();
        if (mWordListModel != null && mWordListModel.getItems() != null && !mWordListModel.getItems().isEmpty()) {
            // Load type "2" receives the WordListItemModel items themselves; any other type gets
            // only their key strings.
            if ("2".equals(view.getLoadType())) {
                view.setRightListData(mWordListModel.getItems());
            } else {
                List<String> data = new ArrayList<>();
                for (WordListItemModel item : mWordListModel.getItems()) {
                    data.add(item.getKey());
                }
                view.setRightListData(data);
            }
        }
    }

    private void setRightData(int position) {
        mWordListModel = mCache.get(position);
        if (mWordListModel != null) {
            bindRightData();
        } else {
            view.showLoading();
            // Requires mIndexLevelModel to be loaded and position to be within its items.
            final IndexLevelItemBean indexLevelItemBean = mIndexLevelModel.getItems().get(position);
            // The range runs from seq to seq + total. For example, seq 40 and total 12 request 40
            // to 52.
            offlineDataDao.getWordListByIndex(view.getLoadType(), indexLevelItemBean.getSeq(), indexLevelItemBean.getSeq() + indexLevelItemBean.getTotal(), new CommandCallback<WordListModel>() {
                @Override
                public void onSuccess(WordListModel wordListModel) {
                    mWordListModel = wordListModel;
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

    private void getRightDataFromNet(final IndexLevelItemBean indexLevelItemBean) {
        // Asks the network for the same seq to seq + total range as the offline request.
        final Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer()).getWordListByIndex(view.getLoadType(), indexLevelItemBean.getSeq(), indexLevelItemBean.getSeq() + indexLevelItemBean.getTotal(), new CommandCallback<WordListModel>() {
            @Override
            public void onSuccess(WordListModel wordListModel) {
                view.hideLoading();
                mWordListModel = wordListModel;
                // Only a non-empty list is saved offline; bindRightData runs either way.
                if (checkWordListModel()) {
                    view.hideLoading();
                    offlineDataDao.saveWordListModelbyType(view.getLoadType(), mWordListModel);
                }
                bindRightData();
            }

            @Override
            public void onFail(Throwable e) {
                view.hideLoading();
                view.clearRightData();
                // The message comes from the exception, with the no-network string resource as
                // fallback, and is shown through the View's toast.
                String msg = ExceptionUtils.getExceptionMessage(e,R.string.dict_load_no_network_text);
                view.toast(msg);
            }
        });
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onRightItemClick(int index) {
        // index must be below the current list size. Unlike the depth-three presenter, any
        // non-null entry opens a card with no key check.
        if (mWordListModel != null && mWordListModel.getItems() != null && index < mWordListModel.getItems().size()) {
            WordListItemModel word = mWordListModel.getItems().get(index);
            if (word != null) {
                new CommonCardJsHelper(view.getContext(), word.getUuid(), word.getWyw_spell());
            }
        }
    }

    @Override
    public void onLeftItemClick(int index) {
        // The selection is marked before the right list loads, so the highlight moves even if the
        // load fails.
        view.setLeftSelectIndex(index);
        setRightData(index);
    }

    @Override
    public boolean isRightGravityCenter(){
        // Always true for this presenter.
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels the network requests held in the composite subscription.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
