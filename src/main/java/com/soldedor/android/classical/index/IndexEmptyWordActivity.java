/*
 * Shows a grid of characters fetched over the network, with a loading indicator and a failure
 * view. afterCreate builds the grid and its adapter, then sets the toolbar title from the launch
 * intent and starts the request. The query's callback is turned into an Rx stream whose results
 * are appended to the adapter, while completion or error toggles the loading and failure views.
 * The subscription is kept so onDestroy can cancel a request still in flight.
 */
package com.soldedor.android.classical.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.index.Adapter.EmptyWordAdapter;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.RxUtil;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 生僻字目录
 */
public class IndexEmptyWordActivity extends DictWrapActivity {
    /**
     * Intent key shared by start, which writes the title, and initData, which reads it.
     */
    private static final String EXTRA_TITLE = "extra_title";
    public static final int INDEX_EMPTY_WORD_SPANCOUNT = 4;//生僻字目录列数

    @BindView(R.id.AR_FILL)
    CommonToolBar commonToolBar;
    @BindView(com.nd.smartcan.appfactory.demo.R.id.rv_right)
    RecyclerView mRecyclerView;
    @BindView(com.soldedor.android.classical.R.id.spacer)
    LoadingView mLoadingView;
    @BindView(com.soldedor.android.classical.R.id.ll_cancle_layout)
    View mLoadFailView;

    private EmptyWordAdapter mEmptyWordAdapter;
    /**
     * Not assigned anywhere in this class, so the adapter is built with this field as it stands.
     * Fetched rows reach the adapter later through addData.
     */
    List<EmptyWordEntity.Character> mEmptyWordListEntity;

    private Subscription mDataSubscribe;

    public IndexEmptyWordActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null or empty title is still put in the intent, but initData then leaves the toolbar title
     * untouched.
     */
    public static void start(Context context, String title) {
        Intent starter = new Intent(context, IndexEmptyWordActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_index_empty_word;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must run before initData, because the request's onNext calls addData on the
        // adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        // With 4 spans, 10 characters lay out as rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, INDEX_EMPTY_WORD_SPANCOUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mEmptyWordAdapter = new EmptyWordAdapter(mEmptyWordListEntity, this);
        mRecyclerView.setAdapter(mEmptyWordAdapter);
    }

    private void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            commonToolBar.setTitle(CommonUtils.getIndexDisplayTitle(title));
        }
        showLoading(true);
        //获取生辟字目录
        mDataSubscribe = Observable.create(new Observable.OnSubscribe<List<EmptyWordEntity.Character>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super List<EmptyWordEntity.Character>> subscriber) {
                // Bridges the network service's callback into the subscriber. Success emits the
                // whole list once and completes, and failure is passed on as an error.
                DictServiceFactory.getFactory().getDataServiceByNet(IndexEmptyWordActivity.this).queryEmptyWord(new CommandCallback<List<EmptyWordEntity.Character>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(List<EmptyWordEntity.Character> emptyWordListEntity) {
                        subscriber.onNext(emptyWordListEntity);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxUtil.<List<EmptyWordEntity.Character>>applySchedulers()).subscribe(new Subscriber<List<EmptyWordEntity.Character>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
                // Only hides the indicator; the grid keeps whatever the results put in it.
                showLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                // On failure the grid is hidden and the failure view shown in its place.
                showFaileView(true);
            }

            @Override
            public void onNext(List<EmptyWordEntity.Character> characters) {

                // Appends the fetched list to the adapter's existing data.
                mEmptyWordAdapter.addData(characters);
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden indicator takes no layout space.
     */
    public void showLoading(boolean isShow) {
        if (isShow) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载错误的界面
     */
    public void showFaileView(boolean isShow) {
        if (isShow) {
            mRecyclerView.setVisibility(View.GONE);
            mLoadFailView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLoadFailView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initData ran. Unsubscribing stops a late result
        // from reaching the views of a finished activity.
        if (mDataSubscribe != null && !mDataSubscribe.isUnsubscribed()) {
            mDataSubscribe.unsubscribe();
        }
    }
}
