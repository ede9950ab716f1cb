/*
 * Copies whatever a content Uri points to into a local file on a background thread, then hands the
 * resulting path back to a view on the main thread. uri2File starts at most one job at a time,
 * using mUri2FileSub as the busy flag. The view first gets pending(). It then gets either
 * onUri2FileSucs with the path, or onUri2FileFaild. Finally it gets dimissPending(). quit cancels
 * a running job and drops the view.
 */
package com.nd.android.sdp.module_file_explorer.presenter.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.presenter.IUri2FilePresenter;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Uri2FilePresenter implements IUri2FilePresenter {

    private IUri2FilePresenter.IView mView;
    /**
     * Non-null while a conversion is running. It is cleared in onCompleted and onError so that a
     * later uri2File call can start again.
     */
    private Subscription mUri2FileSub;

    public Uri2FilePresenter(IUri2FilePresenter.IView view) {
        mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void uri2File(final Context context, final Uri uri) {
        // A call made while a job is still running is ignored, not queued.
        if (mUri2FileSub == null) {
            mView.pending();
            // The conversion work runs on the io scheduler and the callbacks run on the Android
            // main thread. onTerminateDetach releases the references held by the chain once it
            // ends.
            mUri2FileSub = Observable.create(new Observable.OnSubscribe<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String uri2FilePath = FileExplorerUtil.writeUri2File(context, uri);
                    // A null or empty path from writeUri2File counts as failure, so the view never
                    // receives an empty path.
                    if (TextUtils.isEmpty(uri2FilePath)) {
                        // This exception reaches the subscriber's onError below rather than
                        // escaping the io thread.
                        throw new RuntimeException("write uri 2 file faild");
                    }
                    subscriber.onNext(uri2FilePath);
                    subscriber.onCompleted();
                }
            }).onTerminateDetach().subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            mView.dimissPending();
                            // Resetting here lets the next uri2File call through.
                            mUri2FileSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // The failure is reported before the pending indicator is dismissed,
                            // matching the success order.
                            mView.onUri2FileFaild(e);
                            mView.dimissPending();
                            mUri2FileSub = null;
                        }

                        @Override
                        public void onNext(String s) {
                            mView.onUri2FileSucs(s);
                        }
                    });
        }
    }

    @Override
    public void quit() {
        if (mUri2FileSub != null) {
            // After unsubscribing, no callback clears mUri2FileSub. Any later uri2File call on
            // this presenter therefore does nothing.
            mUri2FileSub.unsubscribe();
        }
        mView = null;
    }
}
