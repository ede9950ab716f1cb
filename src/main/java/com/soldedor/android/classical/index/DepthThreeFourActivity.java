/*
 * Shows a two-pane index screen: an expandable left list of groups and children, and a right word
 * list filled from the current left selection. start() puts load type, level and type name into
 * the intent, and onCreateInit reads them back, configures both adapters, the optional tab bar and
 * the guide overlay, then asks the presenter for left data. The presenter answers through
 * setLeftData, which opens the first group and runs onLeftItemClick(0,0); that computes a seq
 * range and requests right data, which arrives in setRightData. With tabs on (any level but 3),
 * the tab bar and the right list follow each other by matching the last path segment of each word
 * against the tab labels.
 */
package com.soldedor.android.classical.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3ItemBean;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.index.Adapter.IndexDepthThreeFourAdapter;
import com.soldedor.android.classical.index.Adapter.SpellingWordsAdapter;
import com.soldedor.android.classical.index.presenter.IndexDepthThreePresenter;
import com.soldedor.android.classical.index.presenter.IndexDepthThreePresenterImpl;
import com.soldedor.android.classical.index.view.ExpandListView;
import com.soldedor.android.classical.index.view.OnChildItemClickListener;
import com.soldedor.android.classical.index.view.OnParentItemClickListener;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.appfactory.demo.R;

import java.util.List;

public class DepthThreeFourActivity extends DictWrapActivity implements SwipeRefreshLayout.OnRefreshListener, IndexDepthThreePresenter.View {

    /**
     * Intent extra keys shared by start() and onCreateInit; renaming one means changing both
     * sides.
     */
    private static final String KEY_LOAD_TYPE = "key_load_type";
    private static final String KEY_LEVEL = "key_level";
    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_TYPE_NAME = "key_type_name";
    /**
     * Compared against "1", "2", "3" and "4" in initListView and initOverlayImgResource; null or
     * empty hides the guide.
     */
    private String mLoadType;
    /**
     * Read with default 0; level 3 turns tabs off and makes getDepth return "2", every other value
     * keeps tabs on.
     */
    private int mLevel;
    private String mTypeName;

    /**
     * Shown and given a listener only when hasTabLayout is true; its tabs are rebuilt on every
     * depth-three left selection.
     */
    @BindView(R.id.iv_appendix)
    TabLayout mTabLayout;
    /**
     * Made visible only once setLeftData receives a non-null result.
     */
    @BindView(R.id.btn_switch)
    View mViewLeftDivider;
    @BindView(com.nd.pbl.pblcomponent.R.id.AR_FILL)
    CommonToolBar mTitleBar;
    @Override
    public boolean isWywStroke() {
        return false;
    }

    /**
     * Also read inside initListView, so mLoadType must be set before that method runs.
     */
    @Override
    public String getLoadType() {
        return mLoadType;
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        return this;
    }

