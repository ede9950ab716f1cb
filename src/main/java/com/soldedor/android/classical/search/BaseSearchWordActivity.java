/*
 * Drives a dictionary search screen: text typed in the search field is trimmed into mKeyword,
 * posted as a SearchTask on a Handler, and sent to the SearchWordPresenter, whose callbacks
 * (setSearchMatchWord, setSearchWordIndex, showFail, showNoData) fill blocks registered with a
 * UIBlockManager. The visible* methods show one of the recent-words, index, pinyin-match and
 * BS-match blocks and hide the others, and mTypeLayout records which one was chosen. Each result
 * callback returns early once the activity is finishing, and ignores replies whose keyword no
 * longer equals mKeyword, so late answers for older input never overwrite the screen.
 * Per-dictionary behaviour is picked by comparing ConfigProperty.getDictId() with DictionarySource
 * ids. Setup has two steps: onCreateInit builds views and blocks, then afterCreate creates the
 * handler, presenter and data service and loads recent records, which onResume reloads after a
 * word is saved.
 */
package com.soldedor.android.classical.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldedor.android.classical.adapter.SearchRecentWordAdapter;
import com.soldedor.android.classical.adapter.SearchWordIndexContentAdapter;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.base.uiblock.ContainUIBlockActivity;
import com.soldedor.android.classical.base.uiblock.UIBlockManager;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.SearchWordResultIndexEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.dao.model.SearchRecord;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.search.block.BlockUtil;
import com.soldedor.android.classical.search.block.BottomMenuBlock;
import com.soldedor.android.classical.search.block.BsMatchBlockForDict;
import com.soldedor.android.classical.search.block.IndexWordBlock;
import com.soldedor.android.classical.search.block.PinyinMatchBlockForDict;
import com.soldedor.android.classical.search.block.RecentWordBlock;
import com.soldedor.android.classical.search.presenter.SearchWordPresenter;
import com.soldedor.android.classical.search.presenter.SearchWordPresenterImpl;
import com.soldedor.android.classical.utils.EditTextForImg;
import com.soldedor.android.classical.utils.KeyboardStatusDetector;
import com.soldedor.android.classical.utils.StringUtil;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现搜索词、最近搜过词的UI展示，以及两者之间，然后接着到搜词结果的跳转
 */
public abstract class BaseSearchWordActivity extends DictWrapActivity implements SearchWordPresenter.View, TextWatcher, ContainUIBlockActivity {
    public static final int TYPE_RECENT_SEARCH_LAYOUT = 0; // 最近搜词界面
    public static final int TYPE_SEARCH_MATCH_WORD_LAYOUT = 1; // 搜词结果界面：匹配词语结果界面
    public static final int TYPE_SEARCH_WORD_INDEX_LAYOUT = 2; // 搜词索引界面

    /**
     * These type strings are compared with SearchWordItem.getType() in setSearchMatchWord and
     * stored in mTypeChildLayout; MIX is never read from an item but chosen when the result holds
     * two items.
     */
    public static final String TYPE_BS_SEARCH = "BS";
    public static final String TYPE_PY_SEARCH = "PY"; // 拼音搜索
    public static final String TYPE_HZ_SEARCH = "HZ"; // 汉字搜索
    public static final String TYPE_MIX_SEARCH = "MIX";// 混合搜索

    public static final int TYPE_NORMAL_SEARCH = 0; // 普通搜索入口
    public static final int TYPE_NOTIFICATION_SEARCH = 1; // 通知栏搜索入口



    @BindView(R.id.pay_layout)
    RelativeLayout mRlSearch;
    @BindView(com.nd.commonResource.R.id.bottom_view)
    RelativeLayout mRlTopBar;
    @BindView(R.id.tv_login)
    LinearLayout mCancelBtn;
    @BindView(R.id.lv_offline_package)
    EditTextForImg mEditText;
    @BindView(com.nd.commonResource.R.id.select_content_view)
    ImageButton mDelBtn;
    @BindView(R.id.ll_offline_content)
    FrameLayout mSearchAndMoreBtn;
    @BindView(com.nd.commonResource.R.id.ok_btn)
    TextView mTvAnimSearch;
    @BindView(com.soldedor.android.classical.R.id.rl_progress)
    TextView mTvSearch;
    @BindView(R.id.progressCircleViewPackage)
    ImageView mIvMore;
    @BindView(com.soldedor.android.classical.R.id.appbar)
    LinearLayout mLlBottom;

    @BindView(R.id.rt_desc)
    RelativeLayout mRlContent;
    @BindView(com.soldedor.android.classical.R.id.ll_cancle_layout)
    View mCommonLoadFail;
    @BindView(com.soldedor.android.classical.R.id.ll_tips)
    View mCommonLoading;
    @BindView(com.soldedor.android.classical.R.id.tv_add_contact_and_add_friend)
    View mCommonLoadNotResult;

