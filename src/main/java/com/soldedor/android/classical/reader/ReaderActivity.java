/*
 * Hosts a paged dictionary reader built from several parts: a ViewPager of page fragments over
 * mPdfData, a drawer with a catalog and bookmark block, a bottom menu, a letter sidebar with a
 * seek bar, a pay layout and one-time guide overlays. initData wires the listeners, builds the
 * adapter over an empty list, then creates the ReaderPresenter and requests pages, bookmarks,
 * letter groups and catalogs. Results come back through the setPageData, setCatalogsData,
 * setBookmarksData and bookmark callbacks. Page selections and seek-bar or sidebar jumps both
 * reach syncPageData, so the sidebar, seek bar, catalog position and bookmark icon follow the
 * visible page. Bookmarks go to the presenter when a user is logged in and otherwise live as JSON
 * in shared preferences. The last page and seek position are saved in onStop and restored once
 * data arrives.
 */
package com.soldedor.android.classical.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.base.uiblock.UIBlockManager;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.PageLettersItem;
import com.soldedor.android.classical.dao.http.entity.PageMetaBean;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;
import com.soldedor.android.classical.dao.http.entity.RealmString;
import com.soldedor.android.classical.pay.PayActivateState;
import com.soldedor.android.classical.pay.PayLayout;
import com.soldedor.android.classical.reader.adapter.PdfReaderAdapter;
import com.soldedor.android.classical.reader.block.CatalogBlock;
import com.soldedor.android.classical.reader.block.ReaderBottomMenuBlock;
import com.soldedor.android.classical.reader.presenter.ReaderPresenter;
import com.soldedor.android.classical.reader.presenter.ReaderPresenterImpl;
import com.soldedor.android.classical.reader.utils.ActionHelper;
import com.soldedor.android.classical.reader.utils.BookMarkTimeComp;
import com.soldedor.android.classical.reader.utils.ReaderUtils;
import com.soldedor.android.classical.reader.view.AddBookmarkSucDialog;
import com.soldedor.android.classical.reader.view.ChooseLetterView;
import com.soldedor.android.classical.reader.view.HorizonSideBar;
import com.soldedor.android.classical.reader.view.NoCacheViewPager;
import com.soldedor.android.classical.reader.view.OverTotalPageDialog;
import com.soldedor.android.classical.setting.activity.OfflinePackageActivityV2;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.utils.SharePrefUtils;
import com.soldedor.android.classical.view.PayReLoginDialog;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阅读器Activity
 */
public class ReaderActivity extends DictWrapActivity implements ReaderPresenter.View {

	/**
	 * Shared-preferences key under which the logged-out user's bookmark list is kept as JSON. It
	 * is read in getBookmarksByUnLogin and rewritten after each local add or delete.
	 */
	public static final String KEY_BOOKMARK_LIST_DATA = "bookmark_list_data";

    /**
     * Plain launch with no extras, so initData leaves mInitPageCode at -1 and setPageData falls
     * back to the saved last page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ReaderActivity.class);
        context.startActivity(intent);
    }

    /**
     * 自定义动画传递sourceBounds的坐标时调用该方法，sourceBounds为自定义动画view的坐标。
     *
     * @param context      context
     * @param animFromView 动画起始坐标view的容器
     */
    public static void start(Context context, View animFromView) {
        // The animated path needs an Activity, to suppress its transition, and a view to measure.
        // Any other combination falls back to a plain ReaderActivity launch without source bounds.
        if (context instanceof Activity && animFromView != null) {
            Intent intent = new Intent(context, AnimReaderActivity.class);
            if (animFromView != null) {
                Rect rect = new Rect();
                // getGlobalVisibleRect fills the rect with the view's visible area in screen
                // coordinates, and that rect travels as the intent's source bounds.
                animFromView.getGlobalVisibleRect(rect);
                intent.setSourceBounds(rect);
            }
            context.startActivity(intent);
            // overridePendingTransition(0, 0) turns off the default window animation so only the
            // custom one plays. It is applied to the parent activity when this one is embedded in
            // one.
            Activity activity = (Activity) context;
            (activity.getParent() != null ? activity.getParent() : activity).overridePendingTransition(0, 0);
        } else {
            context.startActivity(new Intent(context, ReaderActivity.class));
        }
    }

    /**
     * 携带参数打开阅读页面
     */
    public static void start(Context context, int initPageCode, String word) {
        // The page code is a ViewPager index into mPdfData, and setPageData jumps there once pages
        // arrive. The word stays readable through getInitWord until clearInitPageData resets it.
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(KEY_INIT_PAGECODE, initPageCode); //初始化页码索引
        intent.putExtra(KEY_INIT_WORD, word);//初始化文字信息
        context.startActivity(intent);
    }

    /**
     * 携带参数打开阅读页面
     */
    public static void start(Context context, int initPageCode, String word, String spell) {
        // Same as the three-argument form plus the spell string, which getInitSpell returns until
        // clearInitPageData runs.
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(KEY_INIT_PAGECODE, initPageCode); //初始化页码索引
        intent.putExtra(KEY_INIT_WORD, word);//初始化文字信息
        intent.putExtra(KEY_INIT_SPELL, spell);//初始化拼音信息
        context.startActivity(intent);
    }

    private static final String KEY_INIT_PAGECODE = "init_page_code";
    private static final String KEY_INIT_WORD = "init_word";
    private static final String KEY_INIT_SPELL = "init_spell";

	public static final String KEY_BOOKMARK_DATA = "bookmark_data";

	/**
	 * Used as the fragment tag for the bookmark-deleted dialog.
	 */
	private String TAG = "ReaderActivity";

	@BindView(R.id.lv_illustrate)
	DrawerLayout mDrawerLayout;

	@BindView(R.id.iv_back)
	NoCacheViewPager mViewPager;
	@BindView(com.nd.pbl.pblcomponent.R.id.ppv_download_progress)
	LinearLayout mLlBookmark;
	@BindView(com.nd.pbl.pblcomponent.R.id.iv_add)
	LinearLayout mLlCatalog;

	@BindView(R.id.tv_hint_sort)
	LinearLayout mLlLoadingView;

	@BindView(R.id.iv_head_title)
	ChooseLetterView mChooseLetterView;

	@BindView(R.id.view4)
	PayLayout mPayLayout;

    //书签添加成功dialog
    private AddBookmarkSucDialog mAddBookmarkSucDialog;
    //加载的PDF数据、书签数据、章节目录、A-Z导航目录
    private ArrayList<PageEntity> mPdfData;
    /**
     * Cached presenter results; each stays null until its callback delivers data, and the methods
     * below null-check them before use.
     */
    private PagesLettersEntity mPagesLettersList;
    private BookmarkListEntity mBookmarkListEntity;
    private CatalogListEntity mCatalogsEntity;
    //能够进行翻页的fragment Adapter
    private PdfReaderAdapter mPdfReaderAdapter;

