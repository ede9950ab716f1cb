/*
 * Shows the word list of one chapter of a textbook, with the chapter chosen in a drop-down filter.
 * Startup reads the textbook id from the intent and asks the presenter for the chapter tree.
 * gotTextbookChapter hands that tree to DictChapterFilterPop along with the chapter id saved
 * earlier for this textbook. When the pop reports a selection, the activity records it, clears the
 * list and requests that chapter's content. The presenter drives the loading, empty and retry
 * panels through the View callbacks, and onDestroy saves the current chapter id.
 */
package com.soldedor.android.classical.learning;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.soldedor.android.classical.learning.adapter.TextbookDetailAdapter;
import com.soldedor.android.classical.learning.presenter.TextbookDetailPresenter;
import com.soldedor.android.classical.learning.presenter.TextbookDetailPresenterImpl;
import com.soldedor.android.classical.learning.view.DictChapterFilterPop;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DictTextbookDetailActivity extends DictWrapActivity implements TextbookDetailPresenter.View {
    /**
     * Intent extra key under which whoever starts this screen must put the textbook id. A missing
     * extra leaves mTextbookId null.
     */
    public static String TEXTBOOK_ID = "textbook_id";
    private String mTextbookId;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;//刷新控件
    @BindView(R.id.rv_lesson_detail)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    CommonToolBar mToolbar;// 标题控件
    @BindView(R.id.tv_msg_empty)
    TextView tvEmpty;//无数据提示控件
    @BindView(R.id.common_load_empty)
    LinearLayout ll_empty;// 无数据显示界面
    @BindView(R.id.common_loading)
    LinearLayout ll_loading;// 加载中显示界面
    @BindView(R.id.common_load_fail)
    LinearLayout ll_retry;// 加载失败显示界面

    @BindView(R.id.ll_chapter)
    LinearLayout mLlChapter;
    @BindView(R.id.ll_chapter_filter)
    LinearLayout mLlChapter_filter;
    @BindView(R.id.tv_chapter)
    TextView mTvChapter;
    @BindView(R.id.tv_last_lesson)
    TextView mTvLastLesson;
    @BindView(R.id.tv_next_lesson)
    TextView mTvNextLesson;

    private TextbookDetailAdapter mAdapter;
    private TextbookDetailPresenterImpl mPresenter;
    /**
     * Always changed in place with clear and addAll rather than replaced, and each change is
     * followed by notifyDataSetChanged.
     */
    private List<TextbookWordInfo> mTextbookWordInfos = new ArrayList<>();
    private DictChapterFilterPop mPopupWindow;
    private Drawable mDrawableSelect;
    private Drawable mDrawableNormal;
    /**
     * Both are set together only in onFilterSelected. mCurrentChapterChild decides what a
     * pull-to-refresh reloads and what onDestroy saves.
     */
    private TextbookChapterEntity mCurrentChapterParent;
    private TextbookChapterEntity mCurrentChapterChild;

    public DictTextbookDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dict_textbooks_detail;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        // initView runs first so the adapter, pop and panels exist before the presenter is created
        // and starts loading.
        initView();
        initData();
    }

    private void initView() {
        mToolbar.setTitle(R.string.dict_learning_textbook_detail);
        tvEmpty.setText(R.string.dict_learning_detail_no_data);
        mAdapter = new TextbookDetailAdapter(this,mTextbookWordInfos);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once a chapter is chosen, a swipe reloads only its content. Before any choice,
                // the whole chapter tree is requested again.
                if(mCurrentChapterChild!=null){
                    mPresenter.getTextbookContent(mDataService, mCurrentChapterChild.getIdentifier());
                }else {
                    mPresenter.getTextbookChapter(mDataService, mTextbookId);
                }
            }
        });
        mPopupWindow = new DictChapterFilterPop(this);
        mPopupWindow.setListerner(new DictChapterFilterPop.FilterPopListerner() {
            @Override
            public void onDismiss() {
                refreshChapterFilter();
            }

            @Override
            public void onFilterSelected(TextbookChapterEntity parent, TextbookChapterEntity child) {
                mCurrentChapterParent = parent;
                mCurrentChapterChild = child;
                // The old words are cleared at once so they are not shown under the new chapter
                // while its content loads.
                mTextbookWordInfos.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.getTextbookContent(mDataService,child.getIdentifier());
                // Example: a parent title " Unit 1 " and a child title "Lesson 2" give "Unit
                // 1>Lesson 2"; only the parent title is trimmed.
                String chapter = parent.getTitle().trim() + ">" + child.getTitle();
                mTvChapter.setText(chapter);
                // Enables each arrow button only when the pop reports a neighbouring lesson in
                // that direction.
                refreshLessonNextLast();
            }
        });

        // Stays hidden until gotTextbookChapter receives a non-null chapter list.
        mLlChapter.setVisibility(View.GONE);
        // All three clicks are routed to onClick below.
        mLlChapter_filter.setOnClickListener(this);
        mTvLastLesson.setOnClickListener(this);
        mTvNextLesson.setOnClickListener(this);

        mDrawableNormal = getResources().getDrawable(R.drawable.dict_icon_learn_down_arrow);
        mDrawableSelect = getResources().getDrawable(R.drawable.dict_icon_learn_upward_arrow);
        // setCompoundDrawables draws a drawable only within its bounds, so both arrows get their
        // intrinsic size here before refreshChapterFilter uses them.
        setDrawableHeight(mDrawableNormal);
        setDrawableHeight(mDrawableSelect);
    }

    private void initData() {
        // mSharedPreferencesUtil and mDataService are inherited fields set here. Both must exist
        // before the chapter request, because its result reads the saved chapter id.
        mSharedPreferencesUtil = new SharedPreferencesUtil(this);
        mTextbookId = getIntent().getStringExtra(TEXTBOOK_ID);
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet();
        mPresenter = new TextbookDetailPresenterImpl(this);
        mPresenter.getTextbookChapter(mDataService,mTextbookId);

    }

    @Override
    protected void onDestroy() {
        // The chosen id is stored under the same key that gotTextbookChapter reads:
        // KEY_TEXTBOOK_CHAPTER followed by the textbook id. Nothing is written if no chapter was
        // ever chosen, so an id saved earlier survives.
        if(mCurrentChapterChild !=null){
            String key = Keys.KEY_TEXTBOOK_CHAPTER + mTextbookId;
            mSharedPreferencesUtil.putString(key,mCurrentChapterChild.getIdentifier());
        }
        if(mPresenter!=null){
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    private void setDrawableHeight(Drawable drawable) {
        if(drawable!=null)
        {
            int w=drawable.getIntrinsicWidth();//获得drawable宽度
            int h=drawable.getIntrinsicHeight();//获得drawable高度

            // Example: a 24 by 24 arrow gets bounds (0,0,24,24). Without this, the drawable would
            // have empty bounds and setCompoundDrawables would draw nothing.
            drawable.setBounds(0,0,w,h);//设置绘制边界
        }
    }

    /**
     * 显示加载失败界面
     */
    public void showRetry() {
        ll_retry.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载失败界面
     */
    public void hideRetry() {
        ll_retry.setVisibility(View.GONE);
    }

    @Override
    public void gotTextbookChapter(TextbookChapterEntity textbookChapterEntity) {
        // A null entity or chapter list leaves the filter row hidden and the pop empty, so filter
        // clicks do nothing. The saved id is empty when none was stored.
        if (textbookChapterEntity != null && textbookChapterEntity.getDto_list() != null) {
            String key = Keys.KEY_TEXTBOOK_CHAPTER + mTextbookId;
            String selectChapterId = mSharedPreferencesUtil.getString(key, "");
            mPopupWindow.setData(textbookChapterEntity.getDto_list(),selectChapterId);
            mLlChapter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void gotTextbookContent(List<TextbookWordInfo> textbookWordInfos) {
        mTextbookWordInfos.clear();
        // Only a non-empty result changes the adapter's load status. An empty or null result shows
        // the empty panel instead, which showLoading hides again.
        if(textbookWordInfos!=null && textbookWordInfos.size()>0) {
            mTextbookWordInfos.addAll(textbookWordInfos);
            mAdapter.setLoadStatus(2);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.notifyDataSetChanged();
            ll_empty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void gotFailed(Throwable e) {
        // The list is cleared as well, so the retry panel does not appear alongside stale words.
        showRetry();
        mTextbookWordInfos.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Hides the retry and empty panels first so that only the loading panel is visible.
        hideRetry();
        ll_empty.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        ll_loading.setVisibility(View.GONE);
        // Also stops the pull-to-refresh spinner started by a swipe.
        srl_refresh.setRefreshing(false);
    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chapter_filter:
                // The pop opens only once it holds chapters. refreshChapterFilter runs after the
                // toggle so the arrow matches the new state.
                if(mPopupWindow!=null && mPopupWindow.getData()!=null && mPopupWindow.getData().size()>0){
                    if(mPopupWindow.isShowing()){
                        mPopupWindow.dismiss();
                    }else{
                        mPopupWindow.showAsDropDown(mLlChapter);
                    }
                    refreshChapterFilter();
                }
                break;
            case R.id.tv_next_lesson:
                String next = mPopupWindow.getNextLesson().getIdentifier();
                // An empty identifier leaves the current selection unchanged.
                if(!TextUtils.isEmpty(next)){
                    mPopupWindow.setSelectedChapter(next);
                }
                break;
            case R.id.tv_last_lesson:
                String last = mPopupWindow.getLastLesson().getIdentifier();
                if(!TextUtils.isEmpty(last)){
                    mPopupWindow.setSelectedChapter(last);
                }
                break;
            default:
                break;
        }
    }

    private void refreshChapterFilter() {
        // Shows the up arrow while the pop is open and the down arrow otherwise. This runs after
        // each toggle and on dismiss.
        if(mPopupWindow.isShowing())
        {
            mTvChapter.setCompoundDrawables( null,null,mDrawableSelect,null );
        }
        else
        {
            mTvChapter.setCompoundDrawables( null,null,mDrawableNormal,null );
        }
    }

    private void refreshLessonNextLast(){
        // A missing pop counts as having no neighbour, so both buttons are disabled.
        if(mPopupWindow!=null && mPopupWindow.getLastLesson()!=null){
            mTvLastLesson.setEnabled(true);
        }else {
            mTvLastLesson.setEnabled(false);
        }
        if(mPopupWindow!=null && mPopupWindow.getNextLesson()!=null){
            mTvNextLesson.setEnabled(true);
        }else {
            mTvNextLesson.setEnabled(false);
        }
    }

    private void getNextLasson(){

    }
}
