/*
 * Loads the business list for the list screen. It shows a loading indicator, takes RemindManager's
 * business observable, and keeps only businesses whose view provider yields a non-null item view.
 * The result or the failure is delivered to the view on the main thread. The filter runs on the io
 * scheduler and builds each candidate's item view once just to test it, and the adapter builds its
 * own view later. The subscription is added to mCompositeSubscription from BasePresenter.
 */
package com.nd.android.im.remind.ui.view;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.ui.view.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 业务列表Presenter
 *
 */
public class AlarmBusinessListPresenter extends BasePresenter<IAlarmBusinessListPresenter.IView>
        implements IAlarmBusinessListPresenter {

    public AlarmBusinessListPresenter(IAlarmBusinessListPresenter.IView view) {
        super(view);
    }

    @Override
    public void getAlarmBusinessListData() {
        if (mView != null) {
            mView.showPending(R.string.remind_loading);
        }

        mCompositeSubscription.add(RemindManager.getInstance().getAllBusinessObservable()
                .map(new Func1<List<IAlarmBusiness>, List<IAlarmBusiness>>() {
                    @Override
                    public List<IAlarmBusiness> call(List<IAlarmBusiness> pBusinesses) {

                        List<IAlarmBusiness> show = new ArrayList<>();
                        // A null source list gives an empty result, not an error.
                        if (pBusinesses != null) {
                            for (IAlarmBusiness business : pBusinesses) {
                                // 无法获取列表项视图的话，则不显示
                                if (business.getViewProvider() != null
                                        && business.getViewProvider().getAlarmBusinessItemView(mView.getContext()) != null) {
                                    show.add(business);
                                }
                            }
                        }

                        return show;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<IAlarmBusiness>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        // The view may be gone by the time a result arrives, so each callback
                        // checks mView first. On failure the pending state is dismissed before the
                        // failure callback and the toast.
                        if (mView != null) {
                            mView.dismissPending();
                            mView.loadAlarmBusinessListDataFailed();
                            mView.toast(e, R.string.remind_loading_failed);
                        }
                    }

                    @Override
                    public void onNext(List<IAlarmBusiness> iAlarmBusinesses) {
                        if (mView != null) {
                            mView.dismissPending();
                            // The list passed here is the filtered one and may be empty.
                            mView.loadAlarmBusinessListDataSuccess(iAlarmBusinesses);
                        }
                    }
                }));
    }

}