    //持有presentor对象,维护PDF数据、A-Z导航、目录、书签等数据
    protected ReaderPresenter mReaderPresenter;
    private UIBlockManager mUIBlockManager;
    private CatalogBlock mCatalogBlock;
    //底部的指示条
    private ReaderBottomMenuBlock mBottomMenuBlock;
    /**
     * Index of the last page reported by onPageSelected. It stays -1 until a page is selected, so
     * onStop saves nothing before that.
     */
    private int mCurrentPage = -1;
    /**
     * Page code of the bookmark being deleted. It is kept in a field because the presenter's
     * delBookmarkData callback carries no argument but must know which entry to drop from the
     * local list.
     */
    private int mDelBookmarkPageNum = -1;
    @BindView(com.soldedor.android.classical.R.id.tv_head_title)
    TextView mTvSeekbarTips;
    /**
     * Letter and progress of the seek bar as last touched or restored. onStop persists them
     * through ReaderUtils, and initSeekBar reads them back.
     */
    private String mCurrentSeekBarLetter;
    private int mCurrentSeekBarProgress;

	/**
	 * One-shot flag read by onPageSelected. goPage sets it to its addToAction argument before
	 * changing the page, and the listener resets it to true afterwards, so only that one selection
	 * can skip the ActionHelper push.
	 */
	private boolean mNeedAddToAction = true;
	//指引页开关对象
	@BindView(R.id.tv_radical_content)
	View            mReadHomeGuideView;
	@BindView(R.id.tv_strokes_content)
	ImageView       mDismissBtnIv;
	@BindView(R.id.tip_root)
	View            mReadPinyinGuideView;
	@BindView(R.id.tv_tip_content)
	ImageView       mDismissPinyinBtnIv;
	@BindView(com.soldedor.android.classical.R.id.tv_strokes_suffix_title)
	View            mReadBushouGuideView;
	@BindView(R.id.iv_group_arrow)
	ImageView       mDismissBushouBtnIv;
	@BindView(com.soldedor.android.classical.R.id.popup_view_cont)
	View            mReadZdzwGuideView;
	@BindView(R.id.iv_1)
	ImageView       mDismissZdzwBtnIv;
	@BindView(com.soldedor.android.classical.R.id.tv_strokes_pre_title)
	ImageView       mOverlayIv;
	@BindView(R.id.tv_tip_title)
	ImageView       mOverlayPinyinIv;
	@BindView(R.id.tv_group_count)
	ImageView       mOverlayBushouIv;
	@BindView(R.id.ll_1)
	ImageView       mOverlayZdzwIv;

    //PDF书 附文页数
    int mTotalFuwenNum;
    // PDF书 字典正文及分类页数
    int mTotalZWNum;
    //ReaderPageCache
    private ReaderPageCacheDaoManager mReaderPageCacheDaoManager;

    //跳转至指定页面
    private int mInitPageCode = -1;
    /**
     * getStringExtra returns null when an extra is absent, so after initData these two can be null
     * despite the empty defaults.
     */
    private String mInitWord = "";
    private String mInitSpell = "";

    private PayReLoginDialog mPayReLoginDialog;

    /**
     * Set when the re-login dialog opens the login page. onResume then reloads the current page
     * detail and clears it.
     */
    private boolean isReLogin = false;

	@Override
	protected int getLayout() {
		return com.soldedor.android.classical.R.layout.activity_reader;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// initViews attaches the pay listener before initData starts loading. intStatusBar is an
		// empty overridable hook in between.
		super.afterCreate(savedInstanceState);
		this.initViews();
		this.intStatusBar();
		this.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Runs on return from the login page opened by the re-login dialog: the dialog is closed
        // and the current fragment reloads its detail under the new account.
        if (isReLogin) {
            if (mPayReLoginDialog != null && mPayReLoginDialog.isShowing()) {
                mPayReLoginDialog.dismiss();
            }
            if (getCurrentFragment() != null) {
                getCurrentFragment().reLoadDetail();
            }
            isReLogin = false;
        }
		if (mPayLayout != null) {
			// Checked on every resume, after any re-login handling, so the pay state is refreshed
			// each time the reader returns to the foreground.
			mPayLayout.checkWXPayState();
		}
	}

	//状态栏颜色对齐适配
	protected void intStatusBar() {
	}

	protected void initViews() {
		mTvSeekbarTips.setTypeface(DictionaryComponent.typeFaceFzXssk);
		mOverlayPinyinIv.setBackgroundResource(com.soldedor.android.classical.R.drawable.dict_icon_guide_reader_pinyin_bg);
		mOverlayBushouIv.setBackgroundResource(com.soldedor.android.classical.R.drawable.dict_icon_guide_reader_bushou_bg);
		mOverlayZdzwIv.setBackgroundResource(com.soldedor.android.classical.R.drawable.dict_icon_guide_reader_zdzw_bg);

		// After a successful payment the current page reloads its detail and the pay layout is
		// hidden. Because showReaderGuide only acts while the pay layout is not visible, the guide
		// overlay can then appear.
		mPayLayout.setOnPayStateListener(new PayLayout.OnPayStateListener() {
			@Override
			public void onPaySuccess() {
				if (getCurrentFragment() != null) {
					getCurrentFragment().reLoadDetail();
				}
				showPayLayout(false);
				showReaderGuide();
			}

			@Override
			public void onPayFail() {

			}
		});
	}

