/*
 * Builds the default search page for one portal. It gets the section providers for the portal code
 * and starts loading each provider's data on the io scheduler at the same time. The results are
 * joined in provider order, sorted by priority from highest to lowest, and turned into
 * PageSections. The view receives them as one list. Every subscription goes into a composite that
 * onViewDetached clears, which cancels any loads still running.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.provider.PageSectionProviderFactory;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.section.PageSection;
import com.nd.sdp.android.common.search_widget.util.RxUtil;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subscriptions.CompositeSubscription;

public class DefaultFragmentPresenter implements IDefaultFragmentPresenter {

    public static final String TAG = "DefaultFragmentPr";
    /**
     * Time limit in milliseconds for each provider, so 10000 means 10 seconds.
     */
    private static final long TIMEOUT_PROVIDER = 10000;

    private SearchPortal mSearchPortal;
    private IView mView;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public DefaultFragmentPresenter(SearchPortal searchPortal) {
        mSearchPortal = ParamUtils.checkNotNull(searchPortal, "searchPortal == null");
    }

    @Override
    public void onViewAttached(IPresenter.IView view) {
        ParamUtils.checkNotNull(view, "view == null");
        mView = (IDefaultFragmentPresenter.IView) ParamUtils.checkInstanceOf(view, IDefaultFragmentPresenter.IView.class, "view type error");
    }

    @Override
    public void onViewDetached() {
        // Cancels the per-provider loads and the pipeline that delivers the page sections.
        mCompositeSubscription.clear();
    }

    @Override
    public void loadData(Context context) {
        ParamUtils.checkNotNull(mSearchPortal, "searchPortal == null");

        List<IPageSectionProvider> providers = PageSectionProviderFactory.getProviders(mSearchPortal.getPortalCode());
        Subscription subscription = loadData(context, providers)
                .toSortedList(new Func2<Pair<IPageSectionProvider, ?>, Pair<IPageSectionProvider, ?>, Integer>() {
                    @Override
                    public Integer call(Pair<IPageSectionProvider, ?> data1, Pair<IPageSectionProvider, ?> data2) {
                        return data2.first.getPriority() - data1.first.getPriority();
                    }
                })
                .<Pair<IPageSectionProvider, ?>>flatMap(new Func1<List<Pair<IPageSectionProvider, ?>>, Observable<Pair<IPageSectionProvider, ?>>>() {
                    @Override
                    public Observable<Pair<IPageSectionProvider, ?>> call(List<Pair<IPageSectionProvider, ?>> pairs) {
                        return Observable.from(pairs);
                    }
                })
                .map(new Func1<Pair<IPageSectionProvider, ?>, PageSection>() {
                    @Override
                    public PageSection call(Pair<IPageSectionProvider, ?> pair) {
                        return PageSection.newInstance(pair.first, pair.second);
                    }
                }).compose(RxUtil.<PageSection>applySchedulers())
                .toList()
                .subscribe(new Action1<List<PageSection>>() {
                    @Override
                    public void call(List<PageSection> pageSections) {
                        mView.addPageSections(pageSections);
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * 并发加载各 provider 的数据，结果按 provider 顺序拼接
     */
    private Observable<Pair<IPageSectionProvider, ?>> loadData(Context context, List<IPageSectionProvider> providers) {
        Observable<Pair<IPageSectionProvider, ?>> targetObs = null;
        for (final IPageSectionProvider provider : providers) {

            // The provider's load starts right away, before the joined observable has a
            // subscriber. The ReplaySubject keeps every item, so concatWith still delivers them
            // when it subscribes later. Loads run in parallel, but the output follows the order of
            // the providers list.
            final ReplaySubject<Pair<IPageSectionProvider, ?>> replaySubject = ReplaySubject.create();
            // The timeout raises an error if no item arrives within 10 s of subscribing or of the
            // previous item.
            Subscription subscribe = Observable.just(provider)
                    .flatMap(new Func1<IPageSectionProvider, Observable<?>>() {
                        @Override
                        public Observable<?> call(IPageSectionProvider provider) {
                            // A context that is not an ISearchHandler gives an empty stream, so
                            // the provider adds no section.
                            return context instanceof ISearchHandler ?
                                    provider.getDataObservable(context, ((ISearchHandler) context)) :
                                    Observable.empty();
                        }
                    })
                    .map(new Func1<Object, Pair<IPageSectionProvider, ?>>() {
                        @Override
                        public Pair<IPageSectionProvider, ?> call(Object data) {
                            // Each item a provider emits is paired with that provider, so one
                            // provider can yield several sections.
                            return Pair.create(provider, data);
                        }
                    })
                    .timeout(TIMEOUT_PROVIDER, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Pair<IPageSectionProvider, ?>>() {

                        @Override
                        public void onCompleted() {
                            replaySubject.onCompleted();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.w(TAG, provider.getClass().getName() + " onError ", throwable);
                            if (throwable instanceof TimeoutException) {
                                Logger.e(TAG, throwable.getMessage());
                            }
                            // Errors, including timeouts, complete the subject instead of failing
                            // it, so one bad provider cannot stop the concatenation; any items it
                            // already emitted are kept.
                            replaySubject.onCompleted();
                        }

                        @Override
                        public void onNext(Pair<IPageSectionProvider, ?> pair) {
                            replaySubject.onNext(pair);
                        }
                    });

            mCompositeSubscription.add(subscribe);

            targetObs = (targetObs == null) ? replaySubject : targetObs.concatWith(replaySubject);
        }
        // With no providers an empty observable is returned, and the view then receives an empty
        // list.
        return targetObs != null ? targetObs : Observable.<Pair<IPageSectionProvider, ?>>empty();
    }

}
