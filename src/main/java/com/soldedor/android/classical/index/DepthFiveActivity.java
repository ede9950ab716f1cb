/*
 * Shows a two-pane word index: an expandable group/child list on the left, and on the right a
 * pinned-section word list under a strip of tabs built from radical data. onCreateInit loads
 * resource arrays, sets up the views and asks the presenter for the left data. setLeftData then
 * selects group 0, child 0; onLeftItemClick turns that child's items into a sequence range for the
 * presenter, and setRightData shows the returned words. The tabs and the right list follow each
 * other through two flags: mScrollingByUser blocks tab-driven jumps while the user scrolls, and
 * mTabScrollByUser swallows the one scroll event that a tab jump causes.
 */
package com.soldedor.android.classical.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3ItemBean;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.index.Adapter.IndexDepthFiveAdapter;
import com.soldedor.android.classical.index.Adapter.IndexDepthFiveRightAdapter;
import com.soldedor.android.classical.index.presenter.IndexDepthFivePresenter;
import com.soldedor.android.classical.index.presenter.IndexDepthFivePresenterImpl;
import com.soldedor.android.classical.index.view.ExpandListView;
import com.soldedor.android.classical.index.view.OnChildItemClickListener;
import com.soldedor.android.classical.index.view.OnParentItemClickListener;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.soldedor.android.classical.view.PinnedSectionListView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.demo.R;

import java.util.List;

/**
 * Acts as the presenter's View, so the presenter calls back into setLeftData, setRightData,
 * showLoadingDialog and showRetryLayout.
 */
public class DepthFiveActivity extends DictWrapActivity implements IndexDepthFivePresenter.View {
    private String relPathImg;
    @BindView(R.id.iv_flash) ExpandListView mListViewLeft;
    @BindView(R.id.iv_appendix) TabLayout mTabLayout;

    @BindView(com.soldedor.android.classical.R.id.ll_setting_items) PinnedSectionListView mRightListView;
    @BindView(com.soldedor.android.classical.R.id.spacer) LoadingView mLoadingView;
    @BindView(com.soldedor.android.classical.R.id.ll_cancle_layout) LinearLayout mLlCommonLoadFail;
    @BindView(R.id.tv_btn_take_word) LinearLayout mLlContent;
    @BindView(com.nd.pbl.pblcomponent.R.id.AR_FILL) CommonToolBar mTitleBar;

    private static final String KEY_LOAD_TYPE = "key_load_type";
    private static final String KEY_LEVEL = "key_level";
    private static final String KEY_TYPE_NAME = "key_type_name";
    private String mLoadType;
    private int mLevel;
    private IndexLevel3Bean mLeftData;
    private List<IndexLevel3ItemBean> mTabsLevel3Data;
    /**
     * Read alongside mRadicalMinValues, both loaded in onCreateInit and passed together to
     * IndexUtils.getRadicalTabs.
     */
    private String[] mRadicalTypes;
    private int[] mRadicalMinValues;
    /**
     * The wrapped word list now bound to the right adapter; onScroll looks it up by the right
     * list's first visible row, and it is null while no words are shown.
     */
    private WordListModel mCurrentWords;
    private String mTypeName;
    /**
     * The tabs for the selected left child; null when that child has no item list.
     */
    private IndexUtils.RadicalTabsBean mCurRadicalTabsBean;
    private IndexDepthFiveAdapter mAdapterLeft;
    private IndexDepthFiveRightAdapter mAdapterRight;
    private IndexDepthFivePresenterImpl mPresenter;

    /**
     * Set by fling or touch scrolling and cleared on idle; onTabSelected returns early while it is
     * set.
     */
    private boolean mScrollingByUser;
    /**
     * Set after a tab jump and cleared by the next onScroll, which it makes skip its tab update.
     */
    private boolean mTabScrollByUser;

    public DepthFiveActivity() {
        // Keeps the hotfix Hack class referenced
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_index_depth_five;
    }


    /**
     * The three extras are read back in onCreateInit; a missing level becomes 0.
     */
    public static void start(Context context, String loadType, int level, String typeName) {
        Intent starter = new Intent(context, DepthFiveActivity.class);
        starter.putExtra(KEY_LOAD_TYPE, loadType);
        starter.putExtra(KEY_LEVEL, level);
        starter.putExtra(KEY_TYPE_NAME, typeName);
        context.startActivity(starter);
    }