    /**
     * Scales the catalog panel width by the ratio of two dimension resources times the screen
     * width. Example: a need width of 300 px, a max width of 360 px and a 1080 px screen give 300
     * / 360 * 1080 = 900 px. Screens or results of 1 px or less are skipped, as is a view with no
     * layout params.
     */
    private void setmCatalogBlockWidth(Context ctx, View inflate) {
        final int ID = com.soldedor.android.classical.R.dimen.dict_reader_max_width;
        int limitWidth = getResources().getDimensionPixelOffset(ID);
        int mCatalogBlockWidth = getResources().getDimensionPixelOffset(com.soldedor.android.classical.R.dimen.dict_reader_need_width);
        //获取屏幕宽度
        int screenWidth = ScreenUitls.getScreenWidth(ctx);
        if (screenWidth > 1) {
            // The cast to float keeps the ratio fractional; integer division would give 0 whenever
            // the need width is below the max width.
            float width = ((float) mCatalogBlockWidth) / limitWidth * screenWidth;
            //设置CatalogBlock
            if (width > 1) {
                ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = (int) width;
                    inflate.setLayoutParams(layoutParams);
                }
            }
        }
    }

	protected void initData() {
        // Intent extras are read before any loading starts, so setPageData can see mInitPageCode
        // when pages arrive.
        mReaderPageCacheDaoManager = new ReaderPageCacheDaoManager();
        //获取意图信息
        Intent intent = getIntent();
        if (intent != null) {
            mInitPageCode = intent.getIntExtra(KEY_INIT_PAGECODE, -1);
            mInitWord = intent.getStringExtra(KEY_INIT_WORD);
            mInitSpell = intent.getStringExtra(KEY_INIT_SPELL);
        }
        //初始化界面显示管理管器
        mUIBlockManager = new UIBlockManager(this);
        mCatalogBlock = new CatalogBlock();
        mBottomMenuBlock = new ReaderBottomMenuBlock();
        //构建布局文件
        View inflate = LayoutInflater.from(this).inflate(com.soldedor.android.classical.R.layout.layout_reader_catalog, null);
        setmCatalogBlockWidth(this, inflate);
        mUIBlockManager//添加CatalogBlock与bottomBlock
            .add(com.soldedor.android.classical.R.id.catalog_root, mCatalogBlock)
            .add(com.soldedor.android.classical.R.id.fl_reader_bottom, mBottomMenuBlock);

        //目录按钮事件
        mLlCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭页码选择框
                mBottomMenuBlock.showChooseLetterView(false);
                //设置chooseBlock按钮事件
                mCatalogBlock.setCurrentTab(0);
                //左边的overlayLayout打开
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        //书签按钮事件
        mLlBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭页码选择框
                mBottomMenuBlock.showChooseLetterView(false);
                //查询该页码是否已经添加书签
                int pageCode = getCurrentPageNum();
                boolean isAddBookmark = hasDuplicateBookmark(pageCode);
                if (isAddBookmark) {
                    delBookmarksData(pageCode);
                } else {
                    addBookMarkByPageCode(pageCode);
                }
            }
        });

        //HomeFirst
        mDismissBtnIv.setOnClickListener(v -> {
            //隐藏View并记录操作状态
            mReadHomeGuideView.setVisibility(View.GONE);
            mSharedPreferencesUtil.putBoolean("show_reader_home_guide", true);
        });
        //PinYinGuide
        mDismissPinyinBtnIv.setOnClickListener(v -> {
            //隐藏View并记录操作状态
            mReadPinyinGuideView.setVisibility(View.GONE);
            mSharedPreferencesUtil.putBoolean("show_reader_pinyin_guide", true);
        });
        //RadicalGuide
        mDismissBushouBtnIv.setOnClickListener(v -> {
            //隐藏View并记录操作状态
            mReadBushouGuideView.setVisibility(View.GONE);
            mSharedPreferencesUtil.putBoolean("show_reader_bushou_guide", true);
        });
        //ZiDianZiWei
        mDismissZdzwBtnIv.setOnClickListener(v -> {
            //隐藏View并记录操作状态
            mReadZdzwGuideView.setVisibility(View.GONE);
            mSharedPreferencesUtil.putBoolean("show_reader_zdzw_guide", true);
        });

		// setupViewPager must run before loadPdfData because it creates mPdfData and the adapter
		// that setPageData appends to. The chooser listeners set up here may call loadLettersData,
		// which needs the presenter that loadPdfData creates.
		this.setupChooseLetterView();
		this.setupViewPager();

		// Styles only the character at index 5 of the free-reading tip. The span range 5 to 6 is
		// end-exclusive, so exactly one character gets an 18 dip size and the color parsed from
		// the hex literal.
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(com.soldedor.android.classical.R.string.dict_pay_reader_free_num_tip));
		stringBuilder.setSpan(new AbsoluteSizeSpan(18, true), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d90000")), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mPayLayout.setFreeTip(stringBuilder);
		// Starts all four loads; their results come back through the View callbacks further down.
		this.loadPdfData();
	}

	//进度条初始化（拖动指定功能）
	private void initSeekBar() {
		// Restores the seek bar from the saved letter and progress, but only once letter groups
		// are loaded, because the total comes from the matching group. An empty saved letter skips
		// restoring, and a negative saved progress restores the letter alone.
		if (mPagesLettersList != null) {
			String saveSeekLetter = ReaderUtils.getSaveSeekLetter(this);
			int saveSeekProgress = ReaderUtils.getSaveSeekProgress(this);
			mCurrentSeekBarLetter = saveSeekLetter;
			mCurrentSeekBarProgress = saveSeekProgress;
			if (!TextUtils.isEmpty(saveSeekLetter)) {
				mChooseLetterView.setSideBarLetter(saveSeekLetter);
				if (saveSeekProgress >= 0) {
					mChooseLetterView.setSeekBarTotal(getCurChooseLetterItemTotal());
					mChooseLetterView.setSeekbarProgress(saveSeekProgress);
				}
			}
		}
	}

    //界面控制组件
	private void setupChooseLetterView() {
		// Letter changes while dragging only move the catalog position; the page jump waits for
		// the finger to lift.
		mChooseLetterView.setOnLetterChangedListener(new ChooseLetterView.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String s) {
				if (mCatalogBlock != null) {
					mCatalogBlock.setCatalogPos(s);
				}
			}
		});

		// On lift the seek bar is reset to the start of the chosen letter's group and the reader
		// jumps to that group's first page. If letter groups have not arrived yet, they are
		// requested instead.
		mChooseLetterView.setOnTouchingUpListener(new HorizonSideBar.OnTouchingUpListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				mCurrentSeekBarLetter = s;
				if (mPagesLettersList != null) {
					mChooseLetterView.setSeekBarTotal(getCurChooseLetterItemTotal());
					mChooseLetterView.setSeekbarProgress(0);
					//获取当前索引项字符的目录下code
					PageLettersItem curChooseLettersItem = getCurChooseLettersItem();
					if (curChooseLettersItem != null) {
						// Group items are page entities, so item 0 gives the group's first page
						// code.
						int page_code = curChooseLettersItem.getItems().get(0).getPage_code();
						goPage(page_code, true);
					}
				} else {
					loadLettersData();
				}
			}
		});

        //ChooseLetterView的滚动事件
        mChooseLetterView.setSeekBarTotal(0);
		mChooseLetterView.setOnISeekBarChangeListener(new ChooseLetterView.ISeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar, int progress, boolean fromUser) {
                //隐藏提示Tip
				mTvSeekbarTips.setVisibility(View.GONE);
                //跳转至seekbar选中字符对应的拼音页码
				if (fromUser) {
					if (mPagesLettersList != null) {
						// Progress is added to the group's first page code, which treats the
						// group's pages as consecutive codes. Example: a group starting at code
						// 120 with progress 3 jumps to code 123.
						int page_code = getCurChooseLettersItem().getItems().get(0).getPage_code();
						if (progress >= 0) {
							goPage(page_code + progress, true);
						}
						if (mCatalogBlock != null) {
							mCatalogBlock.setCatalogPos(mChooseLetterView.getCurrentChooseLetter());
						}
					} else {
						loadLettersData();
					}
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //设置提示信息并显示
                mCurrentSeekBarProgress = progress;
                // Progress is recorded on every change so onStop can save it. The tip shows only
                // for user drags, and only when progress indexes an existing item of the current
                // group.
                if (!fromUser) {
                    mTvSeekbarTips.setVisibility(View.GONE);
                } else {
                    mCurrentSeekBarLetter = mChooseLetterView.getCurrentChooseLetter();
                    PageLettersItem curChooseLettersItem = getCurChooseLettersItem();
                    if (mPdfData != null && !mPdfData.isEmpty()
                        && curChooseLettersItem != null && curChooseLettersItem.getItems() != null
                        && curChooseLettersItem.getItems().size() > progress) {

                        // Builds a two-line tip: first the page's first and last phonetic strings
                        // with its page number, then the page's words joined by "、 ". Example:
                        // phonetics a and ai, page number 5 and words X and Y give "正文 a-ai 第5页"
                        // and then "X、 Y".
                        PageEntity result = curChooseLettersItem.getItems().get(progress);

                        StringBuilder stringBuilder = new StringBuilder("");
                        if (result.getMeta().getPhonetic() != null
                            && !result.getMeta().getPhonetic().isEmpty()) {

                            stringBuilder.append("正文 " + (result.getMeta().getPhonetic().get(0)).realmGet$string()
                                + "-" + (result.getMeta().getPhonetic().get(result.getMeta().getPhonetic().size() - 1)).realmGet$string());
                            stringBuilder.append(" 第" + result.getPage_no() + "页");
                            stringBuilder.append("\n");
                        }

                        if (result.getMeta().getWords() != null && !result.getMeta().getWords().isEmpty()) {
                            for (int j = 0; j < result.getMeta().getWords().size(); j++) {
                                RealmString str = result.getMeta().getWords().get(j);
                                // The separator is skipped after the last word so the list has no
                                // trailing comma.
                                if (j == (result.getMeta().getWords().size() - 1)) {
                                    stringBuilder.append(str.getString());
                                } else {
                                    stringBuilder.append(str.getString() + "、 ");
                                }
                            }
                        }
                        mTvSeekbarTips.setText(stringBuilder.toString());
                        mTvSeekbarTips.setVisibility(View.VISIBLE);
                    }
                }
            }
      });
    }

	private void loadLettersData() {
		// The three arguments are fixed values here; the reply arrives in
		// setPageData(PagesLettersEntity).
		mReaderPresenter.getLetterList(0, 0, "");
	}

	private void loadCatalogsData() {
		mReaderPresenter.getCatalogsList();
	}

    //装载用户已添加的书签信息
	private void loadBookmarksData() {
        // With no current user, bookmarks come from local storage; otherwise the presenter fetches
        // them and answers in setBookmarksData.
        if (UCManager.getInstance().getCurrentUser() == null) {
            getBookmarksByUnLogin();
        } else {
            mReaderPresenter.getBookmarkList();
        }
    }

    //当前用户未登录
    private void getBookmarksByUnLogin() {
        // An empty stored string yields a fresh empty list, so the add and lookup code later has
        // an entity to work with.
        String resultStr = SharePrefUtils.getString(AppContextUtils.getContext(), KEY_BOOKMARK_LIST_DATA, "");
        if (resultStr.isEmpty()) {
            mBookmarkListEntity = new BookmarkListEntity();
        } else {
            mBookmarkListEntity = JsonUtil.fromJson(resultStr,BookmarkListEntity.class);
        }
        //设置书签目录
        if (mBookmarkListEntity != null && mBookmarkListEntity.getItems() != null) {
            mCatalogBlock.setBookmarksData((ArrayList) mBookmarkListEntity.getItems());
        }
        // Refreshes the bottom bookmark icon for the page currently shown.
        getBookmarkStatue();
    }

    //当前用户针对于该页码是否已经添加过了书签
    private void getBookmarkStatue() {
        //查询该页码是否已经添加书签
        int pageCode = getCurrentPageNum();
        boolean isAddBookmark = hasDuplicateBookmark(pageCode);
        if (isAddBookmark) {
            mBottomMenuBlock.setBookmarkImg(true);
        } else {
            mBottomMenuBlock.setBookmarkImg(false);
        }
    }

	//添加书签
    private void addBookMarkByPageCode(int pageCode) {
        // Routes by login state, matching loadBookmarksData and delBookmarksData, so a user's
        // adds, reads and deletes all use one store.
        if (UCManager.getInstance().getCurrentUser() == null) {
            addBookMarkByUnLogin(pageCode);
        } else {
            mReaderPresenter.addBookmark(pageCode);
        }
    }

    //添加书签
    private void addBookMarkByUnLogin(int pageCode) {
        // Builds the bookmark from the page entity at the ViewPager's current item. It copies
        // type, title and page number, plus the phonetic and word lists when the page has meta.
        // The creator is left empty and the creation time is the current clock.
        if (mPdfData != null && !mPdfData.isEmpty()) {
            PageEntity pageEntity = mPdfData.get(getCurrentPageNum());
            if (pageEntity != null) {
                if (mBookmarkListEntity == null) {
                    mBookmarkListEntity = new BookmarkListEntity();
                }
                BookmarkEntity entity = new BookmarkEntity();
                entity.setType(pageEntity.getType());
                entity.setName(pageEntity.getTitle());
                entity.setPage_no(pageEntity.getPage_no());
                entity.setPage_code(pageCode);
                entity.setCreate_by("");

                if (pageEntity.getMeta() != null) {
                    if (pageEntity.getMeta().getPhonetic() != null) {
                        entity.setPhonetic(ReaderUtils.realmListToList(pageEntity.getMeta().getPhonetic()));
                    }
                    if (pageEntity.getMeta().getWords() != null) {
                        entity.setWords(ReaderUtils.realmListToList(pageEntity.getMeta().getWords()));
                    }
                }
                long time = System.currentTimeMillis();
                entity.setCreate_time(time);
                if (mBookmarkListEntity.getItems() == null) {
                    mBookmarkListEntity.setItems(new ArrayList<>());
                }
                // The new entry is appended and the list is re-sorted with BookMarkTimeComp. The
                // whole list is then written back as JSON under KEY_BOOKMARK_LIST_DATA.
                mBookmarkListEntity.getItems().add(entity);
                //根据时间排序
                Collections.sort(mBookmarkListEntity.getItems(), new BookMarkTimeComp());
                String resultStr = JsonUtil.toJson(mBookmarkListEntity);
                SharePrefUtils.saveString(AppContextUtils.getContext(), KEY_BOOKMARK_LIST_DATA, resultStr);
                // total is set to the item count after the add.
                int count = mBookmarkListEntity.getItems().size();
                mBookmarkListEntity.setTotal(count);

                //书签图标动画
                long duration = mBottomMenuBlock.setBookmarkImgAnim(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showAddBookmarkSucDialog();
                        }
                    }
                }, duration);
                //重新设置进入书签目录
                mCatalogBlock.setBookmarksData((ArrayList) mBookmarkListEntity.getItems());
            }
        }
    }

	private void showAddBookmarkSucDialog() {
		// One dialog instance is reused. The added, visible and removing checks stop the same
		// fragment from being shown again while it is still attached, which the fragment manager
		// rejects.
		if (mAddBookmarkSucDialog == null) {
			mAddBookmarkSucDialog = new AddBookmarkSucDialog("");
		}
		if (!mAddBookmarkSucDialog.isAdded() && !mAddBookmarkSucDialog.isVisible() && !mAddBookmarkSucDialog.isRemoving()) {
			mAddBookmarkSucDialog.show(getSupportFragmentManager(), "");
		}
	}

	public void delBookmarksData(int pageCode) {
		// Stored before either path runs, because delBookMarkByUnLogin and the presenter's
		// delBookmarkData callback both match entries against this field.
		mDelBookmarkPageNum = pageCode;
        if (UCManager.getInstance().getCurrentUser() == null) {//未登录情况
            delBookMarkByUnLogin();
        } else {
            mReaderPresenter.deleteBookmark(pageCode);
        }
    }

    private void delBookMarkByUnLogin() {
        // Same animation-then-dialog sequence as the add path, except that a new dialog is built
        // from the delete-success string each time.
        long duration = mBottomMenuBlock.setBookmarkImgAnim(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    AddBookmarkSucDialog addBookmarkSucDialog = new AddBookmarkSucDialog(getResources().getString(com.soldedor.android.classical.R.string.delete_bookmark_success));
                    addBookmarkSucDialog.show(getSupportFragmentManager(), TAG);
                }
            }
        }, duration);
        // Only the first entry with the matching page code is removed; the loop breaks right after
        // remove, so shifted indices are never walked. The list is then saved as JSON and pushed
        // to the catalog block, even when nothing matched.
        List<BookmarkEntity> items = mBookmarkListEntity.getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                BookmarkEntity tempEntity = items.get(i);
                if (tempEntity.getPage_code() == mDelBookmarkPageNum) {
                    items.remove(tempEntity);
                    mBookmarkListEntity.setTotal(items.size());
                    break;
                }
            }

            String resultStr = JsonUtil.toJson(mBookmarkListEntity);
            SharePrefUtils.saveString(AppContextUtils.getContext(), KEY_BOOKMARK_LIST_DATA, resultStr);

            mCatalogBlock.setBookmarksData((ArrayList) items);
        }

    }

	//获取当前页码信息
	public int getCurrentPageNum() {
		// Page codes in this class are ViewPager indexes into mPdfData, so the current item is
		// also the current page code.
		return mViewPager.getCurrentItem();
	}

	private void loadPdfData() {
		// The presenter is created here, after the pager is set up, and every load helper below
		// depends on it.
		mReaderPresenter = new ReaderPresenterImpl(this);
		mReaderPresenter.getPagesList(0, 0, "");
		this.loadBookmarksData();
		this.loadLettersData();
		this.loadCatalogsData();
	}

	public void closeDrawerLayout() {
		mDrawerLayout.closeDrawers();
	}

	//设置PDFPage适配
	private void setupViewPager() {
		// mPdfData starts empty and is handed to the adapter. setPageData later appends to it and
		// calls notifyDataSetChanged.
		mPdfData = new ArrayList<>();
		mPdfReaderAdapter = new PdfReaderAdapter(getSupportFragmentManager(), mPdfData);
		mViewPager.setAdapter(mPdfReaderAdapter);
		mViewPager.setOnPageChangeListener(new NoCacheViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The size check guards against selections before pages arrive, so mCurrentPage is
				// only set to a page that exists in mPdfData.
				if (mPdfData != null && mPdfData.size() > position) {
					mCurrentPage = position;
					PageEntity pageEntity = mPdfData.get(position);
					if (pageEntity != null) {
						String type = pageEntity.getType();
                        //根据页类型显示页码或标题
                        if ("FL".equals(type) || "ZDZW".equals(type) || "FW".equals(type) ) {
                            mBottomMenuBlock.setPageNum(pageEntity.getPage_no() + "页");
                        } else {
                            mBottomMenuBlock.setPageNum(pageEntity.getTitle());
                        }
                        //根据选中页同步索引字符
                        syncPageData(pageEntity);
                    }
                }
                // Selections are pushed to ActionHelper unless goPage asked otherwise through
                // mNeedAddToAction. The flag is then reset so later selections are recorded again.
                if (mNeedAddToAction) {
                    ActionHelper.instance().actionPush(position);
                    ActionHelper.instance().updateActionState(2, -1);
                }
                mNeedAddToAction = true;

                //更新书签图标状态
				boolean isAddBookmark = hasDuplicateBookmark(position);
				mBottomMenuBlock.setBookmarkImg(isAddBookmark);
				mBottomMenuBlock.showPageFlipView(false);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// When the pager reports scroll state 1 while the letter chooser is visible, the
				// chooser is closed.
				if (state == 1 && mChooseLetterView.getVisibility() == View.VISIBLE) {
					showChooseLetterView(false);
				}
			}
		});
	}

	public void showChooseLetterView(boolean show) {
		mBottomMenuBlock.showChooseLetterView(show);
	}

	//判断PageFlip View是否可见
	public boolean getPageFlipViewVisiable() {
		return mBottomMenuBlock.getPageFlipViewVisiable();
	}


	//界面可见性控制，进度条可见性控制
	public void loadChooseLetterView(boolean isShow) {
		// Showing sets the seek-bar total from the current letter's group, or requests letter
		// groups if none have loaded yet. Hiding also hides the seek-bar tip.
		if (isShow) {
			mChooseLetterView.setVisibility(View.VISIBLE);
			if (mPagesLettersList != null) {
				mChooseLetterView.setSeekBarTotal(getCurChooseLetterItemTotal());
			} else {
				loadLettersData();
			}
		} else {
			mChooseLetterView.setVisibility(View.GONE);
			mTvSeekbarTips.setVisibility(View.GONE);
		}
	}

	public void showPayLayout(boolean isVisible) {
		if (isVisible) {
			mPayLayout.setVisibility(View.VISIBLE);
		} else {
			mPayLayout.setVisibility(View.GONE);
		}
	}

	public void showReaderGuide() {
		// Guides are only considered while the pay layout is absent or not visible and the pager
		// exists.
		if ((mPayLayout == null || mPayLayout.getVisibility() != View.VISIBLE) && mViewPager != null) {
			int pageNum = mViewPager.getCurrentItem();
			if (pageNum >= 0) {
				// The current item indexes mPdfData directly, and the chosen page entity decides
				// which guide overlay appears.
				PageEntity pageEntity = mPdfData.get(pageNum);
				if (pageEntity != null) {
					initContentOverlayImgResource(pageEntity);
				}
			}
		}
	}

	/**
	 * 跳转到指定页码，超出范围时提示总页数
	 *
	 * @param addToAction 是否添加到管理类中
	 */
    public void goPage(int pageNum, boolean addToAction) {
        // Valid codes run from 0 to mPdfData.size() - 1. The flag is set before setCurrentItem so
        // onPageSelected can read it, and afterwards the catalog and sidebar are synced to the
        // page now current.
        if (pageNum >= 0 && pageNum < mPdfData.size()) {
            mNeedAddToAction = addToAction;
            mViewPager.setCurrentItem(pageNum); //跳转至VP的指定Page
            //更新CatalogBlock分类
            syncPageData(mPdfData.get(getCurrentPageNum()));
        } else {
            //获取当前项内容信息
            String pageType = mBottomMenuBlock.getCurentPageType();
            //计算附文页数与正文页数
            calculatePageNum();
            // For an out-of-range code, the dialog reports the total for the bottom menu's current
            // page type. ZDZWFL uses the combined ZDZW and FL count, FW uses the FW count, and any
            // other type shows no dialog.
            if ("ZDZWFL".equals(pageType)) {
                if (mTotalZWNum <= 0) {
                    calculatePageNum();
                }
                OverTotalPageDialog dialog = new OverTotalPageDialog(pageType, mTotalZWNum);
                dialog.show(getSupportFragmentManager(), "");
            } else if ("FW".equals(pageType)) {
                if (mTotalFuwenNum <= 0) {
                    calculatePageNum();
                }
                OverTotalPageDialog dialog = new OverTotalPageDialog(pageType, mTotalFuwenNum);
                dialog.show(getSupportFragmentManager(), "");
            }
        }
    }

	/**
	 * Counts pages by type in one pass, after resetting both totals. Example: types FW, FW, ZDZW,
	 * FL and one other give mTotalFuwenNum 2 and mTotalZWNum 2; the other page counts toward
	 * neither.
	 */
	private void calculatePageNum() {
		mTotalFuwenNum = 0;
		mTotalZWNum = 0;
		if (mPdfData != null) {
			for (int i = 0; i < mPdfData.size(); i++) {
				PageEntity pageEntity = mPdfData.get(i);
				String type = pageEntity.getType();
				if ("FW".equals(type)) {
					mTotalFuwenNum = mTotalFuwenNum + 1;
				} else if ("ZDZW".equals(type) || "FL".equals(type)) {
					mTotalZWNum = mTotalZWNum + 1;
				}
			}
		}
	}

    /**
     * 获取指定类型的页索引 pageCode
     * @param pageType 页类型
     */
    public int getPageCodeByType(int pageNo, String... pageType) {
        // Delegates the lookup for the given page number and types to ReaderUtils over the loaded
        // mPdfData.
        int pageCode = ReaderUtils.pageNmuByType(pageNo, mPdfData, pageType);
        return pageCode;
    }

	public int getInitPageCode() {
		return mInitPageCode;
	}

    //清空初次进入页面相关数据信息
    public void clearInitPageData() {
        // Resets the launch target, word and spell to their defaults, so later reads through the
        // getters see no pending target.
        mInitPageCode = -1;
        mInitWord = "";
        mInitSpell = "";
    }

    public String getInitWord() {
        return mInitWord;
    }

    public String getInitSpell() {
        return mInitSpell;
    }

	public void goPageByPageNo(int pageNo) {
        // ReaderUtils maps the page number to a page code. A negative result means no match, and
        // nothing happens.
        int pageCode = ReaderUtils.pageNmuMappingCode(pageNo, mPdfData);
        if (pageCode >= 0) {
            this.goPage(pageCode, true);
        }
    }

    @Override
	public CommandTransfer getCommandTransfer() {
		// Returns this activity as the CommandTransfer.
		return this;
	}


	//展示阅读界面第一个导览引导
	private void showReaderFristGuide() {
        // The stored flag becomes true once the home guide has been dismissed, by its button or by
        // back, so the guide shows only until then.
        boolean isShowFirstPageGuide = mSharedPreferencesUtil.getBoolean("show_reader_home_guide", false);
        if (isShowFirstPageGuide) {
            mReadHomeGuideView.setVisibility(View.GONE);
        } else {
            mReadHomeGuideView.setVisibility(View.VISIBLE);
        }
    }

	//根据内容pageEntity展示页面
	private void initContentOverlayImgResource(PageEntity pageEntity) {
        // Guides exist only for the two dictionary sources checked here; for any other dictionary,
        // all four overlays are hidden.
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
            || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            // FW pages pick their guide by title, comparing it with the pinyin and radical
            // index-table strings. If that guide was already dismissed, the home guide check runs
            // instead. Showing a specific guide hides the other three, so only one overlay is
            // visible at a time.
            if ("FW".equals(pageEntity.getType())) {
                String title = pageEntity.getTitle();
                if (getString(com.soldedor.android.classical.R.string.dict_pinyin_search_index_table).equals(title)) {
                    if (mSharedPreferencesUtil.getBoolean("show_reader_pinyin_guide", false)) {
                        mReadPinyinGuideView.setVisibility(View.GONE);
                        showReaderFristGuide();
                    } else {
                        mReadPinyinGuideView.setVisibility(View.VISIBLE);
                        mReadBushouGuideView.setVisibility(View.GONE);
                        mReadZdzwGuideView.setVisibility(View.GONE);
                        mReadHomeGuideView.setVisibility(View.GONE);
                    }
                } else if (getString(com.soldedor.android.classical.R.string.dict_radical_search_index_table).equals(title)) {
                    if (mSharedPreferencesUtil.getBoolean("show_reader_bushou_guide", false)) {
                        mReadBushouGuideView.setVisibility(View.GONE);
                        showReaderFristGuide();
                    } else {
                        mReadBushouGuideView.setVisibility(View.VISIBLE);
                        mReadPinyinGuideView.setVisibility(View.GONE);
                        mReadZdzwGuideView.setVisibility(View.GONE);
                        mReadHomeGuideView.setVisibility(View.GONE);
                    }
                } else {
                    showReaderFristGuide();
				}
			} else if ("ZDZW".equals(pageEntity.getType())) {
				// ZDZW pages use the zdzw guide the same way; pages of any other type get the home
				// guide check.
				if (mSharedPreferencesUtil.getBoolean("show_reader_zdzw_guide", false)) {
					mReadZdzwGuideView.setVisibility(View.GONE);
					showReaderFristGuide();
				} else {
					mReadZdzwGuideView.setVisibility(View.VISIBLE);
					mReadPinyinGuideView.setVisibility(View.GONE);
					mReadBushouGuideView.setVisibility(View.GONE);
					mReadHomeGuideView.setVisibility(View.GONE);
				}
			} else {
				showReaderFristGuide();
            }
        } else {
            mReadPinyinGuideView.setVisibility(View.GONE);
            mReadBushouGuideView.setVisibility(View.GONE);
            mReadZdzwGuideView.setVisibility(View.GONE);
            mReadHomeGuideView.setVisibility(View.GONE);
        }

    }

	private void hideGuide() {
		// Back dismisses at most one guide: the first visible one in the order home, pinyin,
		// bushou, zdzw. It also stores that guide's flag so it does not return.
		if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
				|| ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            if (mReadHomeGuideView != null && mReadHomeGuideView.getVisibility() == View.VISIBLE) {
                mReadHomeGuideView.setVisibility(View.GONE);
                mSharedPreferencesUtil.putBoolean("show_reader_home_guide", true);
            } else if (mReadPinyinGuideView != null && mReadPinyinGuideView.getVisibility() == View.VISIBLE) {
                mReadPinyinGuideView.setVisibility(View.GONE);
                mSharedPreferencesUtil.putBoolean("show_reader_pinyin_guide", true);
            } else if (mReadBushouGuideView != null && mReadBushouGuideView.getVisibility() == View.VISIBLE) {
                mReadBushouGuideView.setVisibility(View.GONE);
                mSharedPreferencesUtil.putBoolean("show_reader_bushou_guide", true);
            } else if (mReadZdzwGuideView != null && mReadZdzwGuideView.getVisibility() == View.VISIBLE) {
                mReadZdzwGuideView.setVisibility(View.GONE);
                mSharedPreferencesUtil.putBoolean("show_reader_zdzw_guide", true);
            }
        }

    }

    //Presenter接口
    @Override
	public void setPageData(PagesListEntity result) {
		// New pages are appended to the list given to the adapter, and the adapter is then
		// notified.
		if (result != null && !result.getItems().isEmpty()) {
			mPdfData.addAll(result.getItems());
			mPdfReaderAdapter.notifyDataSetChanged();
			int tempPageCode = 0;
			// Without a launch target, the saved last page is restored and pushed to ActionHelper
			// as the first entry, or page 0 is pushed when nothing was saved. With a target, the
			// reader jumps there. tempPageCode records which page sets the bottom label and
			// bookmark icon below.
			if (mInitPageCode < 0) {
				int lastPageCode = ReaderUtils.getLastPageCode(this);
				if (lastPageCode >= 0) {
					ActionHelper.instance().actionPush(lastPageCode);
					this.goPage(lastPageCode, true);
					tempPageCode = lastPageCode;
				} else {
					ActionHelper.instance().actionPush(0);
				}
			} else {
				goPage(mInitPageCode, true);
				tempPageCode = mInitPageCode;
			}

			// goPage only refuses out-of-range codes, and this line reads mPdfData directly, so
			// the index is range-checked here.
			if (tempPageCode >= 0 && tempPageCode < mPdfData.size() && mPdfData.get(tempPageCode) != null) {
				String type = mPdfData.get(tempPageCode).getType();
				if ("FL".equals(type) || "ZDZW".equals(type) || "FW".equals(type)) {
					mBottomMenuBlock.setPageNum(mPdfData.get(tempPageCode).getPage_no() + "页");
				} else {
					mBottomMenuBlock.setPageNum(mPdfData.get(tempPageCode).getTitle());
				}
			}

			// Only turns the icon on; when the page has no bookmark, the icon is left as it was.
			boolean isAddBookmark = hasDuplicateBookmark(tempPageCode);
			if (isAddBookmark) {
				mBottomMenuBlock.setBookmarkImg(true);
			}
		}
	}

	@Override
	public void setPageData(PagesLettersEntity result) {
		// The sidebar receives the letters in group order. Then the seek-bar total for the current
		// letter is set and the saved seek position is restored.
		if (result != null && !result.getItems().isEmpty()) {
			mPagesLettersList = result;
			//设置进度条
			List<String> letterList = new ArrayList<>();
			for (int i = 0; i < mPagesLettersList.getItems().size(); i++) {
				letterList.add(mPagesLettersList.getItems().get(i).getLetter());
			}
			if (!letterList.isEmpty()) {
				mChooseLetterView.setSideBarData(letterList);
			}
			mChooseLetterView.setSeekBarTotal(getCurChooseLetterItemTotal());
			this.initSeekBar();
		}
	}

	@Override
	public void setCatalogsData(CatalogListEntity result) {
		// The catalog block receives a plain list converted from the result's items.
		if (result != null && !result.getItems().isEmpty()) {
			mCatalogsEntity = result;
			//设置章节目录
			mCatalogBlock.setCatalogsData((ArrayList) ReaderUtils.realmListToListObject(result.getItems()));
		}
	}

	@Override
	public void setBookmarksData(BookmarkListEntity result) {
        // A null result still leaves an empty entity, so the add and duplicate checks have
        // something to read.
        if (result != null) {
            mBookmarkListEntity = result;
            //设置书签目录
            mCatalogBlock.setBookmarksData((ArrayList) result.getItems());
            getBookmarkStatue();
        } else {
            mBookmarkListEntity = new BookmarkListEntity();
        }
    }

	@Override
	public void addBookmarkData(BookmarkEntity result) {
        // Builds a new list with the returned bookmark first, followed by the existing items, then
        // copies it back into the entity's list, so the newest bookmark comes first. Example:
        // existing B1, B2 plus R gives R, B1, B2 and a total of 3. Ignored if bookmarks have never
        // been set.
        if (result != null && mBookmarkListEntity != null) {
            List<BookmarkEntity> lists = new ArrayList<>();
            if (mBookmarkListEntity.getItems() == null) {
                mBookmarkListEntity.setItems(new ArrayList<>());
            }
            lists.add(result);
            lists.addAll(mBookmarkListEntity.getItems());
            int count = lists.size();
            mBookmarkListEntity.setTotal(count);
            if (count > 0 && mBookmarkListEntity.getItems() != null) {
                mBookmarkListEntity.getItems().clear();
                mBookmarkListEntity.getItems().addAll(lists);
            }
            //书签图标动画
            long duration = mBottomMenuBlock.setBookmarkImgAnim(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showAddBookmarkSucDialog();
                    }
                }
            }, duration);
            //重新设置进入书签目录
                mCatalogBlock.setBookmarksData((ArrayList) lists);
        }
    }

	//判断当前页是否已经添加过书签
	private boolean hasDuplicateBookmark(int pageCode) {
		// Linear scan by page code that stops at the first match. It returns false when bookmarks
		// are not loaded or the list is empty.
		boolean isDuplicate = false;

        if (mBookmarkListEntity != null && mBookmarkListEntity.getItems() != null) {
            List<BookmarkEntity> lists = mBookmarkListEntity.getItems();
            if (!lists.isEmpty()) {
                for (int i = 0; i < lists.size(); i++) {
                    BookmarkEntity item = lists.get(i);
                    int pageCodeTemp = item.getPage_code();
                    if (pageCode == pageCodeTemp) {
                        isDuplicate = true;
                        break;
                    }
                }
            }
        }
        return isDuplicate;
    }

	@Override
	public void favoriteBookmarkData(FavoriteBookmarkEntity result) {
        // If the result reports the page as already favorited, a toast is shown. Otherwise a
        // bookmark is added for the current page through the login-dependent path.
        if (result != null) {
            if (result.isFavorite()) {
                Toast.makeText(this, getString(com.soldedor.android.classical.R.string.bookmark_re_favorite), Toast.LENGTH_SHORT).show();
            } else {//未收藏时添加书签
                int pageCode = getCurrentPageNum();
                addBookMarkByPageCode(pageCode);
            }
        }
    }


    /**
     * Null until a bookmark source has been read or a presenter result has arrived.
     */
    public BookmarkListEntity getBookmarkList() {
		return mBookmarkListEntity;
	}

	public CatalogListEntity getCatalogList() {
		return mCatalogsEntity;
	}

	//获取拖动指定项字符表显示的集合大小
	private int getCurChooseLetterItemTotal() {
        // The total comes from the group's own total field, not its item count. It is 0 when no
        // group matches the chosen letter.
        PageLettersItem curChooseLettersItem = getCurChooseLettersItem();
        int total = 0;
        if (curChooseLettersItem != null) {
            total = curChooseLettersItem.getTotal();
        }
        return total;
    }

	//获取当前选中的拖动对象
	private PageLettersItem getCurChooseLettersItem() {

        // Returns the first group whose letter equals the chooser's current letter, skipping null
        // groups. It returns null when groups are not loaded or none match.
        if (mPagesLettersList != null) {
            for (int i = 0; i < mPagesLettersList.getItems().size(); i++) {
                if (mPagesLettersList.getItems().get(i) != null &&
                        (mPagesLettersList.getItems().get(i)).getLetter().equals(mChooseLetterView.getCurrentChooseLetter())) {
                    return mPagesLettersList.getItems().get(i);
                }
            }
        }
        return null;
    }

    //判断指定页码所属的拖动位置索引
    private int getCurChooseLettersPos(int page_code) {
        // Index of the page within the current letter's group, which syncPageData uses as the
        // seek-bar progress. Returns -1 when the page is not in that group.
        if (mPagesLettersList != null) {
            for (int i = 0; i < mPagesLettersList.getItems().size(); i++) {
                if (mPagesLettersList.getItems().get(i) != null && (mPagesLettersList.getItems().get(i))
                        .getLetter().equals(mChooseLetterView.getCurrentChooseLetter())) {
                    List<PageEntity> list = (mPagesLettersList.getItems()).get(i).getItems();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getPage_code() == page_code) {
                            return j;
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
	public void gotPageFailure(String msg) {
		// Presenter failures are shown as a short toast with the given message.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void delBookmarkData() {
		// Presenter callback after a logged-in delete. It animates the icon and shows the delete
		// dialog after the animation. It then removes the first entry matching mDelBookmarkPageNum
		// and refreshes the catalog. Unlike the logged-out path, nothing is written to shared
		// preferences.
		long duration = mBottomMenuBlock.setBookmarkImgAnim(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					AddBookmarkSucDialog addBookmarkSucDialog = new AddBookmarkSucDialog(getResources().getString(com.soldedor.android.classical.R.string.delete_bookmark_success));
					addBookmarkSucDialog.show(getSupportFragmentManager(), TAG);
				}
			}
		}, duration);
		if (mBookmarkListEntity.getItems() != null && mBookmarkListEntity.getItems().size() > 0) {
			List<BookmarkEntity> items = mBookmarkListEntity.getItems();
			for (int i = 0; i < items.size(); i++) {
				BookmarkEntity tempEntity = items.get(i);
				if (tempEntity.getPage_code() == mDelBookmarkPageNum) {
					items.remove(tempEntity);
					mBookmarkListEntity.setTotal(items.size());
					//重新设置进入书签目录
					mCatalogBlock.setBookmarksData((ArrayList) items);
					break;
				}
			}
		}

	}

	//显示pageflip
	public void showPageFlipView(boolean show) {
		mBottomMenuBlock.showPageFlipView(show);
	}

	@Override
	public void showLoadingView(boolean show) {
		if (mLlLoadingView != null) {
			if (show) {
				mLlLoadingView.setVisibility(View.VISIBLE);
			} else {
				mLlLoadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public Context getContenxt() {
		return this;
	}

	@OnClick(R.id.tv_set)
    void goSettingActivity() {
        // Opens the offline package screen and finishes the reader, so going back from there does
        // not return here.
        Intent intent = new Intent(this, OfflinePackageActivityV2.class);
        startActivity(intent);
        finish();
    }

	@OnClick(R.id.tv_close)
    void onClose() {
		// Routed through onBackPressed so hideGuide runs first.
		this.onBackPressed();
	}

	//activity页面stop后触发事件
    @Override
	protected void onStop() {
		super.onStop();
		// Saved on every stop, not only on exit. A page is saved only after onPageSelected has set
		// one.
		if (!TextUtils.isEmpty(mCurrentSeekBarLetter)) {
			ReaderUtils.saveLastSeekBarProgress(this, mCurrentSeekBarLetter, mCurrentSeekBarProgress);
		}
		if (mCurrentPage >= 0) {
			ReaderUtils.saveLastPageCode(this, mCurrentPage);
		}
	}

    //activity销毁后触发事件
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// ActionHelper is a shared instance, so its history is cleared when this reader is
		// destroyed. An open re-login dialog is dismissed as well.
		ActionHelper.instance().clear();
		if (mPayReLoginDialog != null && mPayReLoginDialog.isShowing()) {
			mPayReLoginDialog.dismiss();
		}
	}

	public void showPayReLoginDialog() {
		// Built once, on first use. onReLogin opens the login page only when nobody is logged in,
		// and sets isReLogin so onResume reloads afterwards. Cancelling restores the login tip and
		// reloads the current page.
		if (mPayReLoginDialog == null) {
			mPayReLoginDialog = new PayReLoginDialog();
			mPayReLoginDialog.setOnReLoginClickListener(new PayReLoginDialog.OnReLoginClickListener() {
				@Override
				public void onReLogin() {
					if (UCManager.getInstance().getCurrentUser() == null) {
						AppFactory.instance().goPage(mActivity, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
						isReLogin = true;
					}
				}

				@Override
				public void onDialogCancel() {
					if (mPayLayout != null) {
						mPayLayout.setLoginTip();
					}
					if (getCurrentFragment() != null) {
						getCurrentFragment().reLoadDetail();
					}
				}
			});

		}
		// Same guard as the bookmark dialog, so the fragment is not shown twice.
		if (!mPayReLoginDialog.isAdded() && !mPayReLoginDialog.isVisible() && !mPayReLoginDialog.isRemoving()) {
			mPayReLoginDialog.show(getSupportFragmentManager(), "");
		}
	}

	public PayActivateState getPayActivateState() {
		return mPayLayout.getPayActivateState();
	}

	/**
	 * Created in initData, so it is null before that runs.
	 */
	public ReaderPageCacheDaoManager getReaderPageCacheDaoManager() {
		return mReaderPageCacheDaoManager;
	}

	@Override
	public void onBackPressed() {
		// A visible guide is hidden and remembered first; the usual back handling still runs
		// afterwards.
		this.hideGuide();
		super.onBackPressed();
	}

	public PdfReaderFragment getCurrentFragment() {
        // Asks the adapter for the fragment at the current item and casts it to PdfReaderFragment.
        // The callers in this class null-check the result.
        PdfReaderFragment fragment = (PdfReaderFragment) mPdfReaderAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        return fragment;
    }

	//设置当前索引字符
	public void setLetter(String letter) {
		mChooseLetterView.setSideBarLetter(letter);
		mCurrentSeekBarLetter = letter;
		// Progress resets to 0 only when the chooser reports the string as a letter; otherwise the
		// previous progress stays.
		boolean isLetter = mChooseLetterView.getStrIsLetter(letter);
		if (isLetter) {
			mCurrentSeekBarProgress = 0;
			mChooseLetterView.setSeekbarProgress(0);
		}
	}

	//同步pageEntity进行PageView数据更新
	public void syncPageData(PageEntity pageEntity) {
		// Follows the page's meta letter: it moves the catalog position and sidebar to that
		// letter, then looks up the page in the now-selected letter's group and sets the seek bar
		// to that index. Pages without meta or without a letter change nothing.
		if (pageEntity != null) {
			PageMetaBean pageMetaBean = pageEntity.getMeta();
			if (pageMetaBean != null) {
				String letter = pageMetaBean.getLetter();
				if (!TextUtils.isEmpty(letter)) {
					if (mCatalogBlock != null) {
						mCatalogBlock.setCatalogPos(letter);
					}
					mChooseLetterView.setSideBarLetter(letter);
					int pos = getCurChooseLettersPos(pageEntity.getPage_code());
					if (pos != -1) {
						mChooseLetterView.setSeekbarProgress(pos);
					}

				}
			}
		}
	}
}
