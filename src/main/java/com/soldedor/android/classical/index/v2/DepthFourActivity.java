/*
 * Shows a two-pane index screen: a left list of groups (or a flat list) and a right grid of words
 * for the chosen range, with optional tab strips on top. onCreateInit reads the launch extras,
 * builds the left adapter and asks the presenter for left data. setLeftData then selects the first
 * entry, and onLeftItemClick or onLeftClickNoHeader asks for right data as a seq range.
 * setRightData builds the tabs first and then the grid, because initRightData reads the first tab
 * to pick the default slice. mTempWrapHeadList holds the full word list with heads; mSubList is
 * the slice of it that is shown, and the tab listeners and scroll listener all update it.
 */
package com.soldedor.android.classical.index.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Bean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3ItemBean;
import com.soldedor.android.classical.datastore.bean.IndexLevel3Model;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListItemModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.index.Adapter.IndexDepthThreeFourAdapter;
import com.soldedor.android.classical.index.presenter.IndexDepthThreePresenter;
import com.soldedor.android.classical.index.presenter.IndexDepthThreePresenterImpl;
import com.soldedor.android.classical.index.v2.adapter.DepthFourNoHeadAdapter;
import com.soldedor.android.classical.index.v2.adapter.DepthFourRightAdapter;
import com.soldedor.android.classical.index.v2.utils.DepthUtils;
import com.soldedor.android.classical.index.view.ExpandListView;
import com.soldedor.android.classical.index.view.FlowTabView;
import com.soldedor.android.classical.index.view.OnChildItemClickListener;
import com.soldedor.android.classical.index.view.OnParentItemClickListener;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.soldedor.android.classical.view.xtablayout.XTabLayout;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.appfactory.demo.R;

import java.util.List;

/**
 * 目录第三，四级
 */
public class DepthFourActivity extends DictWrapActivity implements IndexDepthThreePresenter.View {
  /**
   * Extra keys written by start and read back in onCreateInit. A missing extra falls back to null
   * for strings, 0 for level and tab type, and -1 for jump type.
   */
  private static final String KEY_LOAD_TYPE = "key_load_type";
  private static final String KEY_LEVEL = "key_level";
  private static final String KEY_TYPE = "KEY_TYPE";
  private static final String KEY_TYPE_NAME = "key_type_name";
  //tab 类型
  private static final String KEY_TAB_TYPE = "key_tab_type";
  //跳转类型
  private static final String KEY_JUMP_TYPE = "key_jump_type";

  private final String TAG = DepthFourActivity.class.getSimpleName();

  /**
   * Wrapping tab strip used when mTabType is 2. Its tab texts pick the slice in mSubList and are
   * kept in step with scrolling.
   */
  @BindView(R.id.tv_permission_setting)
  FlowTabView mFlowTabView;

  /**
   * Right-hand grid of words. When it has more than one column, initRightData overrides its width.
   */
  @BindView(com.soldedor.android.classical.R.id.select_dialog_listview)
  RecyclerView mRvRight;

  /**
   * Left list. Its adapter is mAdapterLeft (grouped) or mAdapterLeftNoHeader (flat), chosen by
   * needConvertLeftData.
   */
  @BindView(R.id.iv_flash)
  ExpandListView mListViewLeft;
  /**
   * Made visible only for the idioms and modern Chinese dictionaries, or for classical stroke
   * mode, in initRightData.
   */
  @BindView(R.id.title_bar)
  View mDivider;
  /**
   * Stays hidden until setLeftData receives a non-null result.
   */
  @BindView(R.id.swich_display_result)
  View mLeftDivider;
  /**
   * showRetryLayout toggles this, always with the opposite visibility to mLlContent.
   */
  @BindView(com.soldedor.android.classical.R.id.ll_cancle_layout)
  LinearLayout mLlCommonLoadFail;
  @BindView(com.soldedor.android.classical.R.id.spacer)
  LoadingView mLoadingView;
  /**
   * Close button of the guide overlay. initOverlayImgResource gives it a click listener only for a
   * supported load type, and setRightData checks that listener before it shows the guide.
   */
  @BindView(R.id.tv_strokes_content)
  ImageView mDismissBtnIv;
  @BindView(com.soldedor.android.classical.R.id.tv_strokes_pre_title)
  ImageView mOverlayIv;
  /**
   * Container of the guide overlay. It is hidden by dismissal, by back press and by the rules in
   * setRightData.
   */
  @BindView(R.id.tv_radical_content)
  View mReadGuideView;
  @BindView(R.id.tv_btn_take_word)
  RelativeLayout mLlContent;
  @BindView(com.nd.pbl.pblcomponent.R.id.AR_FILL)
  CommonToolBar mTitleBar;
  /**
   * Scrollable tab bar used when mTabType is 1. Its tabs come from the key list of the current
   * Level2 entry.
   */
  @BindView(R.id.tv_permission_warning)
  XTabLayout mTabLayout;

