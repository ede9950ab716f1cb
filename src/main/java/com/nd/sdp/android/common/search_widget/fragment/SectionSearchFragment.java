/*
 * Shows search results from two or more providers as sections on top of BaseSearchFragment.
 * newInstance stores the provider class list, the passed search mode and the extras.
 * onActivityCreated builds a SectionSearchFragmentPresenter from them, attaches this view and
 * subscribes to keywords. The host activity must implement ISectionSearchFragmentCallback; the
 * presenter reaches it through getSectionSearchFragmentCallback, and list scrolling uses it to
 * clear search focus.
 */
package com.nd.sdp.android.common.search_widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.presenter.ISectionSearchFragmentPresenter;
import com.nd.sdp.android.common.search_widget.presenter.SectionSearchFragmentPresenter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class SectionSearchFragment extends BaseSearchFragment implements ISectionSearchFragmentPresenter.IView {
    private static final String TAG = "SectionSearchFragment";

    private static final String PARAM_PROVIDER_CLASS_LIST = "PARAM_PROVIDER_CLASS_LIST";

    private ISectionSearchFragmentPresenter mPresenter;
    private ISectionSearchFragmentCallback mSectionSearchFragmentCallback;

    public SectionSearchFragment() {
        // Hotfix hook: referencing Hack keeps this class from being pre-verified
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lists with fewer than two providers are rejected. The cast to Serializable throws
     * ClassCastException if the list implementation is not Serializable; an ArrayList passes.
     */
    public static SectionSearchFragment newInstance(List<Class<? extends ISearchProvider>> providerClassList,
                                                    SearchMode passedSearchMode,
                                                    Bundle extraParams) {
        ParamUtils.checkNotEmpty(providerClassList, "providerClassList empty.");
        if (providerClassList.size() < 2) {
            throw new IllegalStateException("SectionSearchFragment should has 2 providerIds at least.");
        }

        SectionSearchFragment fragment = new SectionSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_PROVIDER_CLASS_LIST, (Serializable) providerClassList);
        args.putSerializable("PARAM_PASSED_SEARCH_MODE", passedSearchMode);
        args.putBundle("PARAM_EXTRA_PARAMS", extraParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.onViewAttached(this);
        mPresenter.subscribeKeyword();
    }

    /**
     * Null arguments mean newInstance was not used.
     */
    private ISectionSearchFragmentPresenter initPresenter() {
        if (getArguments() == null) {
            throw new IllegalStateException("section search fragment should pass param, please create fragment with newInstance method.");
        }

        // Unchecked cast back to the provider class list stored by newInstance.
        List<Class<? extends ISearchProvider>> providerClassList = (List<Class<? extends ISearchProvider>>) getArguments().getSerializable(PARAM_PROVIDER_CLASS_LIST);
        // The search mode and extras come from the inherited fields, not from this class's own
        // reads of the arguments.
        return new SectionSearchFragmentPresenter(providerClassList, mPassedSearchMode, mExtraParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the callback is rejected at once rather than failing later on a cast.
        if (!(context instanceof ISectionSearchFragmentCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement " + ISectionSearchFragmentCallback.class.getSimpleName());
        }

        mSectionSearchFragmentCallback = (ISectionSearchFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no detached activity is kept.
        mSectionSearchFragmentCallback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its view reference when the fragment is destroyed.
        mPresenter.onViewDetached();
        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onSearchListScrolled() {
        super.onSearchListScrolled();
        // Uses the host set in onAttach, without a null check.
        mSectionSearchFragmentCallback.onSearchViewFocusClear();
    }

    @Override
    public ISectionSearchFragmentCallback getSectionSearchFragmentCallback() {
        return mSectionSearchFragmentCallback;
    }

    /**
     * Host contract for footer and net-search item clicks, on top of the base search callback.
     */
    public interface ISectionSearchFragmentCallback extends ISearchFragmentCallback {
        void onSectionSearchFooterItemClicked(String providerId, SearchMode searchMode);

        void onSectionSearchNetSearchItemClicked(List<String> keywords);
    }
}
