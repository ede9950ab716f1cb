/*
 * Runs a StarRequest and reports its outcome to a StarCallBack. doCommand and doHttpCommand both
 * go through doRxCommand, which executes the request on the RxJava IO scheduler and delivers
 * onSuccess or onFail on the Android main thread. doHttpCommand first wraps both sides so failures
 * pass through exception parsing. doMafCommand instead hands wrapped objects to CommandHandler.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.smartcan.frame.command.CommandHandler;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 星导命令帮助类
 * <p>
 * 执行命令。
 */
public class StarCommandHelper {

    /**
     * 执行请求与处理回调。
     * <p>
     * 在 IO 线程执行请求，在主线程回调结果。
     *
     * @param request  请求
     * @param callBack 结果回调
     * @param <T>      泛型
     */
    public static <T> void doCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        doRxCommand(request, callBack);
    }

    /**
     * 执行 HTTP 请求与处理回调。请优先通过 {@link #doCommand(StarRequest, StarCallBack)}
     * 进行请求加以抽象。
     *
     * @param request  请求
     * @param callBack 结果回调
     * @param <T>      泛型
     */
    public static <T> void doHttpCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        // The request and the callback are wrapped separately; the callback wrapper parses
        // failures before the original callback sees them.
        StarRequest<T> request1 = new StarRequestHttpWrapper<>(request);
        StarCallBack<T> callBack1 = new StarCallBackHttpWrapper<>(callBack);
        doRxCommand(request1, callBack1);
    }

    private static <T> void doMafCommand(StarRequest<T> request, StarCallBack<T> callBack) {
        StarRequestMafWrapper<T> requestWrapper = new StarRequestMafWrapper<>(request);
        StarCallBackMafWrapper<T> callBackWrapper = new StarCallBackMafWrapper<>(callBack);
        CommandHandler.postCommand(requestWrapper, callBackWrapper);
    }

    private static <T> void doRxCommand(final StarRequest<T> request, final StarCallBack<T> callBack) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // An exception thrown by execute is turned into onError, so a run delivers
                    // either onNext or onError, never both.
                    subscriber.onNext(request.execute());
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null callback still lets the request run, and only its result is
                        // dropped; a throwable that is not an Exception is wrapped so onFail
                        // always receives an Exception.
                        if (callBack != null) {
                            if (e instanceof Exception) {
                                callBack.onFail((Exception) e);
                            } else {
                                callBack.onFail(new RuntimeException(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (callBack != null) {
                            // An exception thrown while rendering in onSuccess is printed and
                            // swallowed, so it never reaches onError and onFail is not called for
                            // it.
                            try {
                                callBack.onSuccess(t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
