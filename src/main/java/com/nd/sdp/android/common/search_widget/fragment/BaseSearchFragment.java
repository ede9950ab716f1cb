/*
 * Base search results screen. A RecyclerView shows results through a sectioned adapter, a progress
 * row is kept as the last section while results arrive, and an empty view shows a formatted
 * no-results message. It is the view side of IBaseSearchFragmentPresenter: it exposes the adapter,
 * sections, string lookup and the host callback. The hosting activity must implement
 * ISearchFragmentCallback, which supplies the search text and focus streams. Arguments must hold
 * the extra params bundle and the search mode before onCreate runs.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.presenter.IBaseSearchFragmentPresenter;
import com.nd.sdp.android.common.search_widget.section.ProgressSection;
import com.nd.sdp.android.common.search_widget.section.Section;
import com.nd.sdp.android.common.search_widget.section.SectionedRecyclerViewAdapter;

import hugo.weaving.DebugLog;

import rx.Observable;

public class BaseSearchFragment extends Fragment implements IBaseSearchFragmentPresenter.IView {

    private static final String TAG = "BaseSearchFragment";
    /**
     * Map key of the progress section, shared by showProgressBar and hideProgressBar so both
     * target the same entry.
     */
    private static final String PROGRESS_SECTION = "PROGRESS_SECTION";

    /**
     * Argument keys read in initData.
     */
    protected static final String PARAM_EXTRA_PARAMS = "PARAM_EXTRA_PARAMS";
    protected static final String PARAM_PASSED_SEARCH_MODE = "PARAM_PASSED_SEARCH_MODE";

    protected SectionedRecyclerViewAdapter mSectionAdapter;
    protected LinearLayoutManager mLayoutManager;
    protected RecyclerView mSearchListView;
    protected Bundle mExtraParams;
    protected SearchMode mPassedSearchMode;
    protected String mKeyword;
    protected RelativeLayout mEmptyContainer;
    protected TextView mNoResultTextView;

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    private ISearchFragmentCallback mSearchFragmentCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        initData();
    }

    protected void initData(){
        // Needs arguments to have been set; getArguments() returns null otherwise and this line
        // would throw.
        mExtraParams = getArguments().getBundle(PARAM_EXTRA_PARAMS);
        mPassedSearchMode = (SearchMode) getArguments().getSerializable(PARAM_PASSED_SEARCH_MODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_widget_fragment_search, container, false);

        initView(view);

        return view;
    }

    protected void initView(View rootView) {
        mSearchListView = (RecyclerView) rootView.findViewById(R.id.rv_search_list);
        mSectionAdapter = new SectionedRecyclerViewAdapter();
        mSearchListView.setAdapter(mSectionAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Returns child views to the recycled view pool when the list detaches from its window.
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mSearchListView.setLayoutManager(mLayoutManager);
        // Hides the keyboard when the user drags the list.
        mSearchListView.setOnTouchListener(mContentTouchListener);
        mEmptyContainer = (RelativeLayout) rootView.findViewById(R.id.empty_container);
        mNoResultTextView = (TextView) rootView.findViewById(R.id.tv_no_result_mark);
    }

    @Override
    @DebugLog
    public void onResume() {
        super.onResume();
    }

    @Override
    @DebugLog
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the callback fails as soon as the fragment attaches, not later at first
        // use.
        if (!(context instanceof ISearchFragmentCallback)) {
            throw new RuntimeException(context.toString() + " must implement ISearchFragmentCallback");
        }

        mSearchFragmentCallback = (ISearchFragmentCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSearchFragmentCallback = null;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public ISearchFragmentCallback getSearchFragmentCallback() {
        return mSearchFragmentCallback;
    }

    @Override
    @DebugLog
    public void showProgressBar() {
        Section section = new ProgressSection();
        mSectionAdapter.addSection(PROGRESS_SECTION, section);
        // Notifies at the last position, where the progress row now sits.
        mSectionAdapter.notifyItemInserted(mSectionAdapter.getItemCount() - 1);
    }

    @Override
    public void setRecycleViewBackground(int colorRes) {
        mSearchListView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    @DebugLog
    public void hideProgressBar() {
        // Assumes the progress section is the last item; a removal notice is sent only when it
        // was present.
        if (mSectionAdapter.getSectionsMap().remove(PROGRESS_SECTION) != null) {
            // After removal, the item count equals the removed row's old position. For example, 10
            // items with progress at index 9 leave a count of 9, so position 9 is reported.
            mSectionAdapter.notifyItemRemoved(mSectionAdapter.getItemCount());
        }
    }

    @Override
    public void showEmptyView(String keyword) {
        // The progress section counts too, so calling this while loading hides the empty view
        // instead.
        if (mSectionAdapter.getSectionsMap().size() == 0) {
            mSearchListView.setVisibility(View.GONE);
            mEmptyContainer.setVisibility(View.VISIBLE);

            String mark = getResources().getString(R.string.search_widget_no_result);
            // The keyword fills the placeholder in the localized no-result text.
            mark = String.format(mark, keyword);
            mNoResultTextView.setText(mark);
        } else {
            hideEmptyView();
        }
    }

    /**
     * 隐藏空页面
     */
    @Override
    public void hideEmptyView() {
        mEmptyContainer.setVisibility(View.GONE);
        mSearchListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyDataSetChanged() {
        mSectionAdapter.notifyDataSetChanged();
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        mSectionAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public String getStringByResId(int resId) {
        // Zero means no resource and yields an empty string instead of a failed lookup.
        return resId == 0 ? "" : getString(resId);
    }

    @Override
    public SectionedRecyclerViewAdapter getSectionAdapter() {
        return mSectionAdapter;
    }

    @Override
    public void addSection(String keyword, Section section) {
        setRecycleViewBackground(R.color.search_widget_item_background);
        // Removing the progress row and adding it again after the new section keeps it last, e.g.
        // A, PROGRESS becomes A, B, PROGRESS.
        hideProgressBar();
        mSectionAdapter.addSection(keyword, section);
        showProgressBar();
    }

    @Override
    public Section getSection(String key) {
        return mSectionAdapter.getSectionsMap().get(key);
    }

    /**
     * Y of the last ACTION_DOWN within the list view, the reference for the drag distance.
     */
    private float lastY;

    // Hides the soft keyboard once the list is dragged far enough vertically
    private View.OnTouchListener mContentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Measured from the down point rather than the previous move, so every later
                    // move beyond 50 pixels repeats this branch.
                    if (Math.abs(event.getY() - lastY) > 50) {
                        FragmentActivity activity = getActivity();
                        // Only acts while some view holds focus; with nothing focused there is no
                        // keyboard to close.
                        View view = activity.getCurrentFocus();
                        if (view != null) {
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            onSearchListScrolled();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Returns false so the RecyclerView still receives the event and scrolls.
            return false;
        }
    };

    /**
     * Empty hook called after the keyboard is hidden; subclasses override it to react to
     * scrolling.
     */
    protected void onSearchListScrolled() {
    }

    /**
     * The custom view methods are empty, and hasCustomView reports false, until a subclass
     * overrides them.
     */
    @Override
    public void addCustomView(View customView) {
    }

    @Override
    public boolean hasCustomView() {
        return false;
    }

    @Override
    public void removeCustomView() {
    }

    /**
     * Contract the hosting activity must implement; the presenter reaches it through
     * getSearchFragmentCallback.
     */
    public interface ISearchFragmentCallback {
        /**
         * 输入框文字发的发射源 (间隔指定时间发射)
         */
        Observable<String> getInstantSearchString();

        /**
         * 输入框文字发射源 (手动点击右下角搜索按钮触发发射)
         */
        Observable<String> getFireSearchString();

        /**
         * 搜索输入框是否失去焦点
         */
        Observable<Boolean> getSearchViewFocus();

        /**
         * 搜索输入框焦点丢失后的回调
         */
        void onSearchViewFocusClear();
    }
}