    /**
     * Drives the bound loading view rather than a dialog; GONE also frees the space it took in the
     * layout.
     */
    @Override
    public void showLoadingDialog(boolean b) {
        if (b) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Content goes INVISIBLE rather than GONE, so it keeps its space while the failure layout is
     * shown; onRefresh calls this with false before reloading.
     */
    @Override
    public void showRetryLayout(boolean b) {
        if (b) {
            mLlCommonLoadFail.setVisibility(View.VISIBLE);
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

    /**
     * Only an IndexLevel3Bean result is used; null or any other type leaves the left list as it
     * was. The adapter is set again so the list rebuilds. Opening group 0 and calling
     * onLeftItemClick(0,0) selects its first child, which in turn asks for right data, so loading
     * the left list always leads to a right-list request.
     */
    @Override
    public <T> void setLeftData(T result) {

        if(result != null){
            mViewLeftDivider.setVisibility(View.VISIBLE);
            if (result instanceof IndexLevel3Bean) {
                mLeftData = (IndexLevel3Bean) result;
                mAdapterLeft.setData(mLeftData);
                mListViewLeft.setAdapter(mAdapterLeft);
                mListViewLeft.setDefaultOpenItemPosition(0);
                onLeftItemClick(0,0);
            }
        }
    }

    @Override
    public <T> void setRightData(T result) {
        // A null result empties the adapter's current list and refreshes it, as clearRightData
        // does, instead of replacing the adapter.
        if (result == null) {
            List<WordListItemModel> items = mAdapterRight.getData();
            if (items != null) {
                items.clear();
                mAdapterRight.notifyDataSetChanged();
            }
        } else {
            if (result instanceof WordListModel) {
                // 显示引导页
                boolean isShowGuide = mSharedPreferencesUtil.getBoolean(mGuideKey,false);
                // The guide shows only if it was never dismissed under mGuideKey,
                // initOverlayImgResource finished its setup, and the current dictionary is one of
                // the two checked; every other case hides it.
                if(isShowGuide){
                    mReadGuideView.setVisibility(View.GONE);
                }else if(mGuideSetUp && (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                        || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId())){
                    mReadGuideView.setVisibility(View.VISIBLE);
                }else{
                    mReadGuideView.setVisibility(View.GONE);
                }

                WordListModel model = (WordListModel) result;
                // The tab path goes through handleIdiomsData, which also stores mCurrentWords for
                // tab syncing; the level-3 path never sets mCurrentWords, so the scroll and tab
                // handlers stay inert there.
                if (hasTabLayout()) {
                    handleIdiomsData(model);
                } else {
                    mAdapterRight.setData(model);
                    mRightListView.setAdapter(mAdapterRight);
                }
            }
        }
    }

    @Override
    public void clearRightData() {
        // A null list from the adapter leaves the right pane untouched.
        List<WordListItemModel> items = mAdapterRight.getData();
        if (items != null) {
            items.clear();
            mAdapterRight.notifyDataSetChanged();
        }
    }

    @Override
    public String getDepth() {
        // Level 3 maps to "2"; every other level, including the default 0, maps to "3".
        return mLevel == 3 ? "2" : "3";
    }

    @Override
    public boolean needConvertLeftData() {
        return true;
    }

    @BindView(R.id.tv_btn_take_word)
    LinearLayout mLlContent;

    @BindView(R.id.ll_cancle_layout)
    LinearLayout mLlCommonLoadFail;
    //延展列表
    @BindView(R.id.iv_flash)
    ExpandListView mListViewLeft;

    @BindView(R.id.ll_setting_items)
    ListView mRightListView;

    @Override
    protected int getLayout() {
        return R.layout.activity_index_level_three;
    }

    /**
     * Created in initListView; must exist before the presenter delivers data, which is why the
     * presenter is built last in onCreateInit.
     */
    private IndexDepthThreeFourAdapter mAdapterLeft;
    private SpellingWordsAdapter mAdapterRight;
    /**
     * Set by setLeftData; onLeftItemClick reads it without a null check, so left clicks rely on
     * data having arrived.
     */
    private IndexLevel3Bean mLeftData;
    private String relPathImg;
    private IndexDepthThreePresenter presenter;
    /**
     * Item list of the currently selected depth-three child; handleIdiomsData does nothing while
     * it is null.
     */
    private List<IndexLevel3ItemBean> mTabsLevel3Data;
    /**
     * Tab labels in the same order as the tabs were added, so a tab index is also an index into
     * this list.
     */
    private List<String> mCurrentTabList;
    /**
     * Word model last shown through handleIdiomsData; both sync handlers return early while it is
     * null or empty.
     */
    private WordListModel mCurrentWords;

    /**
     * For example, start(ctx, "1", 4, name) opens the screen with tabs, the pinyin guide setup and
     * depth "3".
     */
    public static void start(Context context, String loadType, int level,String typeName) {
        Intent intent = new Intent(context, DepthThreeFourActivity.class);
        intent.putExtra(KEY_LOAD_TYPE, loadType);
        intent.putExtra(KEY_LEVEL, level);
        intent.putExtra(KEY_TYPE_NAME,typeName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);

        // Must be read before initListView, which passes it to both adapters.
        relPathImg = DictServiceFactory.getFactory().getDataApi(this).getRefPath("image");
        mLoadType = getIntent().getStringExtra(KEY_LOAD_TYPE);
        mLevel = getIntent().getIntExtra(KEY_LEVEL, 0);
        mTypeName = getIntent().getStringExtra(KEY_TYPE_NAME);

        // Runs after the extras are read, because the adapter options depend on getLoadType().
        initListView();
        initOverlayImgResource();

        if (hasTabLayout()) {
            mTabLayout.setVisibility(View.VISIBLE);
            initTabLayout();
        } else {
            mTabLayout.setVisibility(View.GONE);
        }

        // An empty or missing type name keeps whatever title the toolbar already has.
        if(!TextUtils.isEmpty(mTypeName)){
            mTitleBar.setTitle(CommonUtils.getIndexDisplayTitle(mTypeName));
        }

        // Created after all views, adapters and listeners are ready, since its callbacks touch
        // them directly.
        presenter = new IndexDepthThreePresenterImpl(this);
        presenter.getLeftData();
    }

    // 引导页
    private String mGuideKey = "show_index_pinyin_guide";
    /**
     * Set to true only at the end of initOverlayImgResource's setup branch; setRightData will not
     * show the guide while it is false.
     */
    private boolean mGuideSetUp;

    @BindView(R.id.spacer)
    LoadingView mLoadingView;

    @BindView(R.id.tv_strokes_pre_title)
    ImageView mOverlayIv;

    @BindView(R.id.tv_radical_content)
    View mReadGuideView;

    @BindView(R.id.tv_strokes_content)
    ImageView mDismissBtnIv;

    /**
     * Maps the load type to a guide: "1" gives the pinyin guide, "4" the bushou guide, and "2" the
     * bushou guide only when the type name contains the bushou string resource. Any other case,
     * such as load type "2" with an empty name or load type "3", hides the view and returns before
     * mGuideSetUp is set, so the guide can never appear for it. For the kept cases, mGuideKey
     * picks which preference remembers the dismissal.
     */
    private void initOverlayImgResource() {
        // 设置导读界面是否显示

        if (TextUtils.isEmpty(mLoadType)) {
            mReadGuideView.setVisibility(View.GONE);
        } else {

            int type = 0;
            if ("1".equals(mLoadType)) {
                type = 1;
            } else if ("4".equals(mLoadType)) {
                type = 4;
            } else if ("2".equals(mLoadType)) {
                if (TextUtils.isEmpty(mTypeName)) {
                    mReadGuideView.setVisibility(View.GONE);
                    return;
                }
                if (mTypeName.contains(getString(R.string.dict_search_item_bs))) {
                    type = 4;
                } else {
                    mReadGuideView.setVisibility(View.GONE);
                    return;
                }
            } else {
                mReadGuideView.setVisibility(View.GONE);
                return;
            }

            if (type == 4) {
                mGuideKey = "show_index_bushou_guide";
                mOverlayIv.setBackgroundResource(R.drawable.dict_icon_guide_index_bushou_bg);
            } else if (type == 1) {
                mGuideKey = "show_index_pinyin_guide";
                mOverlayIv.setBackgroundResource(R.drawable.dict_icon_guide_index_pinyin_bg);
            }

            // Dismissing stores true under the current key, so setRightData hides the guide for
            // that key from then on.
            mDismissBtnIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mReadGuideView.setVisibility(View.GONE);
                    mSharedPreferencesUtil.putBoolean(mGuideKey, true);
                }
            });
            mGuideSetUp = true;
        }
    }

