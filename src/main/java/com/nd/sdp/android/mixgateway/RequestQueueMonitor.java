/*
 * Turns queued requests into an Rx stream of batches. Callers add key/request pairs with offer;
 * once start subscribes, call() loops on an io thread taking pairs from the deque and emitting
 * them, the strategy operator groups them into lists, empty lists are dropped, and each list goes
 * to the callback's doRequest. stop unsubscribes, which sets the cancel flag through the emitter's
 * cancellation and hands any still-queued pairs to doRequest in one final list.
 */
package com.nd.sdp.android.mixgateway;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.strategy.AbsOperatorStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Cancellable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class RequestQueueMonitor implements Action1<Emitter<Pair<String, RequestX>>> , Cancellable {
    /**
     * Set only by cancel() and reset by start, so a restarted stream does not inherit a stopped
     * one's flag.
     */
    boolean mCanceled;
    Subscription mSubscription;
    BlockingDeque<Pair<String, RequestX>> mQueue = new LinkedBlockingDeque<>();

    public RequestQueueMonitor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void start(@NonNull AbsOperatorStrategy operatorStrategy,
                      @NonNull final OperatorCallback operatorCallback) {

        // While a subscription is live, start does nothing, so a second call with another strategy
        // or callback is ignored.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {

            // Without this reset, a stream started after stop would see the old true flag and its
            // loop would exit at once.
            mCanceled = false;
            Observable<List<Pair<String, RequestX>>> observable = Observable.create(this, Emitter.BackpressureMode.NONE).lift(operatorStrategy).filter(new Func1<List<Pair<String, RequestX>>, Boolean>() {

                @Override
                public Boolean call(List<Pair<String, RequestX>> pairs) {
                    return !pairs.isEmpty();
                }
            });

            // subscribeOn puts the blocking take loop on an io thread; with observeOn immediate,
            // doRequest runs on the thread that emits each list.
            observable = observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.immediate());
            // flush whatever is still queued once the stream is unsubscribed
            observable = observable.doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    if (mQueue.isEmpty()) {
                        return;
                    }

                    List<Pair<String, RequestX>> temp = new ArrayList<>();
                    while (true) {
                        Pair<String, RequestX> tempReq = mQueue.poll();
                        if (tempReq == null) {
                            break;
                        }

                        temp.add(tempReq);
                    }
                    operatorCallback.doRequest(temp);
                }
            });

            mSubscription = observable.subscribe(new Action1<List<Pair<String, RequestX>>>() {
                @Override
                public void call(List<Pair<String, RequestX>> temp) {
                    operatorCallback.doRequest(temp);
                }
            });
        }
    }

    public boolean offer(Pair<String, RequestX> keyRequestPair) {

        // Offers are refused only after a stop; before the first start they are queued and
        // delivered once a stream starts.
        if (mSubscription != null && mSubscription.isUnsubscribed()) {
            return false;
        }

        return mQueue.offer(keyRequestPair);
    }

    public void stop() {

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void call(Emitter<Pair<String, RequestX>> emitter) {

        // Registering this object makes unsubscribing call cancel(), which stops the loop at its
        // next check.
        emitter.setCancellation(this);
        // take blocks until a request arrives, so cancellation is only noticed after the next
        // element or an interrupt. The interrupt that unsubscribing sends ends this loop, as a
        // restart may already have cleared the flag.
        while (!isCanceled()) {

            try {
                Pair<String, RequestX> request = mQueue.take();
                // take may hand over a request that came in just as unsubscribing interrupted this
                // loop; the ended stream would drop it, so it goes back first for the next stream.
                if (Thread.currentThread().isInterrupted()) {
                    mQueue.offerFirst(request);
                    return;
                }
                emitter.onNext(request);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public void cancel() throws Exception {

        mCanceled = true;
    }

    boolean isCanceled(){

        return mCanceled;
    }
}
