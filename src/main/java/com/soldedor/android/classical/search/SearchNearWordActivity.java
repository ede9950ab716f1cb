/*
 * Shows fuzzy search results for the keyword passed in the launching intent, as a flow of
 * clickable word chips. onCreateInit runs initView to wire the views and the PageManager.
 * afterCreate then runs initData, which shows the loading state and asks the presenter for
 * results. The presenter answers through setFuzzySearch, showFail or showNoData, each of which
 * switches the PageManager state. Tapping a chip saves it to the search history through
 * SearchRecordDaoManager, then hands its id to a new CommonCardJsHelper. The search box is
 * read-only here: tapping it or cancel finishes the screen, and the more button opens a
 * DetailPopWinShare menu.
 */
package com.soldedor.android.classical.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.search.presenter.SearchNearWordPresenter;
import com.soldedor.android.classical.search.presenter.SearchNearWordPresenterImpl;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.view.BasePopWinShare;
import com.soldedor.android.classical.view.DetailPopWinShare;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.soldedor.android.classical.view.flowLayout.FlowLayout;
import com.soldedor.android.classical.view.pagestate.PageManager;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionaryComponent;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.demo.R;

import java.util.List;

/**
 * 近似词搜索结果
 */
public class SearchNearWordActivity extends DictWrapActivity implements SearchNearWordPresenter.View {

    /**
     * The keyword travels in the "keyword" extra, which initData reads back under the same key.
     */
    public static void start(Context context, String word) {
        Intent intent = new Intent(context, SearchNearWordActivity.class);
        intent.putExtra("keyword", word);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        // Layout containing the views bound below and the ll_content area managed by mPageManager.
        return com.soldedor.android.classical.R.layout.activity_search_near_word;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        // initView runs here, before afterCreate, so mPageManager and the listeners exist before
        // initData calls showLoading.
        super.onCreateInit(savedInstanceState);
        initView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initData();
    }


    /**
     * These bound fields are package-private so SearchNearWordActivity_ViewBinding can assign and
     * clear them directly.
     */
    @BindView(R.id.tv_login)
    LinearLayout mCancelBtn;

    @BindView(R.id.ll_offline_content)
    FrameLayout mSearchAndMoreBtn;

    @BindView(com.soldedor.android.classical.R.id.rl_progress)
    TextView mTvSearch;

    @BindView(R.id.progressCircleViewPackage)
    ImageView mIvMore;

    @BindView(R.id.lv_offline_package)
    EditText mEditText;

    @BindView(com.nd.commonResource.R.id.select_content_view)
    ImageButton mDelBtn;

    @BindView(com.nd.commonResource.R.id.middle_view)
    FlowLayout mFlowLayout;


    /**
     * Switches the ll_content area between the loading, content, retry and empty states.
     */
    PageManager mPageManager;

    SearchNearWordPresenter mPresenter;

    /**
     * Looked up by id in initView rather than bound. It holds the no-result text set in
     * showNoData.
     */
    TextView mNoResultTipTv;

    SearchRecordDaoManager mManager;

    /**
     * Keyword from the intent. It is shown in the search box and formatted into the no-result
     * message.
     */
    String mKeyWord;

    /**
     * Menu window, built lazily by initPop and reused afterward.
     */
    BasePopWinShare mPopWinShare;

