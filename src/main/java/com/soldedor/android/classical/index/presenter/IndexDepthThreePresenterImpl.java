/*
 * Loads the left index and the right word list for a three-level index screen. Each load tries the
 * offline dictionary service first and falls back to the network service, whose results are
 * written back to the offline store. The two loads run independently and report through the View,
 * toggling the loading dialog and the retry layout. Network subscriptions are collected so that
 * onDestroy can cancel them. mRightData holds the last right list shown, so that onRightItemClick
 * can map a row index back to an entry.
 */
package com.soldedor.android.classical.index.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.ExceptionUtils;
import com.soldedor.android.classical.utils.IndexDataUtils;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IndexDepthThreePresenterImpl implements IndexDepthThreePresenter {
    private View view;
    private CompositeSubscription mCompositeSubscription;
    private final DictOfflineServiceImpl dictOfflineService;
    private final OfflineDataDao mOfflineDataDao;
    /**
     * Last right list shown. The offline path sets it only when the list is non-empty, but the
     * network path sets it to whatever arrives, even null.
     */
    private WordListModel mRightData;

    public IndexDepthThreePresenterImpl(View view) {
        this.view = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        dictOfflineService = new DictOfflineServiceImpl(view.getCommandTransfer());
        mOfflineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getLeftData() {
        view.showRetryLayout(false);
        view.showLoadingDialog(true);
        // Depth and load type are read once here and captured, so the network fallback asks for
        // the same slice as the offline lookup.
        final String depth = view.getDepth();
        final String loadType=view.getLoadType();
        // Wyw stroke mode reads the offline index level instead of the depth-based list. In either
        // mode a null result or a failure falls through to the depth-based network request.
        if (view.isWywStroke()) {
            dictOfflineService.getIndexLevel(view.getLoadType(), new CommandCallback<IndexLevelModel>() {
                @Override
                public void onSuccess(IndexLevelModel result) {
                    if (result == null) {
                        getLeftDataByNet(loadType, "", depth);
                    } else {
                        view.showLoadingDialog(false);
                        view.stopRefresh();
                        view.setLeftData(result);
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    getLeftDataByNet(loadType, "", depth);
                }
            });
        } else {
            dictOfflineService.getWordListByIndexAndDepth(loadType, "", depth, new CommandCallback<IndexLevel3Model>() {
                @Override
                public void onSuccess(IndexLevel3Model result) {
                    if (result == null) {
                        getLeftDataByNet(loadType, "", depth);
                    } else {
                        view.showLoadingDialog(false);
                        view.stopRefresh();
                        // When the View asks for conversion it receives an IndexLevel3Bean split
                        // from the model; otherwise it gets the raw model.
                        if(view.needConvertLeftData()){
                            IndexLevel3Bean indexLevel3Bean=IndexDataUtils.spiltIndexLevel3Data(result);
                            view.setLeftData(indexLevel3Bean);
                        }else {
                            view.setLeftData(result);
                        }
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    getLeftDataByNet(loadType, "", depth);
                }
            });
        }
    }

    /**
     * path is passed through unchanged; both callers in getLeftData pass an empty string.
     */
    private void getLeftDataByNet(final String loadType,String path,String depth){
            Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer())
                    .getWordListByIndexAndDepth(loadType, path, depth, new CommandCallback<IndexLevel3Model>() {
                        @Override
                        public void onSuccess(IndexLevel3Model result) {
                            view.showLoadingDialog(false);
                            view.stopRefresh();
                            // Saves the result under the View's current load type before
                            // displaying it.
                            mOfflineDataDao.saveIndexLevel3byType(view.getLoadType(),result);
                            if(view.needConvertLeftData()){
                                IndexLevel3Bean indexLevel3Bean=IndexDataUtils.spiltIndexLevel3Data(result);
                                view.setLeftData(indexLevel3Bean);
                            }else {
                                view.setLeftData(result);
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            view.showLoadingDialog(false);
                            view.stopRefresh();
                            // Only a network failure shows the retry layout; an offline failure
                            // just leads to the network request.
                            view.showRetryLayout(true);
                        }
                    });
        // A null subscription is not added; anything added is cancelled by onDestroy.
        if(subscription!=null){
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onLeftItemClick(int index) {

    }

    @Override
    public void onLeftChildClickUnTablayout(int groupIndex, int childIndex) {

    }

    @Override
    public void onLeftChildClick(int groupIndex, int childIndex) {

    }

    @Override
    public void onRightItemClick(int index) {
        // index must be below the list size, and an entry with an empty key opens nothing.
        if (mRightData != null && mRightData != null && mRightData.getItems() != null && mRightData.getItems().size() > index) {
            WordListItemModel entity = mRightData.getItems().get(index);
            if (entity != null && !TextUtils.isEmpty(entity.getKey())) {
                // Opens the entry by constructing a CommonCardJsHelper with its uuid and wyw
                // spell.
                new CommonCardJsHelper(view.getContext(), entity.getUuid(), entity.getWyw_spell());
            }
        }
    }

    @Override
    public void getRightDataUnTabLayout(int key_command, int istart) {
        view.showLoadingDialog(true);
    }

    /**
     * The interface's two ints are used here as the start and end of the word range, passed
     * unchanged to both the offline and the network lookups.
     */
    @Override
    public void getRightData(final int start, final int end) {
        view.showRetryLayout(false);
        view.showLoadingDialog(true);
        dictOfflineService.getWordListByIndex(view.getLoadType(), start, end, new CommandCallback<WordListModel>() {
            @Override
            public void onSuccess(WordListModel result) {
                // Null, item-less and empty results all count as a miss and go to the network, so
                // only a non-empty offline list is shown directly.
                if(result != null && result.getItems() != null && !result.getItems().isEmpty()) {
                    mRightData = result;
                    view.showLoadingDialog(false);
                    view.setRightData(result);
                } else {
                    getRightDataByNet(start, end);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getRightDataByNet(start, end);
            }
        });
    }

    private void getRightDataByNet(final int start, final int end) {
        Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer()).getWordListByIndex(view.getLoadType(), start, end, new CommandCallback<WordListModel>() {
            @Override
            public void onSuccess(WordListModel result) {
                // Unlike the offline path, the network result is stored and shown without an
                // emptiness check, then saved for offline use.
                mRightData = result;
                view.showLoadingDialog(false);
                view.setRightData(result);
                mOfflineDataDao.saveWordListModelbyType(view.getLoadType(),result);
            }

            @Override
            public void onFail(Throwable e) {
                view.showLoadingDialog(false);
                // The toast text comes from ExceptionUtils, with the no-network string as
                // fallback; after the toast the right list is cleared.
                Toast.makeText(view.getContext(), ExceptionUtils.getExceptionMessage(e,view.getContext().getString(R.string.dict_load_no_network_text)), Toast.LENGTH_SHORT).show();
                view.clearRightData();
            }
        });
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the network requests held in the composite subscription.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