  /**
   * Width left over for the right grid. getLayoutSpanCount reads it only once to choose between 3
   * and 4 columns, so it must be set before the first call to that method, which initRightData
   * does.
   */
  private int mRvRightWidthPx;
  private IndexDepthThreePresenter presenter;
  /**
   * Group and child picked last by onLeftItemClick. initFlowTabView reads them to rebuild the
   * XTabLayout for the same Level2 entry when right data arrives.
   */
  private int mCurGroupPos = 0;
  private int mCurChildPos = 0;
  private String mLoadType;// "0":词头     "1":拼音(首字母)  ，  "2":笔画，    "3":诗名首字     "4":部首
  private int mLevel;// 3 , 4
  private int mTabType;// 1:最新等级 ,  2:字集  ，  0:不用
  private String mTypeName;
  private DepthFourRightAdapter mRightAdapter;
  /**
   * 0 means the column count has not been worked out yet. After the first call to
   * getLayoutSpanCount it holds the cached result.
   */
  private int mGridLayoutSpanCount = 0;
  private boolean mScrollingByUser;
  /**
   * Set just before the scroll listener selects an XTabLayout tab, so the tab listener does not
   * scroll the list back. The listener clears it once.
   */
  private boolean mTabScrollByUser;
  /**
   * Grouped left data (IndexLevel3Bean); mLeftDataNoHeader below is the flat form.
   */
  private IndexLevel3Bean mLeftData;
  private IndexLevel3Model mLeftDataNoHeader;
  private IndexDepthThreeFourAdapter mAdapterLeft;
  private DepthFourNoHeadAdapter mAdapterLeftNoHeader;
  /**
   * True only for the classical Chinese dictionary opened by strokes. It switches the left side to
   * flat mode and changes how tabs, slices and heads are built.
   */
  private boolean mIsWywStroke = false;
  /**
   * Slice of mTempWrapHeadList shown for the selected tab. It is handed to the right adapter and
   * read by the span lookup.
   */
  List<WordListItemModel> mSubList;
  /**
   * Full right-hand list with head entries inserted by DepthUtils.getWrapHeadList. It is rebuilt
   * on each right result.
   */
  List<WordListItemModel> mTempWrapHeadList;
  private GridLayoutManager mGridLayoutManager;
  /**
   * Radical stroke tables. They are loaded only in radical mode and are always passed together to
   * the DepthUtils radical helpers.
   */
  private int[] mRadicalMinValues;
  private String[] mRadicalTypes;
  /**
   * Preference key that is set to true once the guide is dismissed. initOverlayImgResource picks
   * the key per load type, and setRightData reads it.
   */
  private String mGuideKey = "show_index_pinyin_guide";
  /**
   * Default -1. The value 5 turns on radical mode, see isRadicalType.
   */
  private int mJumpType;
  private String relPathImg;
  /**
   * Starts at 0, so a selection event for tab 0 is ignored until some other tab has been selected.
   */
  private int mTabLayoutLastSelectedPos;

  @Override
  protected int getLayout() {
    return com.soldedor.android.classical.R.layout.activity_index_depth_four;
  }

  /**
   * @param loadType 加载类型 "0":词头     "1":拼音(首字母)  ，  "2":笔画，    "3":诗名首字     "4":部首
   * @param level    3， 4
   * @param tabType  1:最新等级 ,  2:字集  ，  0:不用
   */
  public static void start(Context context, String loadType,
                           int level, String typeName, int tabType, int jumpType) {
    // Packs the arguments into the extras that onCreateInit reads. typeName becomes the toolbar
    // title, and a jumpType of 5 turns on radical mode.
    Intent intent = new Intent(context, DepthFourActivity.class);
    intent.putExtra(KEY_LOAD_TYPE, loadType);
    intent.putExtra(KEY_LEVEL, level);
    intent.putExtra(KEY_TYPE_NAME, typeName);
    intent.putExtra(KEY_TAB_TYPE, tabType);
    intent.putExtra(KEY_JUMP_TYPE, jumpType);
    context.startActivity(intent);
  }

  @Override
  protected void onCreateInit(Bundle savedInstanceState) {
    super.onCreateInit(savedInstanceState);
    // Image root path, passed to the grouped left adapter in initListView, so it must be fetched
    // before that call.
    relPathImg = DictServiceFactory.getFactory().getDataApi(this).getRefPath("image");
    // 先隐藏左侧分割线，左侧数据加载后再显示
    mLeftDivider.setVisibility(View.GONE);
    mLoadType = getIntent().getStringExtra(KEY_LOAD_TYPE);
    // A missing level gives 0, and getDepth then reports "3", the same as level 4.
    mLevel = getIntent().getIntExtra(KEY_LEVEL, 0);
    mTypeName = getIntent().getStringExtra(KEY_TYPE_NAME);
    mTabType = getIntent().getIntExtra(KEY_TAB_TYPE, 0);
    mJumpType = getIntent().getIntExtra(KEY_JUMP_TYPE, -1);

    if (!TextUtils.isEmpty(mTypeName)) {
      mTitleBar.setTitle(CommonUtils.getIndexDisplayTitle(mTypeName));
    }

    // Must run before initListView, because needConvertLeftData depends on mIsWywStroke to choose
    // the left adapter.
    if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
        && "2".equals(getLoadType())) {
      //文言文词典从笔画进入
      mIsWywStroke = true;
    }

    if (isRadicalType()) {
      mRadicalTypes = getResources().getStringArray(com.soldedor.android.classical.R.array.dict_radical_types);
      mRadicalMinValues = getResources().getIntArray(com.soldedor.android.classical.R.array.dict_radical_types_min_value);
    }

    initListView();//左侧列表
    initOverlayImgResource();

