/*
 * Shows the search widget's default page, a RecyclerView whose sectioned adapter is filled by a
 * presenter built from the SearchPortal in the fragment arguments. The steps run in lifecycle
 * order: onCreate creates the adapter and registers the empty-state observer, onCreateView
 * inflates the layout and binds the adapter, and onActivityCreated builds the presenter, attaches
 * this view and starts loading, with results coming back through addPageSections. The host
 * activity must implement IDefaultFragmentCallback. A vertical drag over the list hides the soft
 * keyboard and asks the host to clear search focus.
 */
package com.nd.sdp.android.common.search_widget.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.presenter.DefaultFragmentPresenter;
import com.nd.sdp.android.common.search_widget.presenter.IDefaultFragmentPresenter;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.section.PageSection;
import com.nd.sdp.android.common.search_widget.section.SectionedRecyclerViewAdapter;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DefaultFragment extends Fragment implements IDefaultFragmentPresenter.IView {
    private static final String TAG = "DefaultFragment";
    private static final String PARAM_SEARCH_PORTAL = "PARAM_SEARCH_PORTAL";

    /**
     * Implemented by the host activity, which onAttach requires; the touch listener calls it after
     * hiding the keyboard.
     */
    public interface IDefaultFragmentCallback {
        void clearSearchViewFocus();
    }

    /**
     * Assigned in onActivityCreated, so it is null before that callback runs.
     */
    private IDefaultFragmentPresenter mPresenter;
    /**
     * Held only between onAttach and onDetach; the touch listener checks it for null because it is
     * cleared on detach.
     */
    private IDefaultFragmentCallback mDefaultFragmentCallback;
    private RecyclerView mRecyclerView;
    /**
     * Created in onCreate, so it outlives the view and exists before any data arrives; set to null
     * in onDestroy, after which addPageSections returns early.
     */
    private SectionedRecyclerViewAdapter mSectionAdapter;
    /**
     * Root layout whose background the empty-state observer changes.
     */
    private View mRootView;

    public DefaultFragment() {
        // Hotfix hook: referencing Hack keeps this class from being pre-verified
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The portal is stored as a Parcelable under PARAM_SEARCH_PORTAL, and initPresenter reads it
     * back from there, so a fragment built with the bare constructor fails when its activity is
     * created.
     */
    public static DefaultFragment newInstance(SearchPortal searchPortal) {
        ParamUtils.checkNotNull(searchPortal, "search portal not set.");
        DefaultFragment fragment = new DefaultFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_SEARCH_PORTAL, searchPortal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Registering the observer here lets every notifyDataSetChanged on the adapter run the
     * empty-section check.
     */
    private void initData() {
        mSectionAdapter = new SectionedRecyclerViewAdapter();
        mSectionAdapter.registerAdapterDataObserver(mCheckEmptyBackground);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_widget_fragment_default, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mRecyclerView.setAdapter(mSectionAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Item views go back to the shared pool when the RecyclerView is detached from its window.
        layoutManager.setRecycleChildrenOnDetach(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnTouchListener(mContentTouchListener);
        mRootView = view.findViewById(R.id.ll_root);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is built after onCreateView has bound the adapter, so data from loadData
        // has a list to land in.
        mPresenter = initPresenter();
        mPresenter.onViewAttached(this);
        mPresenter.loadData(getActivity());
    }

    private IDefaultFragmentPresenter initPresenter() {
        // Null arguments mean newInstance was not used.
        if (getArguments() == null) {
            throw new IllegalStateException("default fragment should pass search portal, please create fragment with newInstance method.");
        }

        SearchPortal searchPortal = getArguments().getParcelable(PARAM_SEARCH_PORTAL);
        return new DefaultFragmentPresenter(searchPortal);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the callback is rejected at once rather than failing later on a cast.
        if (!(context instanceof IDefaultFragmentCallback)) {
            throw new RuntimeException(context.toString() + " must implement " + IDefaultFragmentCallback.class.getSimpleName());
        }
        mDefaultFragmentCallback = (IDefaultFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDefaultFragmentCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter drops its view before the adapter is released.
        mPresenter.onViewDetached();
        // Unregistering before nulling keeps the observer from firing on a released adapter.
        if (mSectionAdapter != null && mCheckEmptyBackground != null) {
            mSectionAdapter.unregisterAdapterDataObserver(mCheckEmptyBackground);
            mSectionAdapter = null;
        }
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void addPageSections(List<PageSection> pageSections) {
        if (pageSections == null || mSectionAdapter == null) {
            return;
        }

        for (PageSection pageSection : pageSections) {
            mSectionAdapter.addSection(pageSection.getTag(), pageSection);
        }
        mSectionAdapter.notifyDataSetChanged();
    }

    /**
     * The tag used is the class's fully qualified name, so this matches only a section that was
     * added with exactly that string as its tag.
     */
    public void removePageSection(Class pageSectionClass) {
        if (pageSectionClass == null) {
            return;
        }
        String pageSectionTag = pageSectionClass.getName();
        mSectionAdapter.removeSection(pageSectionTag);
        mSectionAdapter.notifyDataSetChanged();
    }

    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {

        // Y position of the last ACTION_DOWN; move events are always measured from it.
        private float mLastY;

        {
            // Boolean.FALSE unboxes to false, so this println never runs; it is the same reference
            // as in the constructor.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, a down at y=200 followed by a move to y=260 gives 60 > 50 and
                    // hides the keyboard. Because mLastY changes only on down events, every later
                    // move past the threshold repeats the hide.
                    if (Math.abs(event.getY() - mLastY) > 50) {
                        FragmentActivity activity = getActivity();
                        View currentFocus = activity.getCurrentFocus();
                        // With no focused view there is no window token to pass, so nothing is
                        // done.
                        if (currentFocus != null) {
                            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            if (mDefaultFragmentCallback != null) {
                                mDefaultFragmentCallback.clearSearchViewFocus();
                            }
                        }
                    }
                    break;
            }
            // Returning false leaves the event to the RecyclerView, so scrolling still works.
            return false;
        }
    };

    /**
     * Only onChanged is overridden, so item-range notifications do not run this check; only full
     * data-set changes do.
     */
    private RecyclerView.AdapterDataObserver mCheckEmptyBackground = new RecyclerView.AdapterDataObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // The background switches only when no sections remain, and nothing here switches it
            // back when sections are added later.
            if (mSectionAdapter != null && mSectionAdapter.getSectionsMap().size() == 0) {
                mRootView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.search_widget_background_over));
            }
        }
    };
}
