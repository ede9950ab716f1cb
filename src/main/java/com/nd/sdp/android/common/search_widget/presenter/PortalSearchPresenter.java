/*
 * Presents the history of one SearchPortal fixed at construction. loadHistory runs a single Rx
 * chain that shows the portal title, fetches the history and passes only non-empty item lists to
 * the view. Loading is hidden on completion or error. clearHistory asks the portal to delete its
 * history and empties the list on success. Both subscriptions share one composite that detachView
 * clears, and attachView must come first because every callback uses the view.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.util.Log;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchResponse;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchResultItem;
import com.nd.sdp.android.common.search_widget.util.AppIdentity;
import com.nd.sdp.android.common.search_widget.util.SearchSchedulers;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * PortalPresenter 实现类
 */
public class PortalSearchPresenter implements PortalPresenter {

    private static final String TAG = "DefaultFragmentPresente";

    private PortalView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private SearchPortal portal;

    public PortalSearchPresenter(SearchPortal searchPortal) {
        // The constructor guarantees a non-null portal, so the later null check and null filter in
        // loadHistory never reject it.
        this.portal = ParamUtils.checkNotNull(searchPortal, "searchPortal == null");
    }

    @Override
    public void attachView(MvpView view) {
        ParamUtils.checkNotNull(view, "view == null");
        this.view = (PortalView) ParamUtils.checkInstanceOf(view, PortalView.class, "view type error");
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void loadHistory() {
        ParamUtils.checkNotNull(this.portal, "searchPortal == null");
        // The first observeOn moves emission to the main thread so the title is set on the UI
        // thread. The second moves it to the io scheduler, so the flatMap calls loadHistory off
        // the main thread.
        subscriptions.add(Observable.just(portal)
                .filter(new Func1<SearchPortal, Boolean>() {
                    @Override
                    public Boolean call(SearchPortal searchPortal) {
                        return searchPortal != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<SearchPortal>() {
                    @Override
                    public void call(SearchPortal searchPortal) {
                        onPortalLoaded(searchPortal);
                    }

                    void onPortalLoaded(SearchPortal searchPortal) {
                        view.showPortalTitle(searchPortal);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<SearchPortal, Observable<SearchResponse>>() {
                    @Override
                    public Observable<SearchResponse> call(SearchPortal searchPortal) {
                        return searchPortal(searchPortal);
                    }

                    // Runs on the io thread, and view.getContext() is also read there.
                    private Observable<SearchResponse> searchPortal(final SearchPortal searchPortal) {
                        return searchPortal.loadHistory(view.getContext(), AppIdentity.getIdentity());
                    }
                })
                .filter(new Func1<SearchResponse, Boolean>() {
                    @Override
                    public Boolean call(SearchResponse searchResponse) {
                        return isSearchType(searchResponse);
                    }

                    // Ignores the response and tests only the portal's type. For any type other
                    // than 1, everything is filtered out, onNext never fires, and only onCompleted
                    // hides the loading indicator.
                    Boolean isSearchType(SearchResponse response) {
                        return 1 == portal.getType();
                    }
                })
                .filter(new Func1<SearchResponse, Boolean>() {
                    @Override
                    public Boolean call(SearchResponse searchResponse) {
                        return isNotNull(searchResponse);
                    }

                    private Boolean isNotNull(SearchResponse searchResponse) {
                        return searchResponse != null;
                    }
                })
                .map(new Func1<SearchResponse, List<SearchResultItem>>() {
                    @Override
                    public List<SearchResultItem> call(SearchResponse searchResponse) {
                        return resultItems(searchResponse);
                    }

                    List<SearchResultItem> resultItems(SearchResponse searchResponse) {
                        // Items may be null here; the next filter drops that case.
                        return searchResponse.items;
                    }
                })
                .filter(new Func1<List<SearchResultItem>, Boolean>() {
                    @Override
                    public Boolean call(List<SearchResultItem> searchResultItems) {
                        return hasItems(searchResultItems);
                    }

                    Boolean hasItems(List<SearchResultItem> searchResultItems) {
                        // A null or empty list is dropped, so the view keeps what it already
                        // showed and only the loading indicator is hidden.
                        return searchResultItems != null && !searchResultItems.isEmpty();
                    }
                })
                .compose(SearchSchedulers.<List<SearchResultItem>>applySchedulers())
                .subscribe(new Subscriber<List<SearchResultItem>>() {
                    @Override
                    public void onNext(List<SearchResultItem> searchResultItems) {
                        renderHistory(searchResultItems);
                    }

                    void renderHistory(List<SearchResultItem> searchResultItems) {
                        view.showHistory(searchResultItems);
                    }

                    // Also reached when every item was filtered out, so loading is hidden even
                    // when no history is shown.
                    @Override
                    public void onCompleted() {
                        view.hideLoading();
                    }

                    // The failure is only logged; the list is left as it was and loading is
                    // hidden.
                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "load data failed.", e);
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void clearHistory(Context context) {
        subscriptions.add(portal.deleteHistory(context, AppIdentity.getIdentity())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isOK) {
                        handleDeleteResult(isOK);
                    }

                    void handleDeleteResult(Boolean isOK) {
                        // Only a true result clears the list and hides loading; false leaves the
                        // view untouched.
                        if (isOK) {
                            view.clearList();
                            view.hideLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onDeleteError(throwable);
                    }

                    // A delete error is only logged; the list and loading indicator are left
                    // unchanged.
                    void onDeleteError(Throwable e) {
                        Log.w(TAG, "delete history item failed.", e);
                    }
                })
        );
    }

}
