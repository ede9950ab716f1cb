/*
 * Sends a batch of gateway requests in one call and dispatches callbacks per request. The
 * constructor begins a TransactionManager batch. Each request call stores optional success and
 * failure callbacks under the key of the last request TransactionManager holds. commit or
 * asObservable then passes the whole list to MixGateway. The callbacks live in mCallbackMap, which
 * request, handleCallback and the error handler share, and only commit runs the per-request
 * success callbacks, while asObservable just emits each key and response pair.
 */
package com.nd.sdp.android.mixgateway;

import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.exeception.InternalException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.transaction.TransactionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class Transaction {
    /**
     * Maps a request key to its success and failure callbacks, and either side of the pair may be
     * null.
     */
    Map<String, Pair<Callback1<ResponseX>, Callback1<Throwable>>> mCallbackMap = new HashMap<>();

    Transaction() {
        TransactionManager.begin();
    }

    public Transaction request(Object request) {
        return request(request, null, null);
    }

    public Transaction request(Object request, Callback1<ResponseX> onSuccess) {
        return request(request, onSuccess, null);
    }

    /**
     * An Observable request is subscribed with empty handlers. The callbacks are then keyed by the
     * last entry in TransactionManager's list. If both callbacks are null nothing is stored, and a
     * later call that hits the same key replaces the earlier pair.
     */
    public Transaction request(Object request, Callback1<ResponseX> onSuccess, Callback1<Throwable> onFail) {
        if (request instanceof Observable) {
            ((Observable) request).subscribe(o -> {
            }, e -> {
            });
        }

        if (TransactionManager.getRequests() != null && !TransactionManager.getRequests().isEmpty()) {
            String requestKey = TransactionManager.getRequests().getLast().first;
            if (onSuccess != null || onFail != null) {
                mCallbackMap.put(requestKey, new Pair<Callback1<ResponseX>, Callback1<Throwable>>(onSuccess, onFail));
            }
        } else {
            Log.e("Transaction", "request missing!");
        }
        return this;
    }

    public Observable<Pair<String, ResponseX>> asObservable() {
        return asObservable(false);
    }

    private Observable<Pair<String, ResponseX>> asObservable(boolean handleEvent) {
        // The list is read when asObservable is called, not when the result is subscribed.
        final List<Pair<String, RequestX>> requests = TransactionManager.getRequests();
        return Observable.create(new Observable.OnSubscribe<Pair<String, ResponseX>>() {
            @Override
            public void call(final Subscriber<? super Pair<String, ResponseX>> subscriber) {
                // An empty batch completes at once without calling the gateway, so no callback
                // runs.
                if (requests.isEmpty()) {
                    Log.w("Transaction", "requests is empty");
                    subscriber.onCompleted();
                } else {
                    MixGateway.instance().requestGateway(requests)
                            .subscribe(data -> {
                                        try {
                                            handleCallback(data, handleEvent);
                                            subscriber.onNext(data);
                                        } catch (GatewayException e) {
                                            subscriber.onError(e);
                                        }
                                    },
                                    e -> subscriber.onError(e),
                                    () -> subscriber.onCompleted());
                }

            }
        })
                .doOnError(err -> {
                    // Every stored failure callback receives a GatewayException, whether the
                    // gateway raised it or handleCallback threw it. Any other error is only
                    // logged.
                    if (err instanceof GatewayException) {
                        Observable.from(mCallbackMap.keySet())
                                .map(key -> mCallbackMap.get(key))
                                .filter(pair -> pair != null && pair.second != null)
                                .map(pair -> pair.second)
                                .subscribe(callback -> callback.call(err));
                    } else {
                        Log.w("Transaction", "ignore gateway exception: " + err.getMessage());
                    }
                });
    }

    public void commit() {
        commit(() -> Log.d("MixGateway", "request complete"));
    }

    public void commit(Callback0 onComplete) {
        // Errors are logged here and not rethrown. onComplete is hooked to completion only, so a
        // batch that fails never calls it.
        asObservable(true)
                .doOnCompleted(() -> onComplete.call())
                .subscribe(data -> {
                },
                        err -> Log.d("MixGateway", "ignore gateway exception: " + err.getMessage()));
    }

    final void handleCallback(Pair<String, ResponseX> event, boolean handleEvent) throws GatewayException {
        // With handleEvent false, which asObservable() passes, no success callback runs.
        if (handleEvent) {
            ResponseX response = event.second;
            try {
                // An InternalException calls only this key's failure callback, and the pair is
                // still emitted afterwards. Any GatewayException that escapes this method sends
                // the subscriber to onError instead of onNext.
                RequestCallbackEntity entity = new RequestCallbackEntity(response);
                // onSuccess runs only when checkAndHandleError returns true; otherwise it throws.
                if (entity.checkAndHandleError()
                        && mCallbackMap.containsKey(event.first) && mCallbackMap.get(event.first).first != null) {
                    mCallbackMap.get(event.first).first.call(response);
                }
            } catch (InternalException e) { //抛出内部回调
                if (mCallbackMap.containsKey(event.first) && mCallbackMap.get(event.first).second != null) {
                    mCallbackMap.get(event.first).second.call(e);
                }
            }
        }
    }

    public interface Callback1<T> {
        public void call(T data);
    }

    public interface Callback0 {
        public void call();
    }
}
