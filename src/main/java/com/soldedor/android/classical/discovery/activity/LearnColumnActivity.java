/*
 * Shows a column of learning items chosen by the "param" and "title" intent extras: a list in an
 * end-side drawer serves as a catalog, and a RecyclerView shows the content. initView wires up the
 * views first, and then initData fills both adapters with the same item list. That list comes from
 * a SharedPreferences cache when one exists, or else from a network request whose result is then
 * cached as JSON. While this happens, showLoading, showContent and showFail switch the screen
 * between its three states.
 */
package com.soldedor.android.classical.discovery.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.model.LearnInfo;
import com.soldedor.android.classical.discovery.adapter.ContentAdapter;
import com.soldedor.android.classical.discovery.adapter.LeftMenuAdapter;
import com.soldedor.android.classical.utils.JsonUtil;
import com.soldedor.android.classical.utils.RxUtil;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;

import java.io.File;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LearnColumnActivity extends DictWrapActivity {

    /**
     * Prefix of the SharedPreferences cache key; initData appends the title and the dictionary id
     * to it.
     */
    public static final String KEY_LEARNCOLUMN = "Discovery_LearnColumnActivity";//保存本地的key

    String mParam;
    String mTitle;

    //侧滑布局
    @BindView(R.id.rt_title)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.tv_radical_title)
    ImageView mIvCatalog;//菜单

    @BindView(R.id.alertTitle)
    TextView mTvTitle;//标题

    @BindView(R.id.ll_temp1)
    RelativeLayout mRlBack;//返回

    /**
     * Holds only the most recent rotation animator; the click handler checks it so the drawer is
     * not toggled while the icon is still turning.
     */
    private ObjectAnimator mAnimMenuRotaion;//菜单旋转

    /**
     * Set true by the first onDrawerSlide of a gesture and reset when the drawer settles open or
     * closed, so the icon rotates once per slide rather than on every slide event.
     */
    private boolean mIsSliding = false;//是否是滑边栏动画

    @BindView(com.nd.smartcan.appfactory.demo.R.id.tv_title_explain)
    ListView mLvLeftMenu;//展开菜单/左边菜单列表

    LeftMenuAdapter mLeftMenuAdapter;

    @BindView(R.id.lv_content)
    RecyclerView mLvContent;//内容

    ContentAdapter mContentAdapter;

    private LinearLayoutManager mContentLayoutManage;

    @BindView(R.id.ll_tips)
    View mLoadingView;//加载

    @BindView(R.id.ll_cancle_layout)
    View mLoadFailView;//加载失败

    private CompositeSubscription mCompositeSubscription;

    @Override
    protected int getLayout() {
        return R.layout.activity_discovery_learn_column;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        CloudAtlas.onEvent(CloudAtlasConstant.DICT_ENTER_DISCOVERY_ID);

        // The subscription container is created before any request is added to it in initData.
        mCompositeSubscription = RxUtil.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);

        showLoading();

        mParam = getIntent().getStringExtra("param");
        mTitle = getIntent().getStringExtra("title");

        mTvTitle.setText(mTitle);

        // Locking the drawer closed stops swipe gestures, so it opens only through the catalog
        // icon or openDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//默认不允许用户滑动
        mDrawerLayout.setScrimColor(Color.parseColor("#4D000000"));
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            /**
             * Called when a drawer has settled in a completely open state.
             * The drawer is interactive at this point.
             *
             * @param drawerView Drawer view that is now open
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mIsSliding = false;
            }

            /**
             * Called when a drawer has settled in a completely closed state.
             *
             * @param drawerView Drawer view that is now closed
             */
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mIsSliding = false;
            }

            /*
            * Called when a drawer's position changes; starts the menu icon rotation once per slide.
            */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // The rotation direction is chosen from the drawer's state at the first slide
                // event: a closed drawer turns the icon 0 to 90 degrees, and an open one turns it
                // back from 90 to 0.
                if (!mIsSliding) {
                    if (!mDrawerLayout.isDrawerOpen(drawerView)) {
                        mAnimMenuRotaion = ObjectAnimator.ofFloat(mIvCatalog, "rotation", 0f, 90f);
                        mAnimMenuRotaion.setInterpolator(new LinearInterpolator());
                        mAnimMenuRotaion.start();
                    } else {
                        mAnimMenuRotaion = ObjectAnimator.ofFloat(mIvCatalog, "rotation", 90f, 0f);
                        mAnimMenuRotaion.setInterpolator(new LinearInterpolator());
                        mAnimMenuRotaion.start();
                    }
                }

                mIsSliding = true;
            }
        });

        //展开菜单
        mIvCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the rotation animator is running, so a slide in progress
                // is not reversed halfway.
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {//当前打开了
                    if (mAnimMenuRotaion == null || !mAnimMenuRotaion.isRunning()) {
                        mDrawerLayout.closeDrawers();
                    }
                } else {
                    if (mAnimMenuRotaion == null || !mAnimMenuRotaion.isRunning()) {
                        mDrawerLayout.openDrawer(Gravity.END);
                    }
                }
            }
        });

        //返回
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The catalog item layout is picked from the title: the first title gets catalog layout 1,
        // the five other listed titles get layout 2, and any other title leaves the value at 0.
        int itemLayout = 0;

        if (mTitle.equals("小知识")) {
            itemLayout = R.layout.item_discovery_catalog_1;
        } else if (mTitle.equals("字理")) {
            itemLayout = R.layout.item_discovery_catalog_2;
        } else if (mTitle.equals("辨析")){
            itemLayout = R.layout.item_discovery_catalog_2;
        } else if (mTitle.equals("注意")){
            itemLayout = R.layout.item_discovery_catalog_2;
        } else if (mTitle.equals("相近字")){
            itemLayout = R.layout.item_discovery_catalog_2;
        } else if (mTitle.equals("易错笔顺")){
            itemLayout = R.layout.item_discovery_catalog_2;
        }

        // The menu adapter starts with no data; initData fills it later.
        mLeftMenuAdapter = new LeftMenuAdapter(LearnColumnActivity.this, null, itemLayout, mTitle);
        mLvLeftMenu.setAdapter(mLeftMenuAdapter);

        mContentAdapter = new ContentAdapter(LearnColumnActivity.this);
        // The image path is resolved once, before any items are added.
        mContentAdapter.setImgRealPath(getImgRealPath());

        mContentLayoutManage = new LinearLayoutManager(LearnColumnActivity.this);
        mLvContent.setLayoutManager(mContentLayoutManage);
        mLvContent.setAdapter(mContentAdapter);

        //左边菜单的点击事件
        mLvLeftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mDrawerLayout.closeDrawers();

                // The menu position is used directly as a content position, so both adapters must
                // hold the same items in the same order. For example, tapping the third menu row
                // scrolls content item 2 to the top.
                mContentLayoutManage.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    /**
     * 获得图片读取路径
     *
     * @return 图片路径
     */
    private String getImgRealPath() {
        // The offline service's "image" path is tried first. If it is empty or does not exist on
        // disk, the data API's path is used instead, which may itself be empty.
        String mImgPath = new DictOfflineServiceImpl(LearnColumnActivity.this).getRefPath("image");
        if (TextUtils.isEmpty(mImgPath) || !new File(mImgPath).exists()) {
            mImgPath = DictServiceFactory.getFactory().getDataApi(LearnColumnActivity.this).getRefPath("image");
        }
        return mImgPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtil.unsubscribeIfNotNull(mCompositeSubscription);
        // Ending the animator snaps the icon to its final angle before the animator is cancelled.
        if (mAnimMenuRotaion != null) {
            mAnimMenuRotaion.end();
            mAnimMenuRotaion.cancel();
        }
    }

    private void initData() {
        //优先读取本地缓存，没有则从网上读取
        String key = KEY_LEARNCOLUMN + "_" + mTitle + "_" + ConfigProperty.getDictId();
        final String learnStr = mSharedPreferencesUtil.getString(key);
        if (TextUtils.isEmpty(learnStr)) {
            // The request asks for items from offset 0 with a limit of 10000, which effectively
            // fetches the whole column in one page. Its subscription is kept so onDestroy can
            // unsubscribe it.
            Subscription subscription = DictServiceFactory.getFactory().getDataServiceByNet(LearnColumnActivity.this).getLearnInfo(mParam, 0, 10000, new CommandCallback<LearnInfo>() {
                @Override
                public void onSuccess(LearnInfo obj) {
                    // A null result, missing items or an empty list all count as failure; nothing
                    // is cached in those cases, so the next launch tries the network again.
                    if (obj == null || obj.getItems() == null || obj.getItems().isEmpty()) {
                        showFail();
                        return;
                    }

                    mLeftMenuAdapter.addAll(obj.getItems());
                    mContentAdapter.addAll(obj.getItems());

                    // The cache is written only after a non-empty result, using the same key
                    // format that initData reads.
                    String key = KEY_LEARNCOLUMN + "_" + mTitle + "_" + ConfigProperty.getDictId();
                    mSharedPreferencesUtil.putString(key, JsonUtil.toJson(obj));

                    showContent();
                }

                @Override
                public void onFail(Throwable e) {
                    showFail();
                }
            });
            mCompositeSubscription.add(subscription);
        } else {
            // A cache hit skips the network entirely; the cached copy is never refreshed by this
            // activity.
            LearnInfo learnInfo = JsonUtil.fromJson(learnStr, LearnInfo.class);
            mLeftMenuAdapter.addAll(learnInfo.getItems());
            mContentAdapter.addAll(learnInfo.getItems());
            showContent();
        }
    }

    /**
     * Only the menu list and the two status views are toggled; the content RecyclerView's
     * visibility is never changed here.
     */
    public void showContent() {
        mLvLeftMenu.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.GONE);
    }

    public void showLoading() {
        mLvLeftMenu.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
    }

    public void showFail() {
        mLvLeftMenu.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mLoadFailView.setVisibility(View.VISIBLE);
    }
}
