/*
 * Loads the left index and the right word list for the index screen. Each load tries the offline
 * service first and falls back to the network when the offline result is missing or empty, or when
 * the offline call fails. Successful network results are shown and then saved to the offline
 * store, so later loads can be served from cache. Network subscriptions are gathered in one
 * CompositeSubscription, which onDestroy cancels.
 */
package com.soldedor.android.classical.index.presenter;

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
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.ExceptionUtils;
import com.soldedor.android.classical.utils.IndexDataUtils;
import com.soldedor.android.classical.utils.RxUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IndexDepthFivePresenterImpl implements IndexDepthFivePresenter {

    private View view;
    /**
     * Holds the last word list passed to the view; it is written here but not read.
     */
    private WordListModel mRightData;
    private CompositeSubscription mCompositeSubscription;
    private final DictOfflineServiceImpl dictOfflineService;
    private final OfflineDataDao mOfflineDataDao;

    public IndexDepthFivePresenterImpl(View view) {
        this.view = view;
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);
        dictOfflineService = new DictOfflineServiceImpl(view.getCommandTransfer());
        mOfflineDataDao = StoreManager.getInstance().getWordIndexOfflineDao();
    }

    @Override
    public void getLeftData() {
        // The retry layout is hidden before the loading dialog is shown, so that a retry starts
        // from a clean screen.
        view.showRetryLayout(false);
        view.showLoadingDialog(true);
        final String depth = view.getDepth();
        final String loadType = view.getLoadType();
        // An empty path is used both here and in the network fallback.
        dictOfflineService.getWordListByIndexAndDepth(loadType, "", depth, new CommandCallback<IndexLevel3Model>() {
            @Override
            public void onSuccess(IndexLevel3Model result) {
                // A null offline result counts as a cache miss; the loading dialog stays up until
                // the network callback takes it down.
                if (result == null) {
                    getLeftDataByNet(loadType, "", depth);
                } else {
                    view.showLoadingDialog(false);
                    view.stopRefresh();
                    IndexLevel3Bean indexLevel3Bean = IndexDataUtils.spiltIndexLevel3Data(result);
                    view.setLeftData(indexLevel3Bean);
                }
            }

            @Override
            public void onFail(Throwable e) {
                getLeftDataByNet(loadType, "",depth);
            }
        });
    }

    private void getLeftDataByNet(String loadType, String path, String depth) {
        Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer())
                .getWordListByIndexAndDepth(loadType, path, depth, new CommandCallback<IndexLevel3Model>() {
                    @Override
                    public void onSuccess(IndexLevel3Model result) {
                        view.showLoadingDialog(false);
                        view.stopRefresh();
                        // The cache entry is keyed by the load type as read when the response
                        // arrives.
                        mOfflineDataDao.saveIndexLevel3byType(view.getLoadType(), result);
                        IndexLevel3Bean indexLevel3Bean = IndexDataUtils.spiltIndexLevel3Data(result);
                        view.setLeftData(indexLevel3Bean);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        view.showLoadingDialog(false);
                        view.stopRefresh();
                        // Only the left-side load offers a retry layout; a failed right-side load
                        // shows a toast instead.
                        view.showRetryLayout(true);
                    }
                });
        // Only non-null subscriptions are tracked, so onDestroy only cancels requests that
        // returned one.
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onRightItemClick(WordListItemModel entity) {
        if (entity != null) {
            // Constructing the helper with the uuid and spelling opens the detail card; the
            // instance is not kept.
            new CommonCardJsHelper(view.getContext(), entity.getUuid(), entity.getWyw_spell());
        }
    }

    @Override
    public void onLeftItemClick(int position) {
    }

    @Override
    public void onLeftChildClickUnTablayout(int groupPosition, int childPosition) {
        view.initTabLayout(groupPosition, childPosition);
    }

    @Override
    public void onLeftChildClick(int groupPosition, int childPosition) {
    }

    @Override
    public void getRightDataUnTabLayout(int start, int end) {
        // Only shows the loading dialog; this method issues no request.
        view.showLoadingDialog(true);
    }

    @Override
    public void getRightData(final int start, final int end) {
        view.showRetryLayout(false);
        view.showLoadingDialog(true);
        dictOfflineService.getWordListByIndex(view.getLoadType(), start, end, new CommandCallback<WordListModel>() {
            @Override
            public void onSuccess(WordListModel result) {
                // An empty item list counts as a cache miss just like a null one, so the network
                // is asked for that range.
                if (result != null &&
                        result.getItems() != null &&
                        !result.getItems().isEmpty()) {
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


    private void getRightDataByNet(int start, int end) {
        Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer())
                .getWordListByIndex(view.getLoadType(), start, end, new CommandCallback<WordListModel>() {
                    @Override
                    public void onSuccess(WordListModel result) {
                        // The network result is shown without the emptiness check used for offline
                        // data, and it is saved after it is displayed.
                        mRightData = result;
                        view.showLoadingDialog(false);
                        view.setRightData(result);
                        mOfflineDataDao.saveWordListModelbyType(view.getLoadType(), result);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        view.showLoadingDialog(false);
                        // The toast shows the message from the exception, falling back to the
                        // no-network string.
                        Toast.makeText(view.getContext(), ExceptionUtils.getExceptionMessage(e, view.getContext().getString(R.string.dict_load_no_network_text)), Toast.LENGTH_SHORT).show();
                        // The right pane is cleared so it does not keep showing an earlier range
                        // after a failed load.
                        view.clearRightData();
                    }
                });
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every network request still pending, so none of them can call back into a
        // destroyed view.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
