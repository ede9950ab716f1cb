/*
 * Runs a search page whose result fragments subscribe to three streams kept here: the keyword as
 * it is typed, the keyword when it is submitted, and the search box's focus. With a portal code in
 * the intent, onCreate fetches the portal. The callback maps the portal's provider codes to
 * registered classes, adds the portal's default fragment, and only then wires the search box. Each
 * keyword change switches between the default fragment and one result fragment, which is built on
 * first use and afterwards only hidden or shown. Footer and net-search clicks reopen the current
 * keyword in a StateLessSearchActivity.
 */
package com.nd.sdp.android.common.search_widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.fragment.DefaultFragment;
import com.nd.sdp.android.common.search_widget.fragment.MultiProviderFragmentFactory;
import com.nd.sdp.android.common.search_widget.fragment.SearchMoreFragment;
import com.nd.sdp.android.common.search_widget.fragment.SectionSearchFragment;
import com.nd.sdp.android.common.search_widget.fragment.SingleProviderFragmentFactory;
import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchPortalGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ServerSearchPortalGetter;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistory;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistorys;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;
import com.nd.sdp.android.common.search_widget.stateless.IStateLessSearchCondition;
import com.nd.sdp.android.common.search_widget.stateless.StateLessSearchActivity;
import com.nd.sdp.android.common.search_widget.util.RxUtil;
import com.nd.sdp.android.common.search_widget.util.SearchWidgetUtil;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.android.common.search_widget.view.SearchViewSupportEmptySubmit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;

/**
 * The search page: a search box in the toolbar over the result fragments, which get the typed
 * keyword (as it is typed, and when it is fired) from here. Opened for a portal (SearchManager),
 * it first shows the portal's page (recommended keywords, history); a keyword shows the results of
 * the portal's providers, one section each, or one provider's whole list. "More" of a section and
 * a search on the server open a StateLessSearchActivity for those providers.
 */
