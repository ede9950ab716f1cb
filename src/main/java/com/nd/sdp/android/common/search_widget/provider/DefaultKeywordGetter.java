/*
 * Wraps an IDefaultKeywordProvider so that the keyword and its description are each fetched once
 * and then cached in fields. Each getter returns an Observable that emits nothing when there is no
 * provider, and replays the cached value when that value is non-empty. Otherwise it defers the
 * provider call until subscription and stores the result in a flatMap before passing it on. The
 * provider call runs on whatever thread the caller subscribes on.
 */
package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 执行 {@link IDefaultKeywordProvider} 并缓存结果，
 * Widget 下次显示的时候，不需要执行 {@link IDefaultKeywordProvider#getKeyword}
 */
public class DefaultKeywordGetter {
    private IDefaultKeywordProvider mProvider;
    /**
     * Null or empty means "not fetched yet", so a provider that returns an empty string is asked
     * again on every call.
     */
    private String mKeyword;
    private String mDescription;

    public DefaultKeywordGetter(IDefaultKeywordProvider provider) {
        this.mProvider = provider;
    }

    public Observable<String> getKeyword(Context context) {
        if (mProvider == null) {
            return Observable.empty();
        }
        if (!TextUtils.isEmpty(mKeyword)) {
            return Observable.just(mKeyword);
        }
        // The deferred call captures only the application context, so a pending subscription does
        // not keep an Activity alive.
        final Context applicationContext = context.getApplicationContext();
        return Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            String defaultKeyword = mProvider.getKeyword(applicationContext);
                            subscriber.onNext(defaultKeyword);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String keyword) {
                        // The cache is filled only when a subscriber actually runs the chain and
                        // the provider succeeds; calling getKeyword without subscribing changes
                        // nothing.
                        mKeyword = keyword;
                        return Observable.just(keyword);
                    }
                });
    }

    public Observable<String> getKeywordDescription(Context context) {
        if (mProvider == null) {
            return Observable.empty();
        }
        if (!TextUtils.isEmpty(mDescription)) {
            return Observable.just(mDescription);
        }
        // Same flow as getKeyword, but it uses its own cache field, so the keyword and the
        // description are fetched and cached independently.
        final Context applicationContext = context.getApplicationContext();
        return Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            String description = mProvider.getKeywordDescription(applicationContext);
                            subscriber.onNext(description);
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String description) {
                        mDescription = description;
                        return Observable.just(description);
                    }
                });
    }

}
