/*
 * Carries out a favorite detail page's forward and delete actions for the activity it is built
 * with. Deleting runs on the io threads and reports on the main thread with a toast. On success it
 * sets the result and finishes the activity. Only one delete runs at a time, and detach ends it
 * when the page goes.
 */
package com.nd.module_collections.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.operator.FavoriteForwardOperator;
import com.nd.module_collections.sdk.operator.FavoriteOperator;
import com.nd.module_collections.ui.utils.ExceptionUtils;
import com.nd.module_collections.ui.utils.RxUtil;
import com.nd.module_popup.widget.toast.NDToastManager;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * The actions of a favorite's detail page. A deleted favorite closes the page with RESULT_OK and
 * the list position it was opened with ("position"), so the list drops that row.
 */
public class CollectionsDetailPresenter {

    private final Activity mActivity;
    private Subscription mDeleteSubscription;

    public CollectionsDetailPresenter(Activity activity) {
        mActivity = activity;
    }

    public void forward(Context context, Favorite favorite) {
        FavoriteForwardOperator.forward(context, favorite);
    }

    public void delete(final Favorite favorite) {
        // Cancels a delete still running, so after a second tap only the latest request reports.
        RxUtil.unsubscribeIfNotNull(mDeleteSubscription);
        mDeleteSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    subscriber.onNext(FavoriteOperator.deleteFavorite(favorite.getFavId()));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).compose(RxUtil.<Boolean>applySchedulers()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                NDToastManager.showToast(mActivity,
                        ExceptionUtils.getExceptionMessage(e, R.string.collections_deleted_fail));
            }

            @Override
            public void onNext(Boolean deleted) {
                // A delete that returns false is a failure too: the toast says so and the page
                // stays open, unlike the success path below.
                if (!deleted) {
                    NDToastManager.showToast(mActivity, R.string.collections_deleted_fail);
                    return;
                }
                NDToastManager.showToast(mActivity, R.string.collections_deleted_success);
                Intent data = new Intent();
                // Echoes the position the page was opened with; a page opened without one sends
                // -1.
                data.putExtra("position", mActivity.getIntent().getIntExtra("position", -1));
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });
    }

    public void detach() {
        RxUtil.unsubscribeIfNotNull(mDeleteSubscription);
    }
}