    @BindView(com.soldedor.android.classical.R.id.tv_call_and_copy)
    TextView mMsgErrorTv;
    @BindView(com.soldedor.android.classical.R.id.tv_notify_title)
    ImageView mNoNetWorkIv;
    @BindView(com.nd.sdp.uc.R.id.llToast)
    TextView mSmallTipTitle;
    @BindView(com.nd.sdp.uc.R.id.ivToast)
    TextView mSmallTipContent;
    @BindView(com.soldedor.android.classical.R.id.text)
    LinearLayout mTipView; // 最近搜词提示


    /**
     * Looked up by id in initView rather than bound; showNoData sets their image, colour and
     * formatted text.
     */
    TextView mNoResultTipTv;
    ImageView mNoResultIv;

    private SearchRecordDaoManager mManager;
    private Handler mHandler;
    /**
     * The single Runnable reused for every search, so removeCallbacks(mSearchTask) cancels
     * whichever search is still pending.
     */
    private SearchTask mSearchTask;
    /**
     * Trimmed content of the search field, or "" when the field is blank; it stays null until the
     * first text change, which the TextUtils.isEmpty checks tolerate. Every presenter callback
     * compares its keyword against this value to drop stale replies.
     */
    private String mKeyword;
    private PopupIndexManager mPopupIndexManager; // 查看更多视图

    /**
     * Set by either saveSearchWordRecordToDB overload and consumed once in onResume, so the recent
     * list is reloaded only after a record was written.
     */
    private boolean isUpdateSearchRecentData = false;
    private SearchWordPresenter mPresenter;
    private KeyboardStatusDetector mKeyboardStatusDetector;




    /**
     * Starts at -1; onResume treats -1 like the recent-words layout because it is neither the
     * match nor the index value. loadFailLayout and loadNotResult store the caller's type here, so
     * after a failure the screen still counts as a result view.
     */
    private int mTypeLayout = -1; // 各个视图之间的切换用
    /**
     * Written only by visibleMatchWordView and never cleared, so clickSearch acts on the last
     * match view shown even if another view has replaced it since.
     */
    private String mTypeChildLayout; // 匹配词语界面的类型："BS"、"MIX"、"PY"、"HZ"

    private UIBlockManager mUIBlockManager;
    private RecentWordBlock mRecentWordBlock; // 对应TYPE_RECENT_SEARCH_LAYOUT
    private IndexWordBlock mIndexWordBlock;   // 搜词索引列表，对应TYPE_SEARCH_WORD_INDEX_LAYOUT
    private BottomMenuBlock mBottomMenuBlock; // 底部菜单栏
    private BsMatchBlockForDict mBsBlockForDictBlock;
    private PinyinMatchBlockForDict mPinyinBlockForDict;

    public int mType = TYPE_NORMAL_SEARCH; // 0 表示从非通知栏搜索入口进入，1表示从通知栏搜索入口进入
    /**
     * Set just before this screen hands off to a word card or SearchNearWordActivity; onResume
     * then reopens the keyboard once and clears it.
     */
    private boolean isPopSoftInput = false;
    /**
     * Kept up to date by the KeyboardStatusDetector listener; the delete button reads it to decide
     * whether to reopen the keyboard.
     */
    private boolean isKeyboardVisible = false;

    /**
     * Extra milliseconds added to the 100 ms wait in showSoftInput; with the default 0 the
     * keyboard opens after 100 ms.
     */
    protected int mSoftInputDelayForAnim = 0;

    public BaseSearchWordActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or
     * notification receiver.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchWordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The word travels as the "search_word" extra, which initData reads to prefill the field and
     * start searching straight away.
     */
    public static void start(Context context, String word) {
        Intent intent = new Intent(context, SearchWordActivity.class);
        intent.putExtra("search_word", word);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_search_word;
    }

    /**
     * Resource id of the drawable that onCreateInit sets as the window background.
     */
    public abstract int getBackground();

    /**
     * When true, initView styles the no-network views by entry point; when false they keep their
     * layout defaults.
     */
    public abstract boolean getIsDict();

    /**
     * Compared with TYPE_NORMAL_SEARCH and TYPE_NOTIFICATION_SEARCH to pick keyboard behaviour and
     * no-network and no-result styling.
     */
    public abstract int getType();

    @Override
    protected void onCreateInit(Bundle savedInstanceSate) {
        super.onCreateInit(savedInstanceSate);
        Resources res = getResources();
        // Resources.getDrawable(int) without a theme argument, applied to the whole window before
        // the views are set up.
        Drawable drawable = res.getDrawable(getBackground());
        getWindow().setBackgroundDrawable(drawable);
        // mType is stored before initView, though initView and showNoData call getType() again
        // instead of reading this field.
        mType = getType();
        initView();
    }