    private void initView() {
        mManager = new SearchRecordDaoManager();
        // Must be created before initData, because showLoading goes through it.
        mPageManager = PageManager.generate(this, com.soldedor.android.classical.R.id.ll_content, null);

        // Hides the search label and shows the more icon, so tapping mSearchAndMoreBtn opens the
        // menu instead of searching.
        mTvSearch.setVisibility(View.GONE);
        mIvMore.setVisibility(View.VISIBLE);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchAndMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPop();
            }
        });

        // With focus disabled the field cannot be edited here. A tap reaches the click listener,
        // which closes the screen.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Hidden because the text cannot be edited here. Its listener only clears the box if the
        // button is ever shown.
        mDelBtn.setVisibility(View.GONE);

        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        mNoResultTipTv = (TextView) findViewById(com.soldedor.android.classical.R.id.tv_msg_no_result);
    }

    private void initData() {
        // Loading is shown before the request starts, so the user sees progress until a presenter
        // callback switches the state.
        showLoading();
        /**
         * 从搜索界面传入的关键字
         */
        mKeyWord = getIntent().getStringExtra("keyword");
        mEditText.setText(mKeyWord);
        // The presenter receives this activity as its view and reports back through
        // setFuzzySearch, showFail, showNoData or toast.
        mPresenter = new SearchNearWordPresenterImpl(this);
        mPresenter.getFuzzySearch(mKeyWord, CommonUtils.getUserId());
    }


    private void initPop() {
        // Built once; later calls only reset flags and show it again.
        if (mPopWinShare == null) {
            View.OnClickListener OnPopClickListener = new OnPopClickListener();
            mPopWinShare = new DetailPopWinShare(this, OnPopClickListener, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            /**
             * 监听popwindow的失去焦点事件
             */
            mPopWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mPopWinShare.dismiss();
                    }
                }
            });
        }
        mPopWinShare.setFocusable(true);
        // Outside touches are not taken, so the menu closes on focus loss or after the
        // back-to-home action.
        mPopWinShare.setOutsideTouchable(false);

        // Anchored under the iv_more view, offset 10 px right and 10 px down.
        mPopWinShare.showAsDropDown(findViewById(com.soldedor.android.classical.R.id.iv_more), 10, 10);
        mPopWinShare.update();
    }

    /**
     * Messages the presenter sends through toast are ignored on this screen.
     */
    @Override
    public void toast(@StringRes int pStringRes) {

    }

    @Override
    public void setFuzzySearch(FuzzySearchEntity fuzzySearchEntity) {
        mPageManager.showContent();
        List<FuzzySearchEntity.ItemsBean> list = fuzzySearchEntity.getItems();
        // Clearing first makes a repeated callback replace the chips instead of appending to them.
        mFlowLayout.removeAllViews();
        for (final FuzzySearchEntity.ItemsBean itemsBean : list) {
            // Inflated with attachToRoot false, so each chip joins the flow layout only through
            // addView at the end of the loop.
            HTMLViewForImg tv = (HTMLViewForImg) getLayoutInflater().inflate(com.soldedor.android.classical.R.layout.item_search_near_word, mFlowLayout, false);
            // CLASSICAL_CHINESE uses typeFaceFzXssk, and the student and pupil dictionaries use
            // typeFaceFzXkt. Any other dictionary maps its font-type string, and a string matching
            // neither keeps the layout's default typeface.
            if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
                if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                    tv.setTypeface(DictionaryComponent.typeFaceFzXssk);
                } else {
                    tv.setTypeface(DictionaryComponent.typeFaceFzXkt);
                }
            } else {
                String fontType = DictionarySource.getDictFontTypeContent(ConfigProperty.getDictId());
                if ("font_fz_kt".equals(fontType)) {
                    tv.setTypeface(DictionaryComponent.typeFaceFzXkt);
                } else if ("font_fz_shu_song".equals(fontType)) {
                    tv.setTypeface(DictionaryComponent.typeFaceFzXssk);
                }
            }


            // The chip shows the title after CommonUtils.filterImg, while the tag keeps the
            // unfiltered item.
            String content = CommonUtils.filterImg(itemsBean.getTitle());
            tv.setContentText(content);
            // The listener reads the item back from the tag instead of capturing the loop
            // variable.
            tv.setTag(itemsBean);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FuzzySearchEntity.ItemsBean i = (FuzzySearchEntity.ItemsBean) v.getTag();
                    // The history record is written before the card helper is created, so the tap
                    // is saved even if opening the card goes no further.
                    mManager.saveSearchWordRecordToDB(parseEntity(i));
                    new CommonCardJsHelper(SearchNearWordActivity.this, i.getId());
                }
            });
            mFlowLayout.addView(tv);
        }
    }

    /**
     * Builds the history entry with the current dictionary id and the item's id, title and type.
     * Spell, explain and traditional font stay unset, and the saved record copies them as they
     * are.
     */
    private DictWord parseEntity(FuzzySearchEntity.ItemsBean itemsBean) {
        DictWord dWord = new DictWord();
        dWord.setDictId(ConfigProperty.getDictId());
        dWord.setId(itemsBean.getId());
        dWord.setTitle(itemsBean.getTitle());
        dWord.setType(itemsBean.getType());
        return dWord;
    }

    @Override
    public void showLoading() {
        mPageManager.showLoading();
    }

    @Override
    public void showFail() {
        mPageManager.showRetry();
    }

    @Override
    public void showNoData() {
        mPageManager.showEmpty();
        // Fills the string resource's format argument with mKeyWord.
        mNoResultTipTv.setText(String.format(getString(com.soldedor.android.classical.R.string.dict_load_no_result_text), mKeyWord));
    }

    @Override
    public CommandTransfer getCommandTransfer() {
        // The activity itself serves as the CommandTransfer.
        return this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter only exists after initData, so the null check covers a destroy that
        // happens before afterCreate.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    /**
     * Handles the menu rows. Any id other than the two below is ignored and the menu stays open.
     */
    class OnPopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == com.soldedor.android.classical.R.id.ll_feedback) {
                // The feedback branch opens the feedback page and leaves the menu open.
                AppFactory.instance().goPage(mActivity, "cmp://com.nd.oa.user_feedback/user_feedback");
            } else if (v.getId() == com.soldedor.android.classical.R.id.ll_back_to_home) {
                // Opens the main page, then dismisses the menu.
                AppFactory.instance().goPage(SearchNearWordActivity.this,
                        "cmp://com.nd.smartcan.appfactory.demo.main_component/main?pageid=0");
                if (mPopWinShare != null) {
                    mPopWinShare.dismiss();
                }
            }
        }
    }
}
