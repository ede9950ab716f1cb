/*
 * Loads a page's detail from the offline service first and falls back to the network.
 * getPageDetail calls getPageDetailByNet when the offline service returns null or fails. A network
 * failure reaches the view as gotPageDetailFailure. Both paths send the device id and user id from
 * CommonUtils. Every non-null subscription joins one CompositeSubscription, which onDestroy
 * unsubscribes.
 */
package com.soldedor.android.classical.reader.presenter;

import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 操作以及数据处理
 */
public class PdfDataPresenterImpl implements PdfDataPresenter {

    private View view;
    private CompositeSubscription mCompositeSubscription;


    public PdfDataPresenterImpl(View view) {
        this.view = view;
        // The field is still null here, so every later add goes to whatever the helper returns for
        // a null argument.
        this.mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(this.mCompositeSubscription);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getPageDetail(final int page_no, final String type, final int bookId) {
        // With no command transfer, nothing is requested and the view gets no callback, not even
        // the network fallback.
        if (view.getCommandTransfer() != null) {
            String directoryName = CommonUtils.getDeviceId(AppContextUtils.getContext());
            long userId = CommonUtils.getUserId();
            Subscription subscription = new DictOfflineServiceImpl(view.getCommandTransfer())
                    .getPagesDetail(page_no, directoryName, userId, type, bookId, new CommandCallback<PageEntity>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(PageEntity result) {
                            if (result != null) {
                                view.setPageDetail(result);
                            } else {
                                // A null local result counts as a miss and starts the network
                                // lookup with the same arguments.
                                getPageDetailByNet(page_no, type, bookId);
                            }
                        }

                        @Override
                        public void onFail(Throwable error) {
                            getPageDetailByNet(page_no, type, bookId);
                        }
                    });
            // Only non-null subscriptions are tracked, so onDestroy reaches only those requests.
            if (subscription != null) {
                mCompositeSubscription.add(subscription);
            }
        }
    }

    @Override
    public void getPageDetailByNet(int page_no, String type, int bookId) {
        String directoryName = CommonUtils.getDeviceId(AppContextUtils.getContext());
        long userId = CommonUtils.getUserId();
        Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(view.getCommandTransfer()).getPagesDetail(page_no, directoryName, userId, type, bookId, new CommandCallback<PageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(PageEntity result) {
                // Unlike the local path, the result goes to the view without a null check.
                view.setPageDetail(result);
            }

            @Override
            public void onFail(Throwable error) {
                // The error itself is not forwarded; the view learns only that the lookup failed.
                view.gotPageDetailFailure();
            }
        });
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }

    /**
     * 取消订阅
     */

    @Override
    public void onDestroy() {
        // Unsubscribes every request tracked by add, whether local or network.
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
    }
}