    private void initView() {
        // Each block is registered with the manager under the id of its container; the manager
        // receives onDestroy in this activity's onDestroy.
        mManager = new SearchRecordDaoManager();
        mPopupIndexManager = new PopupIndexManager(this, mIvMore);
        mUIBlockManager = new UIBlockManager(this);
        mRecentWordBlock = new RecentWordBlock();
        mIndexWordBlock = new IndexWordBlock();
        mBottomMenuBlock = new BottomMenuBlock();
        mBsBlockForDictBlock = new BsMatchBlockForDict();
        mPinyinBlockForDict = new PinyinMatchBlockForDict();
        mUIBlockManager.add(com.soldedor.android.classical.R.id.search_recent_root, mRecentWordBlock);
        mUIBlockManager.add(com.soldedor.android.classical.R.id.search_index_root, mIndexWordBlock);
        mUIBlockManager.add(com.soldedor.android.classical.R.id.ll_bottom_menu, mBottomMenuBlock);
        mUIBlockManager.add(com.soldedor.android.classical.R.id.search_word_bs_root, mBsBlockForDictBlock);
        mUIBlockManager.add(com.soldedor.android.classical.R.id.search_word_pinyin_root, mPinyinBlockForDict);

        // Notification entry uses notification-specific text colour, icon and transparent
        // background for the failure view; other entries use the common loading colour and icon
        // and remove the background with resource 0.
        if (getIsDict()) {
            // 通知栏词典
            if (getType() == TYPE_NOTIFICATION_SEARCH) {
                // 无网提示设置
                mMsgErrorTv.setTextColor(mMsgErrorTv.getContext().getResources().getColor(com.soldedor.android.classical.R.color.dict_index_text_selected));
                mNoNetWorkIv.setImageResource(com.soldedor.android.classical.R.drawable.dict_icon_notification_no_network);
                mCommonLoadFail.setBackgroundResource(com.soldedor.android.classical.R.color.dict_search_transparent);
            } else { // 其他词典
                mMsgErrorTv.setTextColor(mMsgErrorTv.getContext().getResources().getColor(com.soldedor.android.classical.R.color.dict_loading_text_color));
                mNoNetWorkIv.setImageResource(com.soldedor.android.classical.R.drawable.dict_common_load_no_network);
                mCommonLoadFail.setBackgroundResource(0);
            }
        }

        // This dictionary runs without the bottom menu block.
        if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()) {
            mBottomMenuBlock.setGone();
        }

