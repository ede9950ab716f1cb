/*
 * Turns each blocking request into a keyed entry that is merged with others and sent to the
 * gateway as one batch. request() makes or reuses a key, subscribes to mCallbackSubject filtered
 * by that key, and offers the pair to RequestQueueMonitor. The monitor runs with a strategy built
 * from the configured period and max size, and passes batches to mOperatorCallback.doRequest.
 * doRequest sends each batch through requestGateway, which makes one ServiceManager agent call,
 * and publishes each keyed response, or one shared error for every key, back on the subject,
 * waking the waiting callers. The collaborators are built lazily, once, under the class lock by
 * checkAndInit. start() must run first or request() throws.
 */
package com.nd.sdp.android.mixgateway;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.sdp.android.mixgateway.converter.TypeConverter;
import com.nd.sdp.android.mixgateway.exeception.ExceptionsUtils;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.filter.AbsRequestFilter;
import com.nd.sdp.android.mixgateway.filter.RequestHostFilter;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.gateway.Result;
import com.nd.sdp.android.mixgateway.gateway.ServiceManager;
import com.nd.sdp.android.mixgateway.statistics.StatisticsEventCenter;
import com.nd.sdp.android.mixgateway.strategy.DefaultOperatorStrategy;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.annotations.Experimental;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class MixGateway extends MixBase {

    /**
     * Replaces the singleton only when there is none or the current one has not finished
     * checkAndInit; otherwise the new config is dropped. The Throwable makes the log show the
     * caller's stack.
     */
    public static void init(IConfig config) {
        Log.d("MixGateway", "call init", new Throwable());
        synchronized (MixGateway.class) {
            if (instance == null || !instance.hasInit()) {
                instance = new MixGateway(config);
            } else {
                Log.w("MixGateway", "has initialized, drop config");
            }
        }
    }

    /**
     * Double-checked creation with a default config. Because the field starts non-null, this
     * branch runs only if instance is null.
     */
    public static MixBase instance() {
        if (instance == null) {
            synchronized (MixGateway.class) {
                if (instance == null) {
                    instance = new MixGateway(new Config.Builder().build());
                }
            }
        }

        return instance;
    }


    /**
     * Starts as a HackMixGateway. init swaps it out whenever its hasInit() reports false.
     */
    private static MixBase instance = new HackMixGateway();


    private RequestQueueMonitor mRequestQueueMonitor;

    private ErrorMonitor mErrorMonitor;
    private List<WeakReference<AbsRequestFilter>> mRequestFilters;
    private RequestHostFilter mRequestHostFilter;

    /**
     * Volatile so the unlocked first check in checkAndInit sees the fields that were assigned
     * before the flag was set.
     */
    private volatile boolean mHasInit;
    private boolean mRunning;

    /**
     * Hot stream of (key, outcome) pairs shared by every waiting request call. Items published
     * while no one subscribes are lost, which is why request subscribes before queuing.
     */
    private PublishSubject<Pair<String, RequestCallbackEntity>> mCallbackSubject;

    /**
     * Starts at 1, so automatic keys run R1, R2, and so on.
     */
    private AtomicInteger mKeyGenerator;

    private IConfig mConfig;

    private OperatorCallback mOperatorCallback;

    private MixGateway(IConfig config) {
        mConfig = config;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds everything exactly once. mHasInit is set only after every field is assigned, and
     * afterInit runs last, still inside the lock.
     */
    private void checkAndInit() {
        if (!mHasInit) {
            synchronized (MixGateway.class) {
                if (!mHasInit) {
                    ServiceManager.init(mConfig.getHost());

                    mRequestQueueMonitor = new RequestQueueMonitor();
                    mErrorMonitor = new ErrorMonitor();

                    StatisticsEventCenter.instance().setEnabled(mConfig.isStatistics());

                    mRequestFilters = new ArrayList<>();
                    mRequestHostFilter = new RequestHostFilter();
                    mRequestHostFilter.addHosts(mConfig.getFilterHosts());
                    // The host filter is also kept in a strong field, so this weak reference stays
                    // valid. Filters added later are only weakly held and disappear once their
                    // owner drops them.
                    mRequestFilters.add(new WeakReference<AbsRequestFilter>(mRequestHostFilter));

                    mKeyGenerator = new AtomicInteger(1);

                    mCallbackSubject = PublishSubject.create();

                    mOperatorCallback = new OperatorCallback() {
                        @Override
                        public void doRequest(final List<Pair<String, RequestX>> requests) {
                            // The error goes to the error monitor first; then the subscriber's
                            // error handler fans it out to waiting callers.
                            requestGateway(requests).doOnError(new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mErrorMonitor.handle(throwable);
                                }
                            }).subscribe(new Action1<Pair<String, ResponseX>>() {
                                @Override
                                public void call(Pair<String, ResponseX> response) {
                                    mCallbackSubject.onNext(new Pair<>(response.first, new RequestCallbackEntity(response.second)));
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // One entity is shared by every key in the failed batch, so
                                    // all of its waiting callers receive the same
                                    // GatewayException. Other throwables are wrapped.
                                    final RequestCallbackEntity requestCallbackEntity;

                                    if (throwable instanceof GatewayException) {
                                        requestCallbackEntity = new RequestCallbackEntity((GatewayException) throwable);
                                    } else {
                                        requestCallbackEntity = new RequestCallbackEntity(new GatewayException(throwable));
                                    }

                                    Observable.from(requests).map(new Func1<Pair<String, RequestX>, Pair<String, RequestCallbackEntity>>() {
                                        @Override
                                        public Pair<String, RequestCallbackEntity> call(Pair<String, RequestX> stringRequestXPair) {
                                            return new Pair<>(stringRequestXPair.first, requestCallbackEntity);
                                        }
                                    }).subscribe(new Action1<Pair<String, RequestCallbackEntity>>() {
                                        @Override
                                        public void call(Pair<String, RequestCallbackEntity> response) {
                                            mCallbackSubject.onNext(response);
                                        }
                                    });
                                }
                            });
                        }
                    };

                    mHasInit = true;

                    mConfig.afterInit();
                }
            }
        }
    }

    @Override
    boolean hasInit() {
        return mHasInit;
    }

    @Override
    public void start() {
        // Lazily initializes. While already running, the call has no further effect.
        checkAndInit();

        if (!mRunning) {

            // Debug status overrides the config. ENABLED forces a start, UNDEFINED defers to
            // mConfig.isEnabled(), and any other status keeps the SDK off.
            if (DebugUtils.isEnabled() == DebugUtils.Status.ENABLED ||
                    (DebugUtils.isEnabled() == DebugUtils.Status.UNDEFINED &&
                            mConfig.isEnabled())) {

                mRequestQueueMonitor.start(new DefaultOperatorStrategy(mConfig.getPeriod(), mConfig.getMaxSize()), mOperatorCallback);

                mRunning = true;
            } else {
                Log.d("MixGateway", "sdk is disabled");
            }


        }
    }

    @Override
    public void stop() {
        // mHasInit stays true, so a later start reuses these same monitor objects instead of
        // rebuilding them.
        if (hasInit()) {
            mRunning = false;

            mRequestQueueMonitor.stop();
            mErrorMonitor.stop();
            StatisticsEventCenter.instance().stop();
        }

    }

    @Override
    public boolean isRunning() {
        checkAndInit();
        // Both the local flag and the error monitor's gateway state must hold.
        return mRunning && mErrorMonitor.isGatewayRunning();
    }

    @Override
    public <R> R request(RequestX request, TypeConverter<R> converter) throws GatewayException, IOException {
        ResponseX response = request(request);

        // A null response returns null without calling the converter.
        return response != null ? response.<R>convertBody(converter): null;
    }

    @Override
    public ResponseX request(RequestX request) throws GatewayException {
        // Checked before generating a key, so a request that is refused keeps its alias untouched.
        if (!isRunning()) {
            throw ExceptionsUtils.notRunningError();
        }

        // A caller-supplied alias is used as is, so concurrent requests sharing an alias each
        // match the first callback carrying that key.
        final String key = generateKey(request);

        ResponseX result = null;

        StatisticsEventCenter.instance().requestBegin(request);

        // Subscribed to the subject before queuing below, so a response that arrives before the
        // caller blocks is kept for it.
        final ConnectableObservable<RequestCallbackEntity> callbackObservable = mCallbackSubject.onBackpressureBuffer()
                .filter(new Func1<Pair<String, RequestCallbackEntity>, Boolean>() {
                    @Override
                    public Boolean call(Pair<String, RequestCallbackEntity> result) {
                        return key.equals(result.first);
                    }
                }).map(new Func1<Pair<String,RequestCallbackEntity>, RequestCallbackEntity>() {
                    @Override
                    public RequestCallbackEntity call(Pair<String, RequestCallbackEntity> result) {
                        return result.second;
                    }
                }).take(1).replay();
        // Subscribes now. take(1) drops the subject subscription after the first match, and replay
        // holds that item until the blocking read below.
        callbackObservable.connect();

        // Queued only after connect, so even an immediate batch response finds this subscriber.
        mRequestQueueMonitor.offer(new Pair<>(key, request));

        // Block until the callback carrying this request's key arrives
        final RequestCallbackEntity callbackEntity = callbackObservable.doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }).toBlocking().firstOrDefault(null);

        try {
            // If the stream ends without a match, firstOrDefault yields null and the method
            // returns null. Any GatewayException raised while checking is handled below.
            if (callbackEntity != null && callbackEntity.checkAndHandleError()) {
                result = callbackEntity.mResponse;
            }

        } catch (GatewayException e) {
            // Only gateway-level errors reach the error monitor, whose state feeds isRunning.
            if (e.isGatewayError()) {
                mErrorMonitor.handle(e);
            }

            StatisticsEventCenter.instance().mixRequestEnd(request.getAlias(), e);
            throw e;

        } finally {
            // Runs on success and failure alike; on failure it comes after mixRequestEnd.
            StatisticsEventCenter.instance().requestEnd(request.getAlias());
        }

        return result;
    }

    @Override
    @Experimental
    public Transaction begin() {
        checkAndInit();
        return new Transaction();
    }

    @NonNull
    private String generateKey(RequestX request) {
        String key;
        if (request.getAlias() == null || request.getAlias().trim().length() == 0) {
            key = "R" + mKeyGenerator.getAndIncrement();
            request.setAlias(key);
        } else {
            key = request.getAlias();
        }
        return key;
    }

    @Override
    public void addRequestFilter(AbsRequestFilter requestIgnore) {
        checkAndInit();
        mRequestFilters.add(new WeakReference<>(requestIgnore));
    }

    @Override
    public boolean filter(RequestX requestX) {
        checkAndInit();

        // Stops at the first filter that rejects the request. Cleared references are skipped, so
        // with no live filters every request passes.
        for (WeakReference<AbsRequestFilter> filter : mRequestFilters) {
            if (filter != null && filter.get() != null && !filter.get().filter(requestX)) {
                Log.d("MixGateway", filter.get().getName() + " filter return false, request: " + requestX.toString());
                return false;
            }
        }

        return true;
    }

    @Override
    public void addIgnoreHost(String host) {
        checkAndInit();

        // Extends the host filter registered during checkAndInit.
        mRequestHostFilter.addHost(host);
    }

    @Override
    Observable<Pair<String, ResponseX>> requestGateway(final List<Pair<String, RequestX>> requestPairs) {
        Log.d("MixGateway", "requestGateway, count = " + requestPairs.size());

        // scan emits its seed list first and then the same list after each addition, so last()
        // yields the whole batch, even an empty one, for a single agent call.
        return Observable.from(requestPairs).scan(new ArrayList<RequestX>(), new Func2<ArrayList<RequestX>, Pair<String, RequestX>, ArrayList<RequestX>>() {
            @Override
            public ArrayList<RequestX> call(ArrayList<RequestX> requestXes, Pair<String, RequestX> stringRequestXPair) {
                requestXes.add(stringRequestXPair.second);
                return requestXes;
            }
        })
        .last()
        .flatMap(new Func1<ArrayList<RequestX>, Observable<Result>>() {
            @Override
            public Observable<Result> call(ArrayList<RequestX> requests) {
                // One UUID groups every request of this batch in the statistics.
                final String mixGroupId = UUID.randomUUID().toString();
                Observable.from(requests).subscribe(new Action1<RequestX>() {
                    @Override
                    public void call(RequestX r) {
                        StatisticsEventCenter.instance().mixRequestBegin(mixGroupId, r);
                    }
                });

                return ServiceManager.instance().agent(requests);
            }
        })
        .flatMap(new Func1<Result, Observable<Pair<String, ResponseX>>>() {
            @Override
            public Observable<Pair<String, ResponseX>> call(Result response) {
                // Fans one batched Result out into per-key pairs, which doRequest publishes to
                // mCallbackSubject.
                return Observable.from(response.getResponses());
            }
        })
        .map(new Func1<Pair<String, ResponseX>, Pair<String, ResponseX>>() {
            @Override
            public Pair<String, ResponseX> call(Pair<String, ResponseX> pair) {
                StatisticsEventCenter.instance().mixRequestEnd(pair.first, pair.second);
                return pair;
            }
        })
        .subscribeOn(Schedulers.io());
    }
}
