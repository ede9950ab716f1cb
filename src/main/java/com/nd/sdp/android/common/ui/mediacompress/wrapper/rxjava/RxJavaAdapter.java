/*
 * Wraps a blocking Call<File> in an RxJava 1 Observable. On subscription the call executes on the
 * subscribing thread and emits its single File through onNext, then onCompleted. Any exception is
 * printed and delivered as onError instead.
 */
package com.nd.sdp.android.common.ui.mediacompress.wrapper.rxjava;

import com.nd.sdp.android.common.ui.mediacompress.Call;
import com.nd.sdp.android.common.ui.mediacompress.CallAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class RxJavaAdapter implements CallAdapter<Observable<File>, Call<File>> {
    public RxJavaAdapter() {
        // Boolean.FALSE unboxes to false, so the print never runs and only the reference to Hack
        // remains; the same pattern recurs in the other constructors.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<File> adapt(final Call<File> call) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    // Observable.create invokes this callback for every subscriber, so each
                    // subscribe runs the call again rather than sharing one result.
                    File result = call.execute();
                    subscriber.onNext(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    subscriber.onError(ex);
                    return;
                }

                // This runs only when the call succeeded, so a failed call emits onError alone.
                subscriber.onCompleted();
            }
        });
    }
}