    /**
     * 新学生词典或新小学生词典下，关闭正在显示的引导页并记录
     */
    private void hideGuide() {
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            // The dismissal is recorded only if the guide is actually showing, so pressing back
            // without seeing it does not mark it as seen.
            if (mReadGuideView != null && mReadGuideView.getVisibility() == View.VISIBLE) {
                mReadGuideView.setVisibility(View.GONE);
                mSharedPreferencesUtil.putBoolean(mGuideKey, true);
            }
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Keeps the failure layout hidden until the presenter reports an error.
        mLlCommonLoadFail.setVisibility(View.GONE);
    }

    private void initListView() {

        mAdapterLeft = new IndexDepthThreeFourAdapter(this);
        // The Olympics option is applied only together with load type "3".
        if(ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId() && "3".equals(getLoadType())){
            mAdapterLeft.setIsOlympicsSport(true);
        }
        if ("2".equals(getLoadType()) || "4".equals(getLoadType()) || "1".equals(getLoadType())) {
            mAdapterLeft.setNeedFaceFzXssk(true);
        }
        mAdapterLeft.setRealImagePath(relPathImg);
        mListViewLeft.setAdapter(mAdapterLeft);
        mListViewLeft.setAllItemCanOpen(true);
        mListViewLeft.setCanClickClose(true);
        mListViewLeft.setOpenAllItem(false);

        mAdapterRight = new SpellingWordsAdapter(this);
        // hasStartStroke is set on the left adapter, but only for these two dictionaries combined
        // with load type "2".
        if(ConfigProperty.getDictId() == DictionarySource.CHINESE_IDIOMS.getDictId() ||
                ConfigProperty.getDictId() == DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()){
            mAdapterRight.setGraviteLeft(true);
            if("2".equals(getLoadType())) {
                mAdapterLeft.hasStartStroke(true);
            }
        }
        mAdapterRight.setRealImagePath(relPathImg);

        mListViewLeft.setOnChildItemClickListener(new OnChildItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition) {
                // Reloads only when a different child is chosen or the right list is missing or
                // empty; tapping the selected child again while words are shown sends no new
                // request.
                if(mLeftData != null && mAdapterLeft != null){
                    if(mAdapterLeft.getSelectedGroupPos() != groupPosition || mAdapterLeft.getSelectedChildPos() != childPosition
                            || mAdapterRight == null || mAdapterRight.getData() == null || mAdapterRight.getData().size() <= 0){
                        onLeftItemClick(groupPosition,childPosition);
                    }
                }
            }
        });

        mListViewLeft.setOnParentItemClickListener(new OnParentItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Acts only on a closed group: it closes the others, selects the group's first
                // child, then after 100 ms scrolls the left list so the group's row is at the top.
                if(!mAdapterLeft.isItemOpening(position)) {
                    mAdapterLeft.clearAllOpenItem();
                    onLeftItemClick(position, 0);
                    mListViewLeft.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListViewLeft.setSelection(position);
                                }
                            });
                        }
                    },100);
                }
            }
        });

        mRightListView.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // mScrollingByUser stays true during touch scrolling and flinging; onTabSelected
                // reads it to ignore tab selections made by the scroll handler below.
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        mScrollingByUser = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        mScrollingByUser = true;
                        break;
                    case SCROLL_STATE_FLING:
                        mScrollingByUser = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onTabSelected sets this flag right after its own setSelection call; the next
                // onScroll clears it and returns, so the jump does not select a tab in return.
                if(mTabScrollByUser){
                    mTabScrollByUser = false;
                    return;
                }
                if(mCurrentTabList == null || mCurrentWords == null || mCurrentWords.getItems() == null || mCurrentWords.getItems().isEmpty()){
                    return;
                }
                List<WordListItemModel> items = mCurrentWords.getItems();
                // The first visible row position is used directly as an index into mCurrentWords'
                // items.
                WordListItemModel wordListItemModel = items.get(firstVisibleItem);
                String key = wordListItemModel.getPath();
                if(TextUtils.isEmpty(key)){
                    return;
                }
                // For example, a path "a/b/K" gives the key "K", which is compared with each tab
                // label; the first equal label's tab is selected.
                String[] split = key.split("/");
                String keyStr = "";
                if(split != null && split.length > 0){
                    keyStr = split[split.length - 1];
                }
                if(TextUtils.isEmpty(keyStr)){
                    return;
                }
                for(int i=0;i<mCurrentTabList.size();i++){
                    String s = mCurrentTabList.get(i);
                    if(keyStr.equals(s)){
                        mTabLayout.getTabAt(i).select();
                        break;
                    }
                }
            }
        });

        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position is handed to the presenter, which decides what opening a word
                // does.
                presenter.onRightItemClick(i);
            }
        });
    }


    private boolean mScrollingByUser;
    private boolean mTabScrollByUser;
    /**
     * Records the selection on the left adapter, then turns it into a seq range and asks the
     * presenter for right data. It returns true only when a depth-three child has no item list;
     * the callers shown ignore the result.
     */
    private boolean onLeftItemClick(int groupPosition,int childPosition){
        mAdapterLeft.setLastClickGroupPos(groupPosition);
        mAdapterLeft.setSelectedGroupPos(groupPosition);
        mAdapterLeft.setSelectedChildPos(childPosition);
        mAdapterLeft.notifyDataSetChanged();

        if (mLeftData.getDepth() == IndexLevel3Bean.DEPTH_THREE) {
            // Depth-three selections rebuild the tab bar from the child's key list every time.
            mTabLayout.removeAllTabs();
            IndexLevel3Bean.Level1 level1 = mLeftData.getList().get(groupPosition);
            if(level1 == null){
                return false;
            }
            IndexLevel3Bean.Level2 level2 = level1.getList().get(childPosition);
            List<IndexLevel3ItemBean> items = level2.getList();
            mTabsLevel3Data = items;
            // A child with no items resets the tab state and empties the right list without a
            // request.
            if(mTabsLevel3Data == null){
                mCurrentTabList = null;
                mCurrentWords = null;
                clearRightData();
                return true;
            }

            List<String> keyList = level2.getKeyList();
            mCurrentTabList = keyList;
            for (int i=0;i<keyList.size();i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(keyList.get(i)));
            }

            // The range runs from the first item's seq to the last item's seq plus its total; for
            // example items (seq 10, total 5) and (seq 15, total 8) give 10 to 23, a single item
            // (10, 5) gives 10 to 15, and an empty list sends 0 to 0.
            int seq = 0;
            int end = 0;
            if(items.size() == 1){
                seq = items.get(0).getSeq();
                end = seq + items.get(0).getTotal();
            }else if(items.size() > 1) {
                seq = items.get(0).getSeq();
                end = items.get(items.size() - 1).getSeq() + items.get(items.size() - 1).getTotal();
            }
            presenter.getRightData(seq,end);
        } else if (mLeftData.getDepth() == IndexLevel3Bean.DEPTH_TWO) {
            IndexLevel3Bean.Level1 level1 = mLeftData.getList().get(groupPosition);
            if(level1 == null){
                return false;
            }
            List<IndexLevel3ItemBean> level1List = level1.getItemList();
            int seq = level1List.get(childPosition).getSeq();
            int end = seq + level1List.get(childPosition).getTotal();
            presenter.getRightData(seq, end);
        }

        return false;
    }

    /**
     * Registered only when hasTabLayout is true. Choosing a tab scrolls the right list to the
     * first word whose path ends in that tab's label and sets mTabScrollByUser so the resulting
     * onScroll is skipped; selections made while the user is scrolling are ignored.
     */
    private void initTabLayout(){
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(mCurrentWords == null || mCurrentWords == null || mScrollingByUser){
                    return;
                }
                // Indexes mCurrentTabList, which matches the tab order built in onLeftItemClick.
                int position = mTabLayout.getSelectedTabPosition();
                String tabStr = mCurrentTabList.get(position);
                List<WordListItemModel> words = mCurrentWords.getItems();
                if(words == null){
                    return;
                }
                for(int i=0;i<words.size();i++){
                    WordListItemModel wordListItemModel = words.get(i);
                    if(wordListItemModel == null){
                        continue;
                    }
                    String path = wordListItemModel.getPath();
                    if(TextUtils.isEmpty(path)){
                        continue;
                    }
                    String[] split = path.split("/");
                    if(split == null || split.length <= 0){
                        continue;
                    }
                    String s = split[split.length - 1];
                    if(s.equals(tabStr)){
                        mRightListView.setSelection(i);
                        mTabScrollByUser = true;
                        break;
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
    public void onRefresh() {
        showRetryLayout(false);
        presenter.getLeftData();
    }

    /**
     * Level 3 gives false; any other level, including 4 and the default 0, gives true.
     */
    public boolean hasTabLayout(){
        boolean hasTabLayout = true;
        if(mLevel == 3){
            hasTabLayout = false;
        }else if(mLevel == 4){
            hasTabLayout = true;
        }
        return  hasTabLayout;
    }

    /**
     * Shows the words, then after 100 ms, once the rows are laid out, sets a height on the
     * adapter's trailing empty item. The height is the space from the last visible row's top to
     * the screen height, plus row heights for the rows the last tab group cannot fill. Without the
     * right list data or a current tab item list, nothing is shown.
     */
    private void handleIdiomsData(final WordListModel result){
        if(result != null && mTabsLevel3Data != null){
            mCurrentWords = result;

            mAdapterRight.resetEmptyItem();
            mAdapterRight.setData(result);
            mRightListView.setAdapter(mAdapterRight);
            mRightListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mRightListView == null || result == null || mAdapterRight == null){
                        return;
                    }
                    int last = mRightListView.getLastVisiblePosition();
                    int first = mRightListView.getFirstVisiblePosition();
                    int size = result.getItems().size();
                    int visiableSize = last - first + 1;
                    // Case where the list is longer than the visible rows and the last group is
                    // shorter than one screen. Example: screen 1920, last visible row at y 1700,
                    // 10 visible rows, last group total 3 and row height 100 give emptyCount 6 and
                    // a height of 220 + 600 = 820.
                    if(last - first + 1 < size){
                        IndexLevel3ItemBean itemsBean = mTabsLevel3Data.get(mTabsLevel3Data.size() - 1);
                        if(itemsBean != null && itemsBean.getTotal() < visiableSize){
                            View childView = mRightListView.getChildAt(last);
                            if(childView != null){
                                int[] location = new int[2];
                                childView.getLocationOnScreen(location);
                                int y = location[1];
                                int screenHeight = ScreenUitls.getScreenHeight(DepthThreeFourActivity.this);
                                int lastHeight = screenHeight - y;
                                int emptyCount = visiableSize - itemsBean.getTotal() - 1;
                                int emptyHeights = mRightListView.getChildAt(0).getHeight() * emptyCount;
                                lastHeight = lastHeight + emptyHeights;
                                mAdapterRight.setEmptyItemHeight(lastHeight);
                            }
                        }
                    }else{
                        // Case where every item fits on screen; it needs more than one tab group.
                        // Example: 8 visible rows, last group total 3, row at y 1500, screen 1920
                        // and height 100 give emptyCount 5 and 420 + 400 = 820.
                        if(mRightListView == null || mTabsLevel3Data == null
                                || mAdapterRight == null || mTabsLevel3Data.size() <= 1){
                            return;
                        }
                        int emptyCount = 0;
                        IndexLevel3ItemBean itemsBean = mTabsLevel3Data.get(mTabsLevel3Data.size() - 1);
                        emptyCount = visiableSize - itemsBean.getTotal();
                        View childView = mRightListView.getChildAt(last);
                        if(childView != null){
                            int[] location = new int[2];
                            childView.getLocationOnScreen(location);
                            int y = location[1];
                            int screenHeight = ScreenUitls.getScreenHeight(DepthThreeFourActivity.this);
                            int lastHeight = screenHeight - y;
                            lastHeight = lastHeight + ((emptyCount-1) * mRightListView.getChildAt(0).getMeasuredHeight());
                            mAdapterRight.setEmptyItemHeight(lastHeight);
                        }
                    }
                }
            },100);
        }
    }

    @Override
    public void onBackPressed() {
        // The guide's dismissal is saved before super finishes the activity.
        hideGuide();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base teardown; the null check covers the case where
        // onCreateInit never created it.
        super.onDestroy();
        if(presenter != null){
            presenter.onDestroy();
        }
    }
}
