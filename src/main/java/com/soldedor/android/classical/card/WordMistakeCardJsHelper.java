/*
 * Opens a WebViewActivity on the article-directory web page and supplies its native toolbar and
 * popup-menu behaviour. The constructor creates and injects the JS module, registers a webview
 * observer for the built URL, and starts the activity. When the observer's onCreate gets a
 * WebViewActivity, the helper keeps it and hands it both the module and itself. Error,
 * load-complete, search and feedback actions use that stored activity and do nothing before it is
 * set.
 */
package com.soldedor.android.classical.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.view.BasePopWinShare;
import com.soldedor.android.classical.view.DetailPopWinShare;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.IWebviewBackObserver;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.frame.util.AppContextUtils;

public class WordMistakeCardJsHelper implements IActivityLifiCycle {
    private static final String TAG = WordMistakeCardJsHelper.class.getName();
    private WebViewActivity mWebViewActivity;
    private boolean isFirst = true;
    private BasePopWinShare mPopWinShare;
    private ImageView mCollectIv;
    private View mToolBarCollect, mToolBarSearch, mToolBarBack, mToolBarMore, mToolBarBook;
    private int mLeftIndex;
    private int mRightIndex;
    private String mContent;
    private String mTitle;
    private WordMistakeCardJs mWordMistakeCardJs;

    /**
     * Construction starts the activity at once through initData, so creating a helper has visible
     * side effects.
     */
    public WordMistakeCardJsHelper(int leftIndex, int rightIndex, String title, String content) {
        mLeftIndex = leftIndex;
        mRightIndex = rightIndex;
        mTitle = title;
        mContent = content;
        initData();
    }

    public void initData() {
        mWordMistakeCardJs = new WordMistakeCardJs(this);
        // If either value is empty, no text is set, and the page's getDictTypeAndId request gets
        // no reply.
        if (!TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mTitle))
            mWordMistakeCardJs.setWordStr(mTitle, mContent);
        initWebview();
    }

    private void initWebview() {
        AppFactory.instance().getIApfJs().injectJsModule(mWordMistakeCardJs);
        String url = "file:///android_asset/webapp/index.html#/articleDirectory/" + ConfigProperty.getDictId() + "/" + mLeftIndex + "/" + mRightIndex + "/" + "?env=" + ConfigProperty.getH5Url();
        AppFactory.instance().getIApfH5().regiesterWebviewObserver(url, mWebviewObserver);
        //启动WebViewActivity
        Intent intent = new Intent(AppContextUtils.getContext(), WebViewActivity.class);
        intent.putExtra("wantLoadURL", url);
        intent.putExtra("_maf_show_progress_bar", false);
        intent.putExtra("left_button", "none");
        // Required because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextUtils.getContext().startActivity(intent);
    }

    private WebviewObserver mWebviewObserver = new IWebviewBackObserver() {

        @Override
        public boolean isUserDefaultBack(String loadUrl) {
            return true;
        }

        @Override
        public void onCreate(Context context, Toolbar toolbar, String loadUrl) {
            Log.e(TAG, "onCreate loadUrl := " + loadUrl);
            // The instanceof test also rules out null. Any other context type is ignored, which
            // leaves mWebViewActivity null.
            if (context != null && context instanceof WebViewActivity) {
                mWebViewActivity = (WebViewActivity) context;
                mWebViewActivity.setCommonCardJs(mWordMistakeCardJs);
                mWebViewActivity.setHelper(WordMistakeCardJsHelper.this);
            }
        }

        @Override
        public void onResume(Context context, Toolbar toolbar, String loadUrl) {
            Log.e(TAG, "onResume loadUrl := " + loadUrl);
        }

        @Override
        public void onPause(Context context, Toolbar toolbar, String loadUrl) {
            Log.e(TAG, "onPause loadUrl := " + loadUrl);
        }

        @Override
        public void onDestory(Context context, Toolbar toolbar, String loadUrl) {

        }

        @Override
        public void onUrlChange(Context context, String oldUrl, String newUrl) {
            Log.e(TAG, "onUrlChange loadUrl := " + newUrl + " oldUrl := " + oldUrl);
        }
    };

    /**
     * Binds the toolbar inside v and hides its collect, collect-icon and book entries. context
     * must be an AppCompatActivity, because both the back button and the popup cast it.
     */
    public void initView(final Context context, View v) {
        mToolBarBack = v.findViewById(R.id.rl_back);
        mToolBarCollect = v.findViewById(R.id.ll_collect);
        mCollectIv = (ImageView) v.findViewById(R.id.iv_collect);
        mToolBarSearch = v.findViewById(R.id.ll_search);
        mToolBarMore = v.findViewById(R.id.ll_more);
        mToolBarBook = v.findViewById(R.id.ll_book);

        mToolBarCollect.setVisibility(View.GONE);
        mCollectIv.setVisibility(View.GONE);
        mToolBarBook.setVisibility(View.GONE);

        mToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                appCompatActivity.finish();
            }
        });

        mToolBarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the stored WebViewActivity, not the context passed in, and does nothing if
                // it is unset or finishing.
                if (getContext() != null && !getContext().isFinishing()) {
                    SearchWordActivity.start(getContext(), "");
                }
            }
        });

        mToolBarMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop(context, view);
            }
        });
    }

    private void initPop(final Context context, View v) {
        // The popup is built once, on the first "more" click, and reused afterwards. Its content
        // view dismisses it when it loses focus.
        if (mPopWinShare == null) {
            //自定义的单击事件
            View.OnClickListener OnPopClickListener = new OnPopClickListener();
            //实例化标题栏弹窗
            mPopWinShare = new DetailPopWinShare((AppCompatActivity) context, OnPopClickListener, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mPopWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mPopWinShare.dismiss();
                    }

                }
            });
        }
        //设置弹出窗体可点击
        mPopWinShare.setFocusable(true);
        mPopWinShare.setOutsideTouchable(false);
        //显示窗口
        mPopWinShare.showAsDropDown(v.findViewById(R.id.ll_more), 0, 5);
        mPopWinShare.update();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Reached from WordMistakeCardJs's handler when the page reports a load error.
     */
    public void setNetWorkError() {
        if (mWebViewActivity != null) {
            mWebViewActivity.loadFail();
        }
    }

    /**
     * Does nothing until onCreate has stored the activity.
     */
    public void setLoadComplete() {
        if (mWebViewActivity != null) {
            mWebViewActivity.hideLoading();
        }
    }

    public Activity getContext() {
        return mWebViewActivity;
    }

    class OnPopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // "Back to home" always navigates, using the application context. Feedback needs a
            // live, unfinished stored activity; otherwise nothing happens and the popup stays
            // open.
            if (v.getId() == R.id.ll_back_to_home) {
                AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/main");
                if (mPopWinShare != null) {
                    mPopWinShare.dismiss();
                }
            } else if (v.getId() == R.id.ll_feedback) {
                if (getContext() != null && !getContext().isFinishing()) {
                    AppFactory.instance().goPage(getContext(), "cmp://com.nd.oa.user_feedback/user_feedback");
                    if (mPopWinShare != null) {
                        mPopWinShare.dismiss();
                    }
                }
            }
        }
    }
}