        // The custom typeface goes on the tip texts, the search field and the animated search
        // label for every dictionary except the six listed here.
        if (ConfigProperty.getDictId() != DictionarySource.MODERN_CHINESE.getDictId()
                && ConfigProperty.getDictId() != DictionarySource.IDIOMS.getDictId()
                && ConfigProperty.getDictId() != DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()
                && ConfigProperty.getDictId() != DictionarySource.CHINESE_IDIOMS.getDictId()
                && ConfigProperty.getDictId() != DictionarySource.OLYMPICS.getDictId()
                && ConfigProperty.getDictId() != DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()
        ) {
            mSmallTipTitle.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mSmallTipContent.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mEditText.setTypeface(DictionaryComponent.typeFaceFzXssk);
            mTvAnimSearch.setTypeface(DictionaryComponent.typeFaceFzXssk);
        }


        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Either the IME search action or a hardware Enter counts; the event is consumed
                // even when the field is empty, but clickSearch runs only for non-empty text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                        clickSearch();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Tapping the field tells the bottom menu that the soft keyboard is now in use, before the
        // detector reports the actual change.
        mEditText.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mBottomMenuBlock.softInputStatus(true);
            }
        });
        // Launch extras choose the first input mode: a non-empty "voice" shows the voice panel,
        // otherwise a non-empty "input" calls showHw, otherwise only the normal entry opens the
        // keyboard; the notification entry opens none.
        if (getIntent() != null) {
            String voice = getIntent().getStringExtra("voice");
            String input = getIntent().getStringExtra("input");

            if (!TextUtils.isEmpty(voice)) {
                mBottomMenuBlock.showVoice();
            } else if (!TextUtils.isEmpty(input)) {
                mBottomMenuBlock.showHw();
            } else if (getType() == TYPE_NORMAL_SEARCH) {
                showSoftInput();
            }
        } else if (getType() == TYPE_NORMAL_SEARCH) {
            showSoftInput();
        }
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Hidden at start because the field is empty; onTextChanged shows it again once trimmed
        // text exists.
        mDelBtn.setVisibility(View.GONE);
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with empty content, which cancels any
                // pending search and brings back the recent-words view.
                mEditText.setText("");
                if (!isKeyboardVisible) {
                    showSoftInput();
                }
            }
        });

        // The right-hand button shows only the "more" icon; its click closes the keyboard before
        // opening the index popup so the two don't overlap.
        mTvSearch.setVisibility(View.GONE);
        mIvMore.setVisibility(View.VISIBLE);
        mSearchAndMoreBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                mBottomMenuBlock.hideSoftInputMethod(view, "popupwindow");
                mPopupIndexManager.initPop();
            }
        });
        
        mNoResultTipTv = (TextView) findViewById(com.soldedor.android.classical.R.id.tv_msg_no_result);
        mNoResultIv = (ImageView) findView(com.soldedor.android.classical.R.id.iv_no_result);
        // The detector reports keyboard visibility changes, mirrored into isKeyboardVisible and
        // passed on to the bottom menu.
        mKeyboardStatusDetector = new KeyboardStatusDetector();
        mKeyboardStatusDetector.registerActivity(this);
        mKeyboardStatusDetector.setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                isKeyboardVisible = visible;
                if (visible) {
                    mBottomMenuBlock.softInputStatus(true);
                } else {
                    mBottomMenuBlock.softInputStatus(false);
                }
            }
        });
        // Hides the loading, failure and no-result views so the screen opens on content.
        showContent();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceSate) {
        super.afterCreate(savedInstanceSate);
        // Runs after onCreateInit, so every view and block already exists when initData fills
        // them.
        initData();
    }

    private void initData() {
        // The handler and task must exist before the field receives any text, because
        // onTextChanged posts mSearchTask on mHandler.
        mHandler = new Handler();
        mSearchTask = new SearchTask();
        mPresenter = new SearchWordPresenterImpl(this);
        // mDataService is then handed to every presenter call made from this class.
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet(this);

        String keyword = getIntent().getStringExtra("search_word");
        // With a prefilled word the recent list is loaded but kept hidden, and putting the word in
        // the field starts the search; the cursor is moved to the end of the text.
        if (!TextUtils.isEmpty(keyword)) {
            getRecentSearchRecord(false);
            mRecentWordBlock.setGone();
            mEditText.setContentText(keyword);
            mEditText.setSelection(mEditText.getText().length());
        } else {
            getRecentSearchRecord(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reloads records saved while a card was open. The recent block is shown only if the
        // screen was not on a match or index view; otherwise its data is refreshed in the
        // background.
        if (isUpdateSearchRecentData) {
            if (mTypeLayout != TYPE_SEARCH_MATCH_WORD_LAYOUT && mTypeLayout != TYPE_SEARCH_WORD_INDEX_LAYOUT) {
                getRecentSearchRecord(true);
            } else {
                getRecentSearchRecord(false);
            }
            isUpdateSearchRecentData = false;
        }

        if (isPopSoftInput) {
            showSoftInput();
            isPopSoftInput = false;
        }
    }

    /**
     * Loads recent records from SearchRecordDaoManager; showLayout decides whether the block's
     * visibility may change, while the tip view and the data are always updated.
     */
    private void getRecentSearchRecord(boolean showLayout) {
        List<SearchRecord> list = mManager.getRecentSearchRecord();
        // A null or empty list shows the tip; the block is hidden only when showLayout allows
        // layout changes.
        if (list == null || list.size() == 0) {
            showTipView(true);
            if (showLayout) {
                mRecentWordBlock.setGone();
            }
        } else {
            showTipView(false);
            // Keeps at most 50 entries, e.g. 73 stored records become the first 50 through a
            // subList view of the returned list.
            if (list.size() > 50) {
                list = list.subList(0, 50);
            }
            mRecentWordBlock.setData(list);
            if (showLayout) {
                mRecentWordBlock.setVisible();
            }
        }
    }

    @Override
    public void setSearchMatchWord(SearchWordResult searchWordResult, String word) {
        if (isFinishing()) {
            return;
        }
        // The field was cleared after the request was sent, so the recent view wins over any
        // reply.
        if (TextUtils.isEmpty(mKeyword)) {
            visibleRecentSearchView();
        } else {
            // Stale replies are dropped: if "ma" was sent but the user has since typed "mao", a
            // reply for "ma" fails this check and nothing changes.
            if (word.equals(mKeyword)) {
                if (searchWordResult == null || searchWordResult.getData() == null
                        || searchWordResult.getData().isEmpty()) {
                    showNoData(word, TYPE_SEARCH_MATCH_WORD_LAYOUT);
                } else {
                    List<SearchWordResult.SearchWordItem> list = new ArrayList<>();
                    list.addAll(searchWordResult.getData());
                    int size = list.size();
                    // One item is routed by its type to the pinyin block (PY or HZ) or the BS
                    // block; two items go to the BS block as MIX. Results with three or more items
                    // match neither branch and leave the current view as it was.
                    if (size == 1) {
                        SearchWordResult.SearchWordItem item = list.get(0);
                        if (item != null) {
                            if (TYPE_PY_SEARCH.equals(item.getType())) {
                                // For these four dictionaries the pinyin block gets an empty
                                // keyword and false as the second setData argument; every other
                                // dictionary passes mKeyword and true.
                                if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                                        || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                                        || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                                        || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                                    mPinyinBlockForDict.setKeyword("");
                                    mPinyinBlockForDict.setData(item, false);
                                } else {
                                    mPinyinBlockForDict.setKeyword(mKeyword);
                                    mPinyinBlockForDict.setData(item, true);
                                }
                                visibleMatchWordView(TYPE_PY_SEARCH);
                            } else if (TYPE_HZ_SEARCH.equals(item.getType())) {
                                mPinyinBlockForDict.setKeyword(mKeyword);
                                mPinyinBlockForDict.setData(item, true);
                                visibleMatchWordView(TYPE_HZ_SEARCH);
                            } else {
                                // A single item of any other type is shown through the BS block
                                // using the two-argument setData with true, while the MIX case
                                // uses the one-argument form.
                                mBsBlockForDictBlock.setData(searchWordResult, true);
                                visibleMatchWordView(TYPE_BS_SEARCH);
                            }
                        }
                    } else if (size == 2) {
                        mBsBlockForDictBlock.setData(searchWordResult);
                        visibleMatchWordView(TYPE_MIX_SEARCH);
                    }
                }
            }
        }
    }


    @Override
    public void setCandidateListWords(CandidateListEntity candidateListEntity, String keyword, int type) {
        // Forwarded to the bottom menu without the finishing or stale-keyword checks the other
        // callbacks make.
        mBottomMenuBlock.setCandidateListWords(candidateListEntity, type);
    }

    @Override
    public void setSearchWordIndex(List<SearchWordResultIndexEntity.ItemsBean> list, String keyword) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mKeyword)) {
            visibleRecentSearchView();
        } else {
            // Same stale check as setSearchMatchWord: only the index for the current keyword is
            // shown.
            if (keyword.equals(mKeyword)) {
                mIndexWordBlock.setData(list, keyword);
                visibleIndexResultView();
            }
        }
    }

    @Override
    public void showLoading() {
        // Shows the spinner and hides all blocks without touching mTypeLayout.
        loadingLayout();
    }

    @Override
    public void showFail(String keyword, int type) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mKeyword)) {
            visibleRecentSearchView();
        } else {
            // type is stored as mTypeLayout by loadFailLayout, so onResume later treats the
            // failure screen like the result view it replaced.
            if (keyword.equals(mKeyword)) {
                loadFailLayout(type);
            }
        }
    }

    @Override
    public void showNoData(String keyword, int type) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(mKeyword)) {
            visibleRecentSearchView();
        } else {
            if (keyword.equals(mKeyword)) {
                // Dictionaries outside isShowNoData clear the pinyin and index blocks and show
                // nothing at all, with the no-result image hidden; the listed ones style and show
                // the no-result view instead.
                if (!isShowNoData()) {
                    if (mPinyinBlockForDict != null) {
                        mPinyinBlockForDict.clear();
                    }
                    if (mIndexWordBlock != null) {
                        mIndexWordBlock.clear();
                    }
                    loadNotResult(type, false);
                } else {
                    if (getType() == TYPE_NOTIFICATION_SEARCH) {
                        mNoResultIv.setImageResource(com.soldedor.android.classical.R.drawable.dict_icon_notification_no_result);
                        mNoResultTipTv.setTextColor(mNoResultTipTv.getContext().getResources().getColor(com.soldedor.android.classical.R.color.dict_index_text_selected));
                    } else {
                        mNoResultIv.setImageResource(com.soldedor.android.classical.R.drawable.dict_common_load_no_result);
                        mNoResultTipTv.setTextColor(mNoResultTipTv.getContext().getResources().getColor(com.soldedor.android.classical.R.color.dict_loading_text_color));
                    }

                    // The string resource is formatted with mKeyword, which the stale check above
                    // has made equal to keyword.
                    mNoResultTipTv.setText(String.format(getString(com.soldedor.android.classical.R.string.dict_load_no_result_text), mKeyword));
                    if (mPinyinBlockForDict != null) {
                        mPinyinBlockForDict.clear();
                    }
                    if (mBsBlockForDictBlock != null) {
                        mBsBlockForDictBlock.clear();
                    }
                    loadNotResult(type, true);
                }
            }
        }

    }

    @Override
    public void toast(@StringRes int message) {
        showToast(getString(message));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Whitespace-only input counts as empty: e.g. "  " cancels any pending search, sets
        // mKeyword to "" and returns to the recent view.
        if (TextUtils.isEmpty(charSequence.toString().trim())) {
            mHandler.removeCallbacks(mSearchTask);
            mKeyword = "";
            mDelBtn.setVisibility(View.GONE);
            visibleRecentSearchView(); // 显示最近搜索界面
        } else {

            mKeyword = charSequence.toString().trim();
            mHandler.removeCallbacks(mSearchTask);
            // Delay 0 runs the search on the next pass of the message queue; removing first keeps
            // at most one search pending, so several edits in one pass cause one request.
            mHandler.postDelayed(mSearchTask, 0);

            mDelBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses the untrimmed text, so whitespace-only input such as "  " still enables the delete
        // actions in the bottom menu even though onTextChanged treated it as empty.
        String keyword = editable.toString();
        if (TextUtils.isEmpty(keyword)) {
            // The no-argument overload decides the tip from how many recent words the adapter
            // holds.
            showTipView();

            mBottomMenuBlock.setVoiceSearchBoxDeleteEnable(false);
            mBottomMenuBlock.setHwSearchBoxDeleteEnable(false);
        } else {
            mBottomMenuBlock.setHwSearchBoxDeleteEnable(true);
            mBottomMenuBlock.setVoiceSearchBoxDeleteEnable(true);
        }
    }


    @Override
    public UIBlockManager getUiBlockManager() {
        return mUIBlockManager;
    }

    /**
     * Runs on the handler's thread; it reads mKeyword at run time, so the search always uses the
     * latest trimmed text.
     */
    public class SearchTask implements Runnable {

        public SearchTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            searchKeyWordResult();
            // The recent-words tip is hidden whenever a search has been sent.
            showTipView(false);
        }
    }

    // 搜索当前关键词
    private void searchKeyWordResult() {
        // For the idioms dictionary, a keyword containing any Chinese character asks for the word
        // index, while other input such as pinyin goes to fuzzy search.
        if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()) {
            boolean isHasHan = StringUtil.isHasChinese(mKeyword);
            if (isHasHan) {
                mPresenter.getSearchWordsIndex(mDataService, mKeyword);
            } else {
                mPresenter.getFuzzySearchWords(mDataService, mKeyword, 0,
                        20);
            }
        } else if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()) {
            // These dictionaries pass 10000 instead of 20 as the last argument of the fuzzy
            // search; the other arguments match the default branch.
            mPresenter.getFuzzySearchWords(mDataService, mKeyword, 0,
                    10000);
        } else {
            mPresenter.getFuzzySearchWords(mDataService, mKeyword, 0,
                    20);
        }

    }

    public void getCandidateListWords(String keyword) {
        // mPresenter is created only in afterCreate, so calls arriving before it exist are
        // skipped.
        if (mPresenter != null) {
            mPresenter.getCandidateListWords(mDataService, keyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending search keeps SearchTask from calling the presenter after it has
        // been destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mSearchTask);
        }
        if (mUIBlockManager != null) {
            mUIBlockManager.onDestroy();
        }
    }

    /**
     * 保存最近搜过的词语到数据库
     */
    public void saveSearchWordRecordToDB(DictWord dictWord) {
        // The flag is set before writing, so the next onResume reloads the recent list whatever
        // the save does.
        isUpdateSearchRecentData = true;
        mManager.saveSearchWordRecordToDB(dictWord);
    }

    public void saveSearchWordRecordToDB(SearchRecord recordToDB) {
        isUpdateSearchRecentData = true;
        mManager.saveSearchWordRecordToDB(recordToDB);
    }

    /**
     * 显示最近搜过的词
     */
    public void visibleRecentSearchView() {
        // The delete-history widgets hang on the adapter count: none for an empty history, visible
        // otherwise; the match and index blocks are hidden.
        mTypeLayout = TYPE_RECENT_SEARCH_LAYOUT;
        showContent();
        mRecentWordBlock.setVisible();
        if (mRecentWordBlock.getAdapter().getCount() == 0) {
            mRecentWordBlock.setWidgetGone();
        } else {
            mRecentWordBlock.setWidgetVisible();
        }

        mPinyinBlockForDict.setGone();
        mIndexWordBlock.setGone();
        mBsBlockForDictBlock.setGone();
    }

    /**
     * 显示搜词索引界面
     */
    public void visibleIndexResultView() {
        mTypeLayout = TYPE_SEARCH_WORD_INDEX_LAYOUT;
        showContent();
        mRecentWordBlock.setGone();
        mPinyinBlockForDict.setGone();
        mIndexWordBlock.setVisible();
        mBsBlockForDictBlock.setGone();
    }

    /**
     * 显示匹配到词语界面
     *
     * @param type “BS”、“MIX”、“PY”或“HZ”
     */
    public void visibleMatchWordView(String type) {
        // Records both the layout and its sub-type, which clickSearch later reads. PY and HZ show
        // the pinyin block, BS and MIX the BS block, and any other string hides both.
        mTypeLayout = TYPE_SEARCH_MATCH_WORD_LAYOUT;
        mTypeChildLayout = type;
        showContent();
        mRecentWordBlock.setGone();
        mIndexWordBlock.setGone();

        if (type.equals(TYPE_PY_SEARCH) || type.equals(TYPE_HZ_SEARCH)) {
            mPinyinBlockForDict.setVisible();
            mBsBlockForDictBlock.setGone();
        } else if (type.equals(TYPE_BS_SEARCH)
                || type.equals(TYPE_MIX_SEARCH)) {
            mPinyinBlockForDict.setGone();
            mBsBlockForDictBlock.setVisible();
        } else {
            mPinyinBlockForDict.setGone();
            mBsBlockForDictBlock.setGone();
        }
    }

    /**
     * Unlike loadFailLayout and loadNotResult, this leaves mTypeLayout unchanged.
     */
    public void loadingLayout() {
        mCommonLoadFail.setVisibility(View.GONE);
        mCommonLoading.setVisibility(View.VISIBLE);
        mCommonLoadNotResult.setVisibility(View.GONE);
        mRecentWordBlock.setGone();
        mIndexWordBlock.setGone();
        mPinyinBlockForDict.setGone();
        mBsBlockForDictBlock.setGone();
    }

    public void loadFailLayout(int type) {
        mTypeLayout = type;

        mCommonLoadFail.setVisibility(View.VISIBLE);
        mCommonLoading.setVisibility(View.GONE);
        mCommonLoadNotResult.setVisibility(View.GONE);
        mRecentWordBlock.setGone();
        mIndexWordBlock.setGone();
        mPinyinBlockForDict.setGone();
        mBsBlockForDictBlock.setGone();
    }

    public void loadNotResult(int type, boolean visibleLoadNoResultImg) {
        // visibleLoadNoResultImg controls only the no-result view; every block is hidden in both
        // cases.
        mTypeLayout = type;

        mCommonLoadFail.setVisibility(View.GONE);
        mCommonLoading.setVisibility(View.GONE);
        if (visibleLoadNoResultImg) {
            mCommonLoadNotResult.setVisibility(View.VISIBLE);
        } else {
            mCommonLoadNotResult.setVisibility(View.GONE);
        }
        mRecentWordBlock.setGone();
        mIndexWordBlock.setGone();
        mPinyinBlockForDict.setGone();
        mBsBlockForDictBlock.setGone();
    }

    /**
     * Hides only the three status views; which block shows is up to the caller.
     */
    public void showContent() {
        mCommonLoadFail.setVisibility(View.GONE);
        mCommonLoading.setVisibility(View.GONE);
        mCommonLoadNotResult.setVisibility(View.GONE);
    }

    /**
     * Only the database changes here; the recent block's data is not reloaded by this method.
     */
    public void clearDB() {
        mManager.clearDB();
    }

    public void delRecentWord(SearchRecord record) {
        mManager.delRecentWord(record);
    }

    /**
     * Opens the first result for the current keyword: it saves it as a recent record, flags the
     * keyboard to reopen on return, and constructs a CommonCardJsHelper with the item's id and
     * spell. Where no item can be taken, some dictionaries open SearchNearWordActivity with the
     * keyword instead.
     */
    public void clickSearch() {
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        if (ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
            // For these dictionaries nothing happens until a match view has been shown; if that
            // view has no first item the keyboard is just closed and nothing is opened.
            if (!TextUtils.isEmpty(mTypeChildLayout)) {
                SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean = null;
                if (mTypeChildLayout.equals(BaseSearchWordActivity.TYPE_BS_SEARCH)) {
                    if (mBsBlockForDictBlock == null) {
                        return;
                    }
                    itemsBean = mBsBlockForDictBlock.getBsFirstItem();
                } else if (mTypeChildLayout.equals(BaseSearchWordActivity.TYPE_HZ_SEARCH)
                        || mTypeChildLayout.equals(BaseSearchWordActivity.TYPE_PY_SEARCH)) {
                    if (mPinyinBlockForDict == null) {
                        return;
                    }
                    itemsBean = mPinyinBlockForDict.getFirstItem();
                } else if (mTypeChildLayout.equals(BaseSearchWordActivity.TYPE_MIX_SEARCH)) {
                    if (mBsBlockForDictBlock == null) {
                        return;
                    }
                    itemsBean = mBsBlockForDictBlock.getMixItemsBean();
                }

                if (itemsBean != null) {
                    saveSearchWordRecordToDB(BlockUtil.parseEntity(itemsBean));
                    setIsPopSoftInput(true);
                    new CommonCardJsHelper(this, itemsBean.getIdentifier(), itemsBean.getSpell());
                } else {
                    hideSoftInputMethod();
                }
            }
        } else if (ConfigProperty.getDictId() == DictionarySource.IDIOMS.getDictId()) {
            // The idioms dictionary first tries the index list, filled when the keyword has
            // Chinese, then falls back to the pinyin block's first item, and opens the near-word
            // screen when neither gives one.
            if (mIndexWordBlock != null) {
                SearchWordIndexContentAdapter adapter = mIndexWordBlock.getIndexContentAdapter();
                if (adapter != null && adapter.getCount() > 0) {
                    SearchWordResultIndexEntity.ItemsBean.WordsBean word = adapter.getItem(0);
                    // A null first index entry opens the near-word screen instead of a card.
                    if (word != null) {
                        saveSearchWordRecordToDB(BlockUtil.parseEntity(word));
                        setIsPopSoftInput(true);
                        new CommonCardJsHelper(this, word.getId(), word.getSpell());
                    } else {
                        setIsPopSoftInput(true);
                        SearchNearWordActivity.start(this, mKeyword);
                    }
                } else {
                    // 点击搜索按钮，默认显示第一个词语释义
                    if (mPinyinBlockForDict != null) {
                        SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean = mPinyinBlockForDict.getFirstItem();
                        if (itemsBean != null) {
                            saveSearchWordRecordToDB(BlockUtil.parseEntity(itemsBean));
                            setIsPopSoftInput(true);
                            new CommonCardJsHelper(this, itemsBean.getIdentifier(), itemsBean.getSpell());
                        } else {
                            setIsPopSoftInput(true);
                            SearchNearWordActivity.start(this, mKeyword);
                        }

                    }
                }
            }
        } else {
            // All other dictionaries use only the pinyin block's first item, or the near-word
            // screen when it is absent.
            if (mPinyinBlockForDict != null) {
                SearchWordResult.SearchWordItem.IndicesBean.ItemsBean itemsBean = mPinyinBlockForDict.getFirstItem();
                if (itemsBean != null) {
                    saveSearchWordRecordToDB(BlockUtil.parseEntity(itemsBean));
                    setIsPopSoftInput(true);
                    new CommonCardJsHelper(this, itemsBean.getIdentifier(), itemsBean.getSpell());
                } else {
                    setIsPopSoftInput(true);
                    SearchNearWordActivity.start(this, mKeyword);
                }
            }
        }


    }

    public void hideSoftInputMethod() {
        if (mBottomMenuBlock != null) {
            // "5" is the tag passed to the bottom menu with the search field as the view.
            mBottomMenuBlock.hideSoftInputMethod(mEditText, "5");
        }
    }

    /**
     * Appends content to the trimmed keyword and puts the result in the field, which fires a new
     * search. E.g. mKeyword "ab" plus "c" gives "abc" with the cursor at 3; text of 100 or more
     * characters gets the cursor at 100.
     */
    public void setMultipleEditText(String content) {
        if (mEditText != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (TextUtils.isEmpty(mKeyword)) {
                stringBuilder.append(content);
            } else {
                stringBuilder.append(mKeyword);
                stringBuilder.append(content);
            }
            mEditText.setText(stringBuilder.toString());
            if (stringBuilder.toString().length() >= 100) {
                mEditText.setSelection(100);
            } else {
                mEditText.setSelection(stringBuilder.toString().length());
            }
        }
    }

    /**
     * Removes the last character of mKeyword, not of the raw field, so trailing spaces vanish too;
     * e.g. "abc" becomes "ab" and returns true, while "a" becomes "" and returns false. It also
     * returns false when the keyword is empty.
     */
    public boolean delText() {
        boolean success = false;
        if (mEditText != null && !TextUtils.isEmpty(mKeyword)) {
            if (mKeyword.length() > 1) {
                String subSearch = mKeyword.substring(0, mKeyword.length() - 1);
                mEditText.setText(subSearch);
                if (!TextUtils.isEmpty(subSearch)) {
                    mEditText.setSelection(subSearch.length());
                    success = true;
                }
            } else {
                String subSearch = "";
                mEditText.setText(subSearch);
            }
        }
        return success;
    }

    public boolean isVisibleDelBtn() {
        // Tracks the trimmed keyword, so whitespace-only text reports no delete button.
        return !TextUtils.isEmpty(mKeyword);
    }

    public void showSoftInput() {
        // Posting on the field delays the keyboard by 100 ms plus mSoftInputDelayForAnim; "2" is
        // the tag passed to the bottom menu.
        mEditText.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mBottomMenuBlock.showSoftInputMethod("2");
            }
        }, 100 + mSoftInputDelayForAnim);
    }

    /**
     * 设置最近搜词提示的显示
     */
    public void showTipView(boolean isShow) {
        // The tip appears only when asked for and the current dictionary is none of the seven
        // listed; otherwise it is always hidden.
        if (isShow) {
            if (ConfigProperty.getDictId() != DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.CLASSICAL_CHINESE.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.WORD_MISTAKE.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.NEW_CHINESE_ANCIENT_RHESIS.getDictId()
                    && ConfigProperty.getDictId() != DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId()) {
                mTipView.setVisibility(View.VISIBLE);
            } else {
                mTipView.setVisibility(View.GONE);
            }
        } else {
            mTipView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据最近搜过的词语数量，设置提示信息的显示
     */
    public void showTipView() {
        // Nothing changes when the block or its adapter is missing; any recent word hides the tip,
        // an empty list asks for it.
        if (mRecentWordBlock != null) {
            SearchRecentWordAdapter adapter = mRecentWordBlock.getAdapter();
            if (adapter != null) {
                if (adapter.getCount() > 0) {
                    showTipView(false);
                } else {
                    showTipView(true);
                }
            }
        }
    }

    /**
     * The five dictionaries for which showNoData shows the styled no-result view and clickSearch
     * uses the match-view path.
     */
    public boolean isShowNoData() {
        return ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.CHINESE_CHARACTERS_SOURCE_DICTIONARY.getDictId();
    }

    public String getKeyWord() {
        return mKeyword;
    }

    public void setIsPopSoftInput(boolean isPopSoftInput) {
        // Read and cleared in onResume, so a true value reopens the keyboard once when this screen
        // returns.
        this.isPopSoftInput = isPopSoftInput;
    }

}