    @Override
    protected void onCreateInit(Bundle b) {
        super.onCreateInit(b);
        // The radical arrays and image path are loaded first, because initListView hands
        // relPathImg to both adapters and onLeftItemClick later reads the arrays.
        mRadicalTypes = getResources().getStringArray(com.soldedor.android.classical.R.array.dict_radical_types);
        mRadicalMinValues = getResources().getIntArray(com.soldedor.android.classical.R.array.dict_radical_types_min_value);
        relPathImg = DictServiceFactory.getFactory().getDataApi(this).getRefPath("image");
        initListView();
        mLoadType = getIntent().getStringExtra(KEY_LOAD_TYPE);
        mLevel =  getIntent().getIntExtra(KEY_LEVEL, 0);
        mTypeName = getIntent().getStringExtra(KEY_TYPE_NAME);
        // The title bar keeps its layout title when no type name was passed.
        if (!TextUtils.isEmpty(mTypeName)) {
            mTitleBar.setTitle(CommonUtils.getIndexDisplayTitle(mTypeName));
        }

        initTabLayout();

        mPresenter = new IndexDepthFivePresenterImpl(this);
        // Requested last, because its callback setLeftData uses the adapters and tab layout set up
        // above.
        mPresenter.getLeftData();
    }


    private void initListView() {
        // Any group may open, tapping an open group closes it, and none start open; the right
        // adapter is built here but only attached in handleIdiomsData.
        mAdapterLeft = new IndexDepthFiveAdapter(this);
        mAdapterLeft.setRealImagePath(relPathImg);
        mListViewLeft.setAdapter(mAdapterLeft);
        mListViewLeft.setAllItemCanOpen(true);
        mListViewLeft.setCanClickClose(true);
        mListViewLeft.setOpenAllItem(false);

        mAdapterRight = new IndexDepthFiveRightAdapter(this);
        mAdapterRight.setRealImagePath(relPathImg);

        //左侧adapter拦截点击事件后需要自己调用setSelection才能滚到对应条目
        mListViewLeft.setOnChildItemClickListener(new OnChildItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(final View view, final int groupPosition, final int childPosition) {
                // Ignores clicks that arrive before left data exists or that carry negative
                // positions.
                if (mLeftData != null && mAdapterLeft != null && groupPosition >= 0 && childPosition >= 0) {
                    //点击后都需要更新，拦截的就不需更新了
                    if (mAdapterLeft.getSelectedGroupPos() != groupPosition || mAdapterLeft.getSelectedChildPos() != childPosition
                            || mAdapterRight == null || mAdapterRight.getData() == null || mAdapterRight.getData().size() <= 0) {
                        // Tapping the child that is already selected while words are shown does
                        // nothing; any other child, or an empty right list, reloads.
                        onLeftItemClick(groupPosition, childPosition);
                    }
                }
            }
        });
        mListViewLeft.setOnParentItemClickListener(new OnParentItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View view, final int position) {
                // Only a group that is not already open is recorded and, 100 ms later, scrolled to
                // the top of the left list with setSelection.
                if (!mAdapterLeft.isItemOpening(position)) {
                    mAdapterLeft.setLastClickGroupPos(position);
                    mListViewLeft.postDelayed(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void run() {
                                    mListViewLeft.setSelection(position);
                                }
                            });

                        }
                    }, 100);

                }
            }
        });

        mRightListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fling and touch scrolling both count as user scrolling; only the idle state
                // clears the flag.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //滚动中
                        mScrollingByUser = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触摸拖动屏幕
                        mScrollingByUser = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动
                        mScrollingByUser = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Consumes the scroll caused by a tab jump, so the tab just chosen is not replaced
                // by the one matching the new first row.
                if (mTabScrollByUser) {
                    mTabScrollByUser = false;
                    return;
                }
                if (mCurRadicalTabsBean != null && mCurRadicalTabsBean.getRadicalTabs() != null && !mCurRadicalTabsBean.getRadicalTabs().isEmpty()) {
                    if (mCurrentWords != null && mCurrentWords.getItems() != null && !mCurrentWords.getItems().isEmpty()) {
                        List<WordListItemModel> data = mCurrentWords.getItems();

                        // A first visible row past the word count is skipped rather than read.
                        if (firstVisibleItem < data.size()) {
                            WordListItemModel wordListItemModel = data.get(firstVisibleItem);
                            // A negative index leaves the current tab selected.
                            int index = IndexUtils.getTabMoveIndex(wordListItemModel, mCurRadicalTabsBean);
                            //滚动右侧列表时，选中的tab跟随滚动
                            if (index >= 0) {
                                mTabLayout.getTabAt(index).select();;
                            }
                        }
                    }
                }
            }
        });

        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<WordListItemModel> data = mAdapterRight.getData();
                // Checks bounds and null before the row is read, as the position comes from the
                // adapter's data.
                if (data != null && position >= 0 && position < data.size() && data.get(position) != null) {
                    WordListItemModel wordListItemModel = data.get(position);
                    // section header rows are not clickable
                    if (wordListItemModel.getSection_type() != 1) {
                        mPresenter.onRightItemClick(wordListItemModel);
                    }

                }
            }
        });
    }


    /**
     * Marks the clicked child, rebuilds the tabs and requests its words. Returns true when the
     * child has no item list and the right side was cleared, otherwise false.
     */
    private boolean onLeftItemClick(int groupPosition, int childPosition) {
        mAdapterLeft.setSelectedGroupPos(groupPosition);
        mAdapterLeft.setSelectedChildPos(childPosition);
        mAdapterLeft.notifyDataSetChanged();

        // The old tabs are dropped and the strip shown before the new tabs are known; it is hidden
        // again below when there are none.
        mTabLayout.removeAllTabs();
        mTabLayout.setVisibility(View.VISIBLE);

        // Both positions index straight into mLeftData, so a position outside its lists throws
        // IndexOutOfBoundsException.
        IndexLevel3Bean.Level1 level1 = mLeftData.getList().get(groupPosition);
        if (level1 != null) {
            IndexLevel3Bean.Level2 level2 = level1.getList().get(childPosition);
            List<IndexLevel3ItemBean> itemList = level2.getList();
            // Kept because handleIdiomsData returns early when it is null and reads its size to
            // decide on padding.
            mTabsLevel3Data = itemList;
            if (itemList == null) {
                mCurRadicalTabsBean = null;
                mCurrentWords = null;
                clearRightData();
                return true;
            }
            List<String> keyList = level2.getKeyList();
            mCurRadicalTabsBean = IndexUtils.getRadicalTabs(keyList, mRadicalTypes, mRadicalMinValues);
            if (mCurRadicalTabsBean != null && mCurRadicalTabsBean.getRadicalTabs() != null && !mCurRadicalTabsBean.getRadicalTabs().isEmpty()) {
                for (int i = 0; i < mCurRadicalTabsBean.getRadicalTabs().size(); i++) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(mCurRadicalTabsBean.getRadicalTabs().get(i)));
                }

                int startSeq = 0;
                int maxSeq = 0;
                // The range runs from the first item's seq to the last item's seq plus its total,
                // e.g. one item (seq 10, total 5) gives 10..15; items with seq 10 first and seq
                // 40, total 6 last give 10..46; an empty list leaves 0..0.
                if (itemList.size() == 1) {
                    startSeq = itemList.get(0).getSeq();
                    maxSeq = startSeq + itemList.get(0).getTotal();
                } else if (itemList.size() > 1) {
                    startSeq = itemList.get(0).getSeq();
                    maxSeq = itemList.get(itemList.size() - 1).getSeq() + itemList.get(itemList.size() - 1).getTotal();
                }
                // The words come back through setRightData.
                mPresenter.getRightData(startSeq, maxSeq);
            } else {
                // With no tabs the strip is hidden and the right list emptied, and no words are
                // requested.
                mTabLayout.setVisibility(View.GONE);
                mCurrentWords = null;
                clearRightData();
            }
        }
        return false;
    }

    private void initTabLayout() {
        // On a tab tap the listener scrolls the right list to the row that getLvMovePosition finds
        // for that tab's value in getRadicalTabsMinValues.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mCurrentWords == null || mCurrentWords == null) {
                    return;
                }
                // While the user scrolls, onScroll is what selects tabs, so jumping here would
                // pull the list back against the scroll.
                if (mScrollingByUser) {
                    return;
                }
                int selectedPosition = mTabLayout.getSelectedTabPosition();
                if (mCurRadicalTabsBean == null && mCurRadicalTabsBean.getRadicalTabs() == null || mCurRadicalTabsBean.getRadicalTabs().isEmpty()) {
                    return;
                }
                Integer maxValue = mCurRadicalTabsBean.getRadicalTabsMinValues().get(selectedPosition);
                List<WordListItemModel> items = mCurrentWords.getItems();
                if (items != null) {
                    int position = IndexUtils.getLvMovePosition(items, maxValue);
                    if (position >= 0) {
                        mRightListView.setSelection(position);
                        // Marks the jump so the onScroll it triggers does not reselect a tab from
                        // the new first row.
                        mTabScrollByUser = true;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void afterCreate(Bundle b) {
        super.afterCreate(b);
        // The failure layout starts hidden until showRetryLayout(true) is called.
        mLlCommonLoadFail.setVisibility(View.GONE);
    }

    @Override
    public String getLoadType() {
        return mLoadType;
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        // The activity serves as its own CommandTransfer.
        return this;
    }

    @Override
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetryLayout(boolean hasError) {
        if (hasError) {
            mLlCommonLoadFail.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the content's space in the layout while the failure layout shows.
            mLlContent.setVisibility(View.INVISIBLE);
        } else {
            mLlCommonLoadFail.setVisibility(View.GONE);
            mLlContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void stopRefresh() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setLeftData(IndexLevel3Bean result) {
        // A null result is ignored and any earlier left data stays.
        if (result != null) {
            mLeftData = result;
            mAdapterLeft.setData(mLeftData);
            // The adapter is attached again after the data changes; group 0 is opened and its
            // first child selected, which loads the first right list.
            mListViewLeft.setAdapter(mAdapterLeft);
            mListViewLeft.setDefaultOpenItemPosition(0);
            onLeftItemClick(0, 0);
        }
    }

    @Override
    public <T> void setRightData(T info) {
        // Only a WordListModel is shown; other non-null types are ignored, and null empties the
        // right list.
        if (info != null) {
            if (info instanceof WordListModel) {
                WordListModel result = (WordListModel) info;
                handleIdiomsData(result);
            }
        } else {
            List<WordListItemModel> data = mAdapterRight.getData();
            if (data != null) {
                data.clear();
                mAdapterRight.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearRightData() {
        // Empties the adapter's list in place and redraws; callers that want mCurrentWords reset
        // set it to null themselves.
        List<WordListItemModel> data = mAdapterRight.getData();
        if (data != null) {
            data.clear();
            mAdapterRight.notifyDataSetChanged();
        }
    }

    @Override
    public String getDepth() {
        return "4";
    }

    @Override
    public void initTabLayout(int parentPos, int childPos) {

    }

    /**
     * Wraps the words with IndexUtils, binds them to the right list, then after 100 ms, once rows
     * are laid out, sizes the adapter's empty filler row.
     */
    private void handleIdiomsData(WordListModel result) {
        if (result == null || mTabsLevel3Data == null || mRightListView == null) {
            return;
        }
        // Clears the filler state left from the previous list before the new data is bound.
        mAdapterRight.resetEmptyItem();
        WordListModel finalResult = IndexUtils.wrapWordListModel(result);
        mCurrentWords = finalResult;
        mAdapterRight.setData(finalResult);
        mRightListView.setAdapter(mAdapterRight);
        mRightListView.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Row 0's height is taken as the header height and row 1's height as the height of
                // each following row, so both must be laid out.
                if (mRightListView == null || mRightListView.getChildAt(0) == null || mRightListView.getChildAt(1) == null) {
                    return;
                }
                int lastVisiblePosition = mRightListView.getLastVisiblePosition();
                int firstVisiblePosition = mRightListView.getFirstVisiblePosition();
                int totalItem = finalResult.getItems().size();
                int visibleCount = lastVisiblePosition - firstVisiblePosition + 1;
                // When not every row fits, the filler is always sized; when every row fits, it is
                // sized only for more than one level-3 item and a last section index above 0.
                if (lastVisiblePosition - firstVisiblePosition + 1 < totalItem) {
                    //分割索引所在位置到结尾距离
                    int lastSectionIndex = IndexUtils.getLastSectionIndex(finalResult);
                    //item动态高度计算
                    int emptyItemHeight = mRightListView.getHeight() - mRightListView.getChildAt(1).getHeight() * (finalResult.getItems().size() - lastSectionIndex - 1) - mRightListView.getChildAt(0).getHeight();
                    // A height of zero or less leaves the filler as it was.
                    if (emptyItemHeight > 0) {
                        mAdapterRight.setEmptyItemHeight(emptyItemHeight);
                    }
                } else {
                    if (mTabsLevel3Data.size() > 1) {
                        //分割索引所在位置到结尾距离
                        int lastSectionIndex = IndexUtils.getLastSectionIndex(finalResult);
                        if (lastSectionIndex > 0) {
                            //item动态高度计算
                            int emptyItemHeight = mRightListView.getHeight() - mRightListView.getChildAt(1).getHeight() * (finalResult.getItems().size() - lastSectionIndex - 1) - mRightListView.getChildAt(0).getHeight();
                            if (emptyItemHeight > 0) {
                                mAdapterRight.setEmptyItemHeight(emptyItemHeight);
                            }
                        }
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Lets the presenter release its own resources once the activity is destroyed.
            mPresenter.onDestroy();
        }
    }
}