public class BaseSearchActivity extends AppCompatActivity implements DefaultFragment.IDefaultFragmentCallback,
        SectionSearchFragment.ISectionSearchFragmentCallback, SearchMoreFragment.ISearchMoreFragmentCallback,
        ISearchHandler {

    private static final String TAG = "BaseSearchActivity";
    /**
     * showResults and removeSection find the two fragments again only through these tags.
     */
    private static final String TAG_DEFAULT_FRAGMENT = "TAG_DEFAULT_FRAGMENT";
    private static final String TAG_RESULT_FRAGMENT = "TAG_RESULT_FRAGMENT";

    protected Toolbar toolbar;
    protected SearchViewSupportEmptySubmit searchView;
    /**
     * Read from the intent in initData; a non-empty value is submitted once the search box is
     * wired.
     */
    protected String defaultKeyword;
    /**
     * Passed to the result fragment factories; footer clicks carry their own mode instead.
     */
    protected SearchMode searchMode;
    /**
     * Passed to the result fragment factories and returned by each reopened search's condition.
     */
    protected Bundle extraParams;

    /**
     * Behavior subjects replay their latest value, so a result fragment added after typing began
     * still receives the current keyword when it subscribes.
     */
    private final BehaviorSubject<String> mInstantSearchString = BehaviorSubject.create();
    private final BehaviorSubject<String> mFireSearchString = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> mSearchViewFocus = BehaviorSubject.create();
    /**
     * Filled by setupProviders; its size decides between the single-provider and the
     * multi-provider result fragment.
     */
    private final List<Class<? extends ISearchProvider>> mProviderClasses = new ArrayList<>();
    /**
     * Null until the portal arrives. While it is null, keyword changes are only forwarded to the
     * subjects: no fragment switch and no history.
     */
    private SearchPortal mSearchPortal;
    /**
     * Held so that onDestroy can stop the portal request from calling back into a destroyed page.
     */
    private Subscription mPortalSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_widget_activity_search);
        initData();
        initView();
        // Without a portal code no portal is fetched, so in this class neither the default
        // fragment nor the search box listeners are set up.
        String portalCode = getIntent().getStringExtra(ISearchPortalGetter.PARAM_SEARCH_PORTAL_CODE);
        if (!TextUtils.isEmpty(portalCode)) {
            loadPortal(getIntent().getExtras());
        }
    }

    /**
     * Each value is null when the intent lacks its extra; all three are read before initView and
     * before any portal arrives.
     */
    protected void initData() {
        defaultKeyword = getIntent().getStringExtra("PARAM_SEARCH_KEYWORD");
        searchMode = (SearchMode) getIntent().getSerializableExtra("PARAM_SEARCH_MODE");
        extraParams = getIntent().getBundleExtra("PARAM_SEARCH_EXTRA_PARAMS");
    }

    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchView = (SearchViewSupportEmptySubmit) findViewById(R.id.search_view);
    }

    private void loadPortal(Bundle params) {
        // All intent extras go to the server as parameters, and only the first emitted portal is
        // used. Errors are only logged, which leaves the page without a portal.
        mPortalSubscription = new ServerSearchPortalGetter().getSearchPortal(params)
                .compose(RxUtil.<SearchPortal>applySchedulers())
                .first()
                .subscribe(new Action1<SearchPortal>() {
                    @Override
                    public void call(SearchPortal portal) {
                        mSearchPortal = portal;
                        // Providers are set before setupSearch, so a default keyword submitted
                        // there already finds its provider classes.
                        setupProviders(portal.getProviderCodes());
                        // When a fragment already sits under the tag, for example one the fragment
                        // manager restored, a second portal page is not stacked on it.
                        if (getSupportFragmentManager().findFragmentByTag(TAG_DEFAULT_FRAGMENT) == null) {
                            addFragment(DefaultFragment.newInstance(portal), TAG_DEFAULT_FRAGMENT);
                        }
                        // Wiring the box last makes its listeners, and the submission of the
                        // default keyword, run with the portal already stored.
                        setupSearch(defaultKeyword);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.w(TAG, "search portal not loaded", throwable);
                    }
                });
    }

    /** The providers registered under these codes, in their order; unknown codes are left out. */
    protected void setupProviders(List<String> providerCodes) {
        // Clearing first lets a later call replace the providers rather than add to them. Example:
        // codes [a, x, b] with only a and b registered give two classes, so showResults builds a
        // multi-provider fragment.
        mProviderClasses.clear();
        for (String code : providerCodes) {
            Class<? extends ISearchProvider> providerClass = SearchManager.INSTANCE.getSearchProviderMap().get(code);
            if (providerClass != null) {
                mProviderClasses.add(providerClass);
            }
        }
    }

    protected void setupSearch(String keyword) {
        // Expands the search view, so the box shows as an open text field at once.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                onKeywordFired(query);
                // Returning false leaves the SearchView's own submit handling in place after the
                // keyword has been fired.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every text change, including clearing the box to empty, takes the typed path;
                // returning true tells the SearchView the change is handled.
                onKeywordTyped(newText);
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus change is pushed to the focus subject for the fragments to observe.
                mSearchViewFocus.onNext(hasFocus);
            }
        });
        // The listeners must be in place before this call: submitting the default keyword goes
        // through them, so it switches to results and saves history like a search the user made.
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setQuery(keyword, true);
        }
    }

    private void onKeywordTyped(String keyword) {
        if (mSearchPortal != null) {
            // An empty keyword switches back to the portal page and a non-empty one to the
            // results; the keyword is emitted afterwards, even when no portal is loaded.
            showResults(!TextUtils.isEmpty(keyword));
        }
        mInstantSearchString.onNext(keyword);
    }

    private void onKeywordFired(String keyword) {
        if (mSearchPortal != null) {
            showResults(!TextUtils.isEmpty(keyword));
            // Unlike the typed path, a fired keyword is also recorded in the portal's history
            // before it is emitted.
            saveHistory(keyword);
        }
        mFireSearchString.onNext(keyword);
    }

    /** The portal's page while the box is empty, the providers' results once a keyword is in. */
    private void showResults(boolean show) {
        // Example: typing "a" with no result fragment yet builds and adds one, then hides the
        // portal page and shows the results. Clearing the box afterwards hides the results and
        // shows the portal page again, and the same fragment is reused.
        Fragment defaultFragment = getSupportFragmentManager().findFragmentByTag(TAG_DEFAULT_FRAGMENT);
        Fragment resultFragment = getSupportFragmentManager().findFragmentByTag(TAG_RESULT_FRAGMENT);
        if (show && resultFragment == null) {
            // With no registered provider nothing is built and the method returns early, so the
            // portal page stays visible.
            if (mProviderClasses.isEmpty()) {
                return;
            }
            // One provider gets its whole list on one page; two or more get a page with one
            // section each.
            resultFragment = mProviderClasses.size() == 1
                    ? SingleProviderFragmentFactory.create(mProviderClasses.get(0), searchMode, extraParams)
                    : MultiProviderFragmentFactory.create(mProviderClasses, searchMode, extraParams);
            // addFragment commits at once, so the fragment is attached before the show-and-hide
            // transaction below.
            addFragment(resultFragment, TAG_RESULT_FRAGMENT);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Either fragment may be missing, so each one is toggled only when it is found.
        if (defaultFragment != null) {
            if (show) {
                transaction.hide(defaultFragment);
            } else {
                transaction.show(defaultFragment);
            }
        }
        if (resultFragment != null) {
            if (show) {
                transaction.show(resultFragment);
            } else {
                transaction.hide(resultFragment);
            }
        }
        // Commits at once, even after the state is saved, so the switch is applied before the
        // keyword is emitted to subscribers.
        transaction.commitNowAllowingStateLoss();
    }

    private void saveHistory(String keyword) {
        // Nothing is saved for an empty keyword or unless the portal's history status is 1;
        // mSearchPortal is non-null here because both callers check it.
        if (TextUtils.isEmpty(keyword) || mSearchPortal.getHistoryStatus() != 1) {
            return;
        }
        String uri = SearchWidgetUtil.getSearchWidgetUri();
        String portalCode = mSearchPortal.getPortalCode();
        try {
            SearchHistorys histories = PortalSearchHistoryOperator.getSearchHistory(this, uri, portalCode);
            // A missing record, or one without a list, starts a new empty list.
            if (histories == null || histories.searchHistories == null) {
                histories = new SearchHistorys(new ArrayList<SearchHistory>());
            }
            SearchHistory history = new SearchHistory(keyword, System.currentTimeMillis());
            // Removing an entry equal to the new one, by SearchHistory's equals, before inserting
            // at index 0 moves a repeated keyword to the front instead of listing it twice.
            histories.searchHistories.remove(history);
            histories.searchHistories.add(0, history);
            PortalSearchHistoryOperator.saveSearchHistory(this, uri, portalCode, histories);
        } catch (Exception e) {
            Log.w(TAG, "search history not saved", e);
        }
    }

    /**
     * The commit runs synchronously and allows state loss, so a findFragmentByTag right after it
     * finds the fragment.
     */
    protected void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment, tag)
                .commitNowAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Null when no portal code was given and nothing was requested.
        if (mPortalSubscription != null) {
            mPortalSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public Observable<String> getInstantSearchString() {
        return mInstantSearchString;
    }

    @Override
    public Observable<String> getFireSearchString() {
        return mFireSearchString;
    }

    @Override
    public Observable<Boolean> getSearchViewFocus() {
        return mSearchViewFocus;
    }

    /**
     * Both focus-clearing callbacks, one here and one below from another interface, only clear the
     * search view's focus.
     */
    @Override
    public void onSearchViewFocusClear() {
        searchView.clearFocus();
    }

    @Override
    public void clearSearchViewFocus() {
        searchView.clearFocus();
    }

    @Override
    public void onSectionSearchFooterItemClicked(String providerId, SearchMode searchMode) {
        // A section footer reopens the current keyword for that one provider, in the mode the
        // footer gives.
        startSearch(providerCodes(providerId), searchMode);
    }

    @Override
    public void onSectionSearchNetSearchItemClicked(List<String> providerIds) {
        startSearch(providerIds, SearchMode.NET);
    }

    @Override
    public void onSearchMoreFooterItemClicked(String providerId, SearchMode searchMode) {
        startSearch(providerCodes(providerId), searchMode);
    }

    @Override
    public void onSearchMoreNetSearchItemClicked(List<String> providerIds) {
        startSearch(providerIds, SearchMode.NET);
    }

    /**
     * Wraps a single provider id in a mutable list for startSearch.
     */
    private static List<String> providerCodes(String providerId) {
        List<String> codes = new ArrayList<>();
        codes.add(providerId);
        return codes;
    }

    /** Searches the keyword in the box again with these providers, on a page of their own. */
    private void startSearch(List<String> providerCodes, final SearchMode mode) {
        // The keyword is read from the box at click time and captured, so later typing does not
        // change the reopened search.
        final String keyword = searchView.getQuery().toString();
        // The provider codes are copied into a new ArrayList for the started activity.
        StateLessSearchActivity.start(this, new ArrayList<>(providerCodes), new IStateLessSearchCondition() {
            @Override
            public String getKeyword() {
                return keyword;
            }

            @Override
            public SearchMode getSearchMode() {
                return mode;
            }

            @Override
            public Bundle getExtraParams() {
                return extraParams;
            }

            @Override
            public String getTitleString() {
                // No title is given for the reopened page.
                return null;
            }
        });
    }

    @Override
    public void goSearch(@NonNull String finalSearchKey) {
        // Submitting runs the same fired path as pressing search, history included.
        searchView.setQuery(finalSearchKey, true);
    }

    @Override
    public void removeSection(@NonNull Class<? extends IPageSectionProvider> clazz) {
        // Only the portal page holds sections, so nothing happens before it has been added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_DEFAULT_FRAGMENT);
        if (fragment instanceof DefaultFragment) {
            ((DefaultFragment) fragment).removePageSection(clazz);
        }
    }

    @Override
    public SearchPortal getSearchPortal() {
        // Null until the portal request has delivered a portal.
        return mSearchPortal;
    }
}