    // Created after the adapters exist, so that a left-data callback from the presenter always
    // finds an adapter to fill.
    presenter = new IndexDepthThreePresenterImpl(this);
    presenter.getLeftData();//获取左侧数据
  }

  /**
   * 更改弹出层的image
   */
  private void initOverlayImgResource() {
    // Only load type "4", load type "1", and load type "2" with a type name containing the radical
    // string set up the guide and its close listener. Every other case hides the overlay and
    // returns with no listener attached. For example, load type "2" with a plain stroke title
    // hides the guide.
    if (TextUtils.isEmpty(mLoadType)) {
      mReadGuideView.setVisibility(View.GONE);
      return;
    } else if ("4".equals(mLoadType)) {//部首
      mGuideKey = "show_index_bushou_guide";
      mOverlayIv.setBackgroundResource(com.soldedor.android.classical.R.drawable.dict_icon_guide_index_bushou_bg);
    } else if ("1".equals(mLoadType)) {//拼音
      mGuideKey = "show_index_pinyin_guide";
      mOverlayIv.setBackgroundResource(com.soldedor.android.classical.R.drawable.dict_icon_guide_index_pinyin_bg);
    } else if ("2".equals(mLoadType)) {//笔画
      if (TextUtils.isEmpty(mTypeName)) {
        mReadGuideView.setVisibility(View.GONE);
        return;
      }
      if (!mTypeName.contains(getString(com.soldedor.android.classical.R.string.dict_search_item_bs))) {
        mReadGuideView.setVisibility(View.GONE);
        return;
      }
      mGuideKey = "show_index_bushou_guide";
      mOverlayIv.setBackgroundResource(com.soldedor.android.classical.R.drawable.dict_icon_guide_index_bushou_bg);
    } else {
      mReadGuideView.setVisibility(View.GONE);
      return;
    }
    // Dismissing hides the overlay and stores true under mGuideKey, so setRightData keeps the
    // guide hidden from then on.
    mDismissBtnIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mReadGuideView.setVisibility(View.GONE);
        mSharedPreferencesUtil.putBoolean(mGuideKey, true);
      }
    });
  }

  private void hideGuide() {
    // On back press in the two school dictionaries, a guide that is still showing is treated as
    // seen and is not shown again.
    if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
        || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
      //小学生和初高中，弹出guide点返回键返回，也保存在本地，不在弹出
      if (mReadGuideView != null && mReadGuideView.getVisibility() == View.VISIBLE) {
        mReadGuideView.setVisibility(View.GONE);
        mSharedPreferencesUtil.putBoolean(mGuideKey, true);
      }
    }
  }

  /**
   * 初始化左侧数据
   */
  private void initListView() {
    // Grouped mode gets an expandable adapter at once. Flat mode only creates its adapter here;
    // setLeftData attaches it once data arrives.
    if (needConvertLeftData()) {
      mAdapterLeft = new IndexDepthThreeFourAdapter(this);
      mAdapterLeft.setRealImagePath(relPathImg);
      mListViewLeft.setAdapter(mAdapterLeft);
      // Any group may open, clicking an open group closes it, and none starts open; setLeftData
      // later opens group 0.
      mListViewLeft.setAllItemCanOpen(true);
      mListViewLeft.setCanClickClose(true);
      mListViewLeft.setOpenAllItem(false);

      // The starting-stroke marker is used only for the modern Chinese and idioms dictionaries in
      // stroke mode.
      if ((ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()
          || ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId())
          && getLoadType().equals("2")) {
        mAdapterLeft.hasStartStroke(true);
      }
      if ("2".equals(getLoadType())
          || "4".equals(getLoadType())
          || "1".equals(getLoadType())) {
        mAdapterLeft.setNeedFaceFzXssk(true);
      }
    } else {
      mAdapterLeftNoHeader = new DepthFourNoHeadAdapter(this);
    }
    // Child clicks are ignored on fast repeats, in flat mode and before data arrives. Clicking the
    // child that is already selected does not fetch again.
    mListViewLeft.setOnChildItemClickListener(new OnChildItemClickListener() {
      @Override
      public void onItemClick(View view, int groupPosition, final int childPosition) {
        if (CommonUtils.isFastClick()) {
          return;
        }

        if (!needConvertLeftData()) {
          return;
        }

        if (mLeftData == null || mAdapterLeft == null) {
          return;
        }

        if (mAdapterLeft.getSelectedChildPos() != childPosition
            || mAdapterLeft.getSelectedGroupPos() != groupPosition) {
          onLeftItemClick(groupPosition, childPosition);
        }
      }

    });
    // In flat mode a parent click selects that row if it is not already selected. In grouped mode
    // a closed group is opened alone and its first child is selected.
    mListViewLeft.setOnParentItemClickListener(new OnParentItemClickListener() {
      @Override
      public void onItemClick(View view, final int position) {
        if (CommonUtils.isFastClick()) {
          return;
        }

        //无二级选项
        if (!needConvertLeftData()) {
          if (mAdapterLeftNoHeader == null) {
            return;
          }

          if (mAdapterLeftNoHeader.getSelectParentPos() != position) {
            onLeftClickNoHeader(position);
          }
          return;
        }

        // An open group is skipped here and left to the list's own click-to-close handling
        // configured above.
        if (!mAdapterLeft.isItemOpening(position)) {
          mAdapterLeft.clearAllOpenItem();
          onLeftItemClick(position, 0);
          // 点击打开下一层后，滚动到该标题
          mListViewLeft.post(new Runnable() {
            @Override
            public void run() {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  mListViewLeft.setSelection(position);
                }
              });
            }
          });
        }
      }
    });
  }

  /**
   * 左侧的相应
   */
  private void onLeftClickNoHeader(int position) {
    // An index past the end of the flat items is silently ignored. For example, position 0 on an
    // empty list returns here.
    if (mAdapterLeftNoHeader == null
        || mLeftDataNoHeader == null
        || mLeftDataNoHeader.getItems() == null
        || mLeftDataNoHeader.getItems().size() <= position) {
      return;
    }
    mAdapterLeftNoHeader.setSelectedParentPos(position);
    IndexLevel3ItemBean indexLevel3ItemBean = mLeftDataNoHeader.getItems().get(position);
    // Requests the range [seq, seq + total). For example, seq 120 with total 30 asks for 120 to
    // 150.
    presenter.getRightData(indexLevel3ItemBean.getSeq(),
        indexLevel3ItemBean.getSeq() + indexLevel3ItemBean.getTotal());
    mAdapterLeftNoHeader.notifyDataSetChanged();
  }

  private boolean onLeftItemClick(int groupPosition, int childPosition) {
    // Saved so that initFlowTabView can build the XTabLayout for this same entry when the right
    // data returns.
    mCurGroupPos = groupPosition;
    mCurChildPos = childPosition;

    // 需要锁定二级标题时,才需要 设置此参数
    mAdapterLeft.setLastClickGroupPos(groupPosition);
    mAdapterLeft.setSelectedGroupPos(groupPosition);
    mAdapterLeft.setSelectedChildPos(childPosition);
    mAdapterLeft.notifyDataSetChanged();
    // Old words are cleared before the new request, so they do not stay visible while it loads.
    if (mRightAdapter != null) {
      mRightAdapter.clearData();
    }

    // The range runs from the first item's seq to the last item's seq + total. For example, items
    // (seq 10, total 5) and (seq 15, total 8) give 10 to 23. An empty list sends 0 to 0. The
    // return value is ignored by every caller shown.
    if (mLeftData.getDepth() == IndexLevel3Bean.DEPTH_THREE) {
      IndexLevel3Bean.Level1 level1 = mLeftData.getList().get(groupPosition);
      if (level1 != null) {
        IndexLevel3Bean.Level2 level2 = level1.getList().get(childPosition);
        List<IndexLevel3ItemBean> list = level2.getList();
        if (list == null) {
          //二级TabLayout 无数据,在getRightData里的回调里更新
          return true;
        }
        int start = 0;
        int end = 0;
        if (list.size() == 1) {
          start = list.get(0).getSeq();
          end = start + list.get(0).getTotal();
        } else if (list.size() > 1) {
          start = list.get(0).getSeq();
          end = list.get(list.size() - 1).getSeq() + list.get(list.size() - 1).getTotal();
        }
        //二级TabLayout 在getRightData里的回调里更新
        presenter.getRightData(start, end);
      }

    } else if (mLeftData.getDepth() == IndexLevel3Bean.DEPTH_TWO) {
      // In a two-level tree the clicked child maps directly to one item's own range.
      IndexLevel3Bean.Level1 level1 = mLeftData.getList().get(groupPosition);
      if (level1 != null) {
        List<IndexLevel3ItemBean> itemList = level1.getItemList();
        int start = itemList.get(childPosition).getSeq();
        int end = start + itemList.get(childPosition).getTotal();
        presenter.getRightData(start, end);
      }
    }
    return false;
  }

  /**
   * 是不是部首
   */
  public boolean isRadicalType() {
    // Radical mode is decided by the jump type, not by load type "4".
    return mJumpType == 5;
  }

  /**
   * 文言文笔画或部首时，需要检查拼音文本的左边距
   */
  public boolean needCheckPinyinTextMargin() {
    return isWywStroke() || isRadicalType();
  }

  @Override
  protected void afterCreate(Bundle savedInstanceState) {
    super.afterCreate(savedInstanceState);
    mLlCommonLoadFail.setVisibility(View.GONE);
  }

  @Override
  public boolean isWywStroke() {
    return mIsWywStroke;
  }

  @Override
  public String getLoadType() {
    return mLoadType;
  }

  @Override
  public CommandTransfer getCommandTransfer() {
    return this;
  }

  @Override
  public void showLoadingDialog(boolean show) {
    if (show) {
      mLoadingView.setVisibility(View.VISIBLE);
    } else {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showRetryLayout(boolean show) {
    // INVISIBLE, not GONE, keeps the content's space in the layout while the retry view shows.
    if (show) {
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
   * Accepts three shapes of result. A null result changes nothing, and the left divider stays
   * hidden. Each branch fills the matching adapter and selects its first entry, which starts the
   * first right-hand request.
   */
  @Override
  public <T> void setLeftData(T result) {
    if (result != null) {
      mLeftDivider.setVisibility(View.VISIBLE);

      if (result instanceof IndexLevel3Bean) {
        // Only used in grouped mode, because mAdapterLeft exists only when needConvertLeftData was
        // true.
        if (mAdapterLeft != null) {
          mLeftData = (IndexLevel3Bean) result;
          mAdapterLeft.setData(mLeftData);
          mListViewLeft.setAdapter(mAdapterLeft);
          mListViewLeft.setDefaultOpenItemPosition(0);
          onLeftItemClick(0, 0);
        }
      } else if (result instanceof IndexLevel3Model) {
        // The data is stored even when no flat adapter exists, but it is shown only when one does.
        mLeftDataNoHeader = (IndexLevel3Model) result;
        if (mAdapterLeftNoHeader != null) {
          mAdapterLeftNoHeader.setData(mLeftDataNoHeader);
          mListViewLeft.setAdapter(mAdapterLeftNoHeader);
          onLeftClickNoHeader(0);
        }
      }
      //拼音特殊处理，json和部首对应一样，但是和拼音不一样
      else if (result instanceof IndexLevelModel) {
        // Pinyin data is converted by a JSON round trip into IndexLevel3Model, so fields with
        // matching names carry over. A null conversion leaves the previous data in place.
        String json = JsonUtil.toJson(result);
        IndexLevel3Model pinyinLeftDataNoHeader = JsonUtil.fromJson(json, IndexLevel3Model.class);
        if (pinyinLeftDataNoHeader != null) {
          mLeftDataNoHeader = pinyinLeftDataNoHeader;
          if (mAdapterLeftNoHeader != null) {
            mAdapterLeftNoHeader.setData(mLeftDataNoHeader);
            mListViewLeft.setAdapter(mAdapterLeftNoHeader);
            onLeftClickNoHeader(0);
          }
        }
      }
    }
  }

  /**
   * The guide shows only if it has not been dismissed, the dictionary is one of the two school
   * ones, and initOverlayImgResource attached a close listener. A result that is not a
   * WordListModel is ignored; a null result clears the right side.
   */
  @Override
  public <T> void setRightData(T result) {
    if (result != null) {
      if (result instanceof WordListModel) {
        boolean show_guide_index_bushou = mSharedPreferencesUtil.getBoolean(mGuideKey, false);
        if (show_guide_index_bushou) {
          mReadGuideView.setVisibility(View.GONE);
        } else {
          //只有初高中和小学生的第一次用户可以显示弹窗的引导
          if ((ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
              || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId())
              && mDismissBtnIv.hasOnClickListeners()) {
            mReadGuideView.setVisibility(View.VISIBLE);
          } else {
            mReadGuideView.setVisibility(View.GONE);
          }
        }
        WordListModel model = (WordListModel) result;
        // Tabs come first, because initRightData reads the first tab's text to pick the default
        // slice.
        initFlowTabView(model);
        initRightData(model);
      }
    } else {
      clearRightData();
    }
  }

  /**
   * In the idioms, modern Chinese, classical stroke and radical cases the heads are wrapped with
   * argument 1; all other cases use 0.
   */
  private void initRightData(WordListModel model) {
    if (model != null && model.getItems() != null) {
      List<WordListItemModel> wordListItemModels = model.getItems();
      if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()
          || ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()
          || mIsWywStroke) {
        mDivider.setVisibility(View.VISIBLE);
        mTempWrapHeadList = DepthUtils.getWrapHeadList(wordListItemModels, 1);
      } else if (isRadicalType()) {
        mTempWrapHeadList = DepthUtils.getWrapHeadList(wordListItemModels, 1);
      } else {
        mTempWrapHeadList = DepthUtils.getWrapHeadList(wordListItemModels, 0);
      }

      // The adapter and grid manager are built only once, on the first result. Later results reuse
      // them and only swap data.
      if (mRightAdapter == null) {
        mRightAdapter = new DepthFourRightAdapter(this, mTempWrapHeadList);
        //左侧列表及边距所占的宽度
        int rvLeftWidth = getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_index_left_item_width) + getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_index_four_rv_margin) * 2 + getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.index_divide_width);
        int rvRightNeedWidthPx = ScreenUitls.getScreenWidth(this) - rvLeftWidth;
        mRvRightWidthPx = rvRightNeedWidthPx;
        //多列时按列数设置右侧列表的宽度
        if (getLayoutSpanCount() > 1) {
          RelativeLayout.LayoutParams rvRightLp = (RelativeLayout.LayoutParams) mRvRight.getLayoutParams();
          rvRightLp.width = getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_index_four_item_square_total) * getLayoutSpanCount();
          mRvRight.setLayoutParams(rvRightLp);
          if ((rvRightNeedWidthPx - getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_index_four_item_square_total) * 4) > 1) {
            //还有剩余空间时，头部向两侧各伸出一半
            mRightAdapter.setHeadClipMargin(-(rvRightNeedWidthPx - getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_index_four_item_square_total) * 4) / 2);
          }
        }

        mGridLayoutManager = new GridLayoutManager(this, getLayoutSpanCount());
        mRightAdapter.setloadType(getLoadType());
        mRightAdapter.setLayoutSpanCoutnt(getLayoutSpanCount());
        mRvRight.setLayoutManager(mGridLayoutManager);
        mRightAdapter.setIsRadical(isRadicalType());
        mRightAdapter.setCheckPinyinTextMargin(needCheckPinyinTextMargin());

        if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()
            || ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()) {
          mRightAdapter.setGravityLeft(true);
        }
      }

      //按第一个tab取默认显示的数据
      if (mIsWywStroke) {
        List<String> tabList = mFlowTabView.getTabData();
        if (tabList != null && !tabList.isEmpty()) {
          mSubList = DepthUtils.getStrokeList(tabList.get(0), mTempWrapHeadList);
        }
      } else if (isRadicalType()) {
        //部首是特殊的
        WordListItemModel wordListItemModel = mTempWrapHeadList.get(0);
        if (wordListItemModel != null) {
          String strokes = wordListItemModel.getSection_value();
          String sub = strokes.substring(0, strokes.indexOf("画"));
          int section = Integer.valueOf(sub.toString().trim());

          if (section >= 0 && section <= 4) {
            mSubList = DepthUtils.getRadicalList(0, 4, mTempWrapHeadList);
          } else if (section >= 5 && section <= 9) {
            mSubList = DepthUtils.getRadicalList(5, 9, mTempWrapHeadList);
          } else if (section >= 10 && section <= 14) {
            mSubList = DepthUtils.getRadicalList(10, 14, mTempWrapHeadList);
          } else {
            mSubList = DepthUtils.getRadicalList(15, 0, mTempWrapHeadList);
          }
        }

      } else if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()
          || ConfigProperty.getDictId() == DictionarySource.MODERN_CHINESE.getDictId()) {
        CharSequence text = mTabLayout.getTabAt(0).getText();
        if (!TextUtils.isEmpty(text)) {
          mSubList = DepthUtils.getWordList(text.toString(), mTempWrapHeadList);
        }
      } else {
        List<String> tabList = mFlowTabView.getTabData();
        if (tabList != null && !tabList.isEmpty()) {
          mSubList = DepthUtils.getPinyinList(tabList.get(0), mTempWrapHeadList);
        }
      }

      // Positions past the end of mSubList take a full row. Heads take a full row only in radical
      // and classical stroke modes; otherwise every cell takes 1 column. For example, with 4
      // columns a radical head spans all 4.
      mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        private WordListItemModel itemTemp;

        @Override
        public int getSpanSize(int position) {
          if (position >= mSubList.size()) {
            return getLayoutSpanCount();
          } else {
            itemTemp = mSubList.get(position);
            if (itemTemp.getSection_type() == DepthUtils.SECTION_TYPE_HEAD) {
              if (!isRadicalType() && !mIsWywStroke) {
                return 1;
              }
              //部首和文言文笔画的标题独占一行
              return getLayoutSpanCount();
            }
            return 1;
          }
        }
      });
      // The slice is handed over and the adapter is reattached on every result, then the tab
      // listeners are registered again.
      mRightAdapter.addData(mSubList);
      mRvRight.setAdapter(mRightAdapter);

      handlerTab();
    }
  }


  /**
   * 处理tab的点击逻辑
   */
  public void handlerTab() {
    // A FlowTabView click here filters rather than jumps. It replaces mSubList with that tab's
    // slice and scrolls back to the top.
    mFlowTabView.setOnTabSelectedListener(new FlowTabView.OnTabSelectedListener() {
      @Override
      public void onTabClick(int selectedTabPos, String selectedTabContent) {
        //部首特殊处理
        if (isRadicalType()) {
          List<String> tabList = mFlowTabView.getTabData();
          if (tabList != null && !tabList.isEmpty()) {
            String strokes = tabList.get(selectedTabPos);
            if (!TextUtils.isEmpty(strokes)) {
              // The tab text is cut at 画. For example, "5~9画" gives the range 5 to 9, and "15画"
              // gives (15, 0).
              String sub = strokes.substring(0, strokes.indexOf("画"));
              if (sub.equals("15")) {
                mSubList = DepthUtils.getRadicalList(15, 0, mTempWrapHeadList);
              } else {
                String[] strokesArr = sub.split("~");
                int start_strokes = Integer.valueOf(strokesArr[0]);
                int end_strokes = Integer.valueOf(strokesArr[1]);
                mSubList = DepthUtils.getRadicalList(start_strokes, end_strokes, mTempWrapHeadList);
              }
            }
          }
          mRightAdapter.addData(mSubList);
          mRightAdapter.notifyDataSetChanged();
        } else {
          List<String> tabList = mFlowTabView.getTabData();
          if (tabList != null && !tabList.isEmpty()) {
            if (mIsWywStroke) {
              mSubList = DepthUtils.getStrokeList(tabList.get(selectedTabPos), mTempWrapHeadList);
            } else {
              mSubList = DepthUtils.getPinyinList(tabList.get(selectedTabPos), mTempWrapHeadList);
            }
          }

          mRightAdapter.addData(mSubList);
          mRightAdapter.notifyDataSetChanged();
        }
        if (mGridLayoutManager != null) {
          mGridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
      }
    });
    mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(XTabLayout.Tab tab) {
        // Events for the position that is already recorded are dropped, so a tab that is selected
        // again does not filter twice.
        if (mTabLayoutLastSelectedPos == mTabLayout.getSelectedTabPosition()) {
          return;
        }

        mTabLayoutLastSelectedPos = mTabLayout.getSelectedTabPosition();

        String tabContent = (String) tab.getText();
        // The slice is built from the text of the tab at the newly recorded position.
        if (!TextUtils.isEmpty(tabContent) && mTempWrapHeadList != null && !mTempWrapHeadList.isEmpty()) {
          CharSequence text = mTabLayout.getTabAt(mTabLayoutLastSelectedPos).getText();
          if (!TextUtils.isEmpty(text)) {
            mSubList = DepthUtils.getWordList(text.toString(), mTempWrapHeadList);
          }

          mRightAdapter.addData(mSubList);
          mRightAdapter.notifyDataSetChanged();
        }
        if (mGridLayoutManager != null) {
          mGridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
      }

      @Override
      public void onTabUnselected(XTabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(XTabLayout.Tab tab) {
      }
    });
  }

  /**
   * 根据右侧列表内容计算底部空白高度，并让tab与列表滚动联动
   */
  private void handlerTabLinkRv(final List<WordListItemModel> itemModelList) {
    //延迟执行，保证能取到右侧列表子项的尺寸
    mRvRight.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Nothing is measured until the grid has laid out at least one child.
        if (mRvRight == null || mRvRight.getChildCount() == 0) {
          return;
        }
        int visibleItemCount = mGridLayoutManager.getChildCount();
        int totalItemCount = mGridLayoutManager.getItemCount();
        int pastVisiblesItems = mGridLayoutManager.findFirstVisibleItemPosition();
        // When the list does not fill past its end, the last head is found by scanning backwards.
        // The scan stops before index 0, so a head at 0 gives −1.
        if (visibleItemCount + pastVisiblesItems <= totalItemCount) {//需要header补丁
          //check 如果不够全屏的话,  做下倒序遍历
          int lastVisiableHeaderPos = -1;
          for (int i = itemModelList.size() - 1; i > 0; i--) {
            WordListItemModel itemModel = itemModelList.get(i);
            if (itemModel != null && itemModel.getSection_type() == DepthUtils.SECTION_TYPE_HEAD) {
              lastVisiableHeaderPos = i;
              break;
            }
          }
          // Items after the last head are rounded up to whole rows. For example, 10 items with the
          // last head at 6 and 4 columns leave 3 items, which is 1 row.
          int lastGridItemCount = itemModelList.size() - lastVisiableHeaderPos - 1;
          int itemHeightCount;
          if (lastGridItemCount % getLayoutSpanCount() == 0) {
            itemHeightCount = lastGridItemCount / (getLayoutSpanCount());
          } else {
            itemHeightCount = lastGridItemCount / (getLayoutSpanCount()) + 1;
          }

          if (itemHeightCount <= 0) {
            itemHeightCount = 0;
          }
          int[] location = new int[2];
          mRvRight.getChildAt(0).getLocationOnScreen(location);
          int y = location[1];

          int screenHeight = ScreenUitls.getScreenHeight(DepthFourActivity.this);
          //rvBottom
          int rvToBottomHeight = screenHeight - y;

          if (mRvRight.getChildCount() >= 1) {
            // The padding height is the distance from the first child to the screen bottom minus
            // the first child, the head margin and the row heights. It lets the last section
            // scroll up to the top.
            int lastSectionHeight = mRvRight.getChildAt(0).getMeasuredHeight() + mRightAdapter.getFirstHeadNeedMarginTop() + mRvRight.getChildAt(1).getMeasuredHeight() * (itemHeightCount);
            mRightAdapter.setEmptyItemHeight(rvToBottomHeight - lastSectionHeight);
          }
          return;
        }
        // Otherwise the scan starts from the last visible position and goes back to the nearest
        // head. The padding then makes room from that head's top to the bottom.
        int lastVisibleItemPosition = mGridLayoutManager.findLastVisibleItemPosition();
        int lastVisiableHeaderPos = -1;//可能没有标题
        if (lastVisibleItemPosition > 0 && lastVisibleItemPosition < itemModelList.size()) {
          for (int i = lastVisibleItemPosition; i > 0; i--) {
            WordListItemModel itemModel = itemModelList.get(i);
            if (itemModel != null && itemModel.getSection_type() == DepthUtils.SECTION_TYPE_HEAD) {
              lastVisiableHeaderPos = i;
              break;
            }
          }
        }
        if (lastVisiableHeaderPos > 0) {
          int[] location = new int[2];
          mRvRight.getChildAt(0).getLocationOnScreen(location);
          int y = location[1];

          int screenHeight = ScreenUitls.getScreenHeight(DepthFourActivity.this);
          //rvBottom
          int rvToBottomHeight = screenHeight - y;
          View childAt = mRvRight.getChildAt(lastVisiableHeaderPos);
          int childStart = childAt.getTop() + mRightAdapter.getFirstHeadNeedMarginTop();
          int childEnd = childAt.getBottom();

          int rvHeight = mRvRight.getMeasuredHeight();

          //最后一项的头部算头部
          mRightAdapter.setEmptyItemHeight(rvToBottomHeight - (rvHeight - childStart));
        }
      }
    }, 60);

    // DRAGGING is the only state that counts as a user scroll; IDLE and SETTLING reset the flag.
    mRvRight.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE://停止滚动
            mScrollingByUser = false;
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING://开始滚动
            mScrollingByUser = true;
            break;
          case RecyclerView.SCROLL_STATE_SETTLING:
            mScrollingByUser = false;
            break;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The first visible item's section value drives which tab is selected.
        int firstVisiblesPos = mGridLayoutManager.findFirstVisibleItemPosition();
        if (mTempWrapHeadList != null && firstVisiblesPos >= 0 && firstVisiblesPos < mTempWrapHeadList.size()) {
          WordListItemModel itemModel = mTempWrapHeadList.get(firstVisiblesPos);
          if (itemModel != null) {
            String section_value = itemModel.getSection_value();
            if (!TextUtils.isEmpty(section_value)) {
              // For tab type 1, the XTabLayout tab whose text matches is selected.
              // mTabScrollByUser is set first so that the tab listener skips its own scroll.
              if (mTabType == 1) {
                //二级的需要特殊处理, 改变顶部tabLayoutChecked
                if (mTabLayout != null && mTabLayout.getSelectedTabPosition() >= 0
                    && !section_value.equals(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getText())) {
                  for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    CharSequence text = mTabLayout.getTabAt(i).getText();
                    if (!TextUtils.isEmpty(text)) {
                      String tabText = (String) text;
                      if (section_value.equals(tabText)) {
                        mTabScrollByUser = true;
                        mTabLayout.getTabAt(i).select();
                        return;
                      }
                    }
                  }
                }
              } else if (mTabType == 2) {
                // For tab type 2, the stroke or radical wording is stripped, and radical values
                // are mapped to their bucket tab, before the FlowTabView selection is moved.
                if (mIsWywStroke) {
                  section_value = section_value.replace(getString(com.soldedor.android.classical.R.string.dict_start_stroke), "");
                } else if (isRadicalType()) {
                  section_value = section_value.replace(getString(com.soldedor.android.classical.R.string.dict_be_left), "");
                  section_value = DepthUtils.getRadicalTabValue(section_value, mRadicalMinValues, mRadicalTypes);
                }
                //顶部的tab需要变换当前的选择状态
                mFlowTabView.setSelectedByValue(section_value);
              }
            }
          }
        }
      }
    });

    // A click here jumps instead of filtering. It scrolls to the head matching the tab, and a
    // negative position (no match) leaves the list where it is.
    mFlowTabView.setOnTabSelectedListener(new FlowTabView.OnTabSelectedListener() {
      @Override
      public void onTabClick(int selectedTabPos, String selectedTabContent) {
        int needMovePos;
        if (isRadicalType()) {
          needMovePos = DepthUtils.getRecyclerMovePosRadical(selectedTabContent, mTempWrapHeadList, mRadicalMinValues, mRadicalTypes);
        } else {
          needMovePos = DepthUtils.getRecyclerMovePos(selectedTabContent, mTempWrapHeadList);
        }
        if (needMovePos >= 0) {
          mGridLayoutManager.scrollToPositionWithOffset(needMovePos, 0);
        }
      }
    });
    mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(XTabLayout.Tab tab) {
        if (mTabLayoutLastSelectedPos == mTabLayout.getSelectedTabPosition()) {
          return;
        }

        mTabLayoutLastSelectedPos = mTabLayout.getSelectedTabPosition();

        // A selection caused by scrolling only clears the flag. A user selection scrolls to the
        // first head whose section value equals the tab text.
        if (mTabScrollByUser) {
          //列表滚动引起的选中 不触发这里的回调
          mTabScrollByUser = false;
        } else {
          String tabContent = (String) tab.getText();
          if (!TextUtils.isEmpty(tabContent) && mTempWrapHeadList != null) {
            for (int i = 0; i < mTempWrapHeadList.size(); i++) {
              WordListItemModel itemModel = mTempWrapHeadList.get(i);
              if (itemModel != null && itemModel.getSection_type() == DepthUtils.SECTION_TYPE_HEAD) {
                //对比content
                if (tabContent.equals(itemModel.getSection_value())) {
                  mGridLayoutManager.scrollToPositionWithOffset(i, 0);
                  return;
                }
              }
            }
          }
        }
      }

      @Override
      public void onTabUnselected(XTabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(XTabLayout.Tab tab) {
      }
    });
  }

  /**
   * @return gridlayout span count 文言文、小学生、初高中、字源词典是三或四列， 成语辞典等其余词典是一列
   */
  public int getLayoutSpanCount() {
    // Cached after the first call. For the four grid dictionaries, a measured width below four
    // squares gives 3 columns; for example, 700 px is less than 4 × 180 = 720 px. A width of 0
    // (not yet measured) gives 4.
    if (mGridLayoutSpanCount > 0) {
      return mGridLayoutSpanCount;
    }
    if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()) {
      mGridLayoutSpanCount = 1;
    } else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
        || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
        || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
        || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
      //需要考虑到 rvRight的宽度
      if (mRvRightWidthPx > 0
          && mRvRightWidthPx < getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_index_four_item_square_total) * 4) {
        //三列
        mGridLayoutSpanCount = 3;
      } else {
        mGridLayoutSpanCount = 4;
      }
    } else {
      mGridLayoutSpanCount = 1;
    }

    return mGridLayoutSpanCount;
  }

  /**
   * 根据右侧数据初始化顶部的tab
   */
  private void initFlowTabView(WordListModel model) {
    // Null hides both bars. Tab type 2 fills the FlowTabView, tab type 1 fills the XTabLayout, and
    // tab type 0 hides both.
    if (model == null) {//model null 则tabLayout都隐藏
      mFlowTabView.setVisibility(View.GONE);
      mTabLayout.setVisibility(View.GONE);
    } else if (mTabType == 2) {
      mFlowTabView.setVisibility(View.VISIBLE);
      if (getLoadType().equals("1") || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
        mFlowTabView.setMarginLeftRight(0);
      }
      // Stroke mode uses list kind 1. Radical mode builds list kind 2, maps it to radical bucket
      // names and uses fixed-width tabs. All other cases use kind 0.
      if (mIsWywStroke) {
        //分类的描述特殊处理
        mFlowTabView.setData(DepthUtils.getTabSpellList(model, 1));
      } else if (isRadicalType()) {
        mFlowTabView.setItemWidth(getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_dp_55));
        List<String> tempTabList = DepthUtils.getTabSpellList(model, 2);
        mFlowTabView.setData(DepthUtils.getRadicalTabList(tempTabList, mRadicalTypes, mRadicalMinValues));
      } else {
        mFlowTabView.setData(DepthUtils.getTabSpellList(model, 0));
      }
    } else if (mTabType == 1) {
      // XTabLayout tabs exist only for three-level trees. In any other tree the method returns
      // without changing visibility.
      if (mLeftData == null || mLeftData.getDepth() != IndexLevel3Bean.DEPTH_THREE) {
        return;
      }
      mTabLayout.setVisibility(View.VISIBLE);
      // Old tabs are removed first, so switching groups does not pile tabs from the previous entry
      // on top of the new ones.
      mTabLayout.removeAllTabs();
      IndexLevel3Bean.Level1 level1 = mLeftData.getList().get(mCurGroupPos);
      if (level1 != null) {
        IndexLevel3Bean.Level2 level2 = level1.getList().get(mCurChildPos);
        List<IndexLevel3ItemBean> list = level2.getList();
        if (list != null && !list.isEmpty()) {
          List<String> keyList = level2.getKeyList();
          for (int i = 0; i < keyList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(keyList.get(i)));
          }
          //延迟执行, 否则切换时,remove 和add 会有时序问题
          mTabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
              mTabLayout.animateToTab(0);
            }
          },50);
        }
      }

    } else if (mTabType == 0) {
      mFlowTabView.setVisibility(View.GONE);
      mTabLayout.setVisibility(View.GONE);
    }

  }

  @Override
  public void clearRightData() {
    //model null 清除tabLayout数据
    initFlowTabView(null);
    if (mRightAdapter != null) {
      mRightAdapter.clearData();
    }
  }

  @Override
  public String getDepth() {
    //文言文笔画结构不一样 2级+1级
    return mIsWywStroke ? "1" : (mLevel == 3 ? "2" : "3");
  }

  @Override
  public boolean needConvertLeftData() {
    // Grouped left data is used everywhere except classical stroke mode.
    return !mIsWywStroke;
  }

  @Override
  public void onBackPressed() {
    // The guide flag is stored before the base class handles back and may finish the activity.
    hideGuide();
    super.onBackPressed();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // presenter is null only if onCreateInit did not reach its creation.
    if (presenter != null) {
      presenter.onDestroy();
    }
  }
}
