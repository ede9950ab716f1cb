/*
 * Opens an education-product web page and sets up its toolbar once the page shows. startWebView
 * stores the product item, registers the single observer under the item's jump URL with the
 * AppFactory H5 component, and then starts WebViewActivity with that URL. On each resume the
 * observer calls initView with the page's toolbar. initView hides four toolbar buttons, sets the
 * title from the stored item and makes the back button finish the activity, so mItemsBean must be
 * set before any resume callback arrives.
 */
package com.soldedor.android.classical.discovery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.dao.model.EduProducts;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.IWebviewBackObserver;
import com.nd.smartcan.appfactory.component.WebviewObserver;

public class DiscoveryJsHelper {
    Context mContext;
    EduProducts.ItemsBean mItemsBean;
    View mToolBarBack;
    View mToolBarCollect;
    View mToolBarSearch;
    View mToolBarMore;
    View mToolBarBook;
    TextView mToolBarTitle;

    public DiscoveryJsHelper(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public void startWebView(EduProducts.ItemsBean itemsBean) {
        // Replaces mItemsBean, so later resume callbacks take their title from the newest item,
        // even on a page opened for an earlier one.
        mItemsBean = itemsBean;
        initWebview();
    }

    private void initWebview() {
        // Registration comes before the launch so the observer is already in place when the
        // activity starts. A null item throws NullPointerException here.
        AppFactory.instance().getIApfH5().regiesterWebviewObserver(mItemsBean.getJump_web_url(), mWebviewObserver);
        intentWebView(mItemsBean.getJump_web_url());
    }

    private void intentWebView(String url) {

        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("wantLoadURL", url);
        intent.putExtra("_maf_show_progress_bar", false);
        intent.putExtra("left_button", "none");
        mContext.startActivity(intent);
    }


    private void initView(final Context context, View view) {
        // Each findViewById result is used without a null check, so a toolbar lacking any of these
        // ids throws NullPointerException.
        mToolBarBack = view.findViewById(R.id.rl_back);
        mToolBarCollect = view.findViewById(R.id.ll_collect);
        mToolBarSearch = view.findViewById(R.id.ll_search);
        mToolBarMore = view.findViewById(R.id.ll_more);
        mToolBarBook = view.findViewById(R.id.ll_book);
        mToolBarTitle = (TextView) view.findViewById(R.id.tv_title);
        mToolBarCollect.setVisibility(View.GONE);
        mToolBarSearch.setVisibility(View.GONE);
        mToolBarBook.setVisibility(View.GONE);
        mToolBarMore.setVisibility(View.GONE);
        mToolBarTitle.setText(mItemsBean.getTitle());
        mToolBarBack.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the context passed to onResume is not an
                // AppCompatActivity.
                AppCompatActivity appCompatActivity = (AppCompatActivity) context;
                appCompatActivity.finish();
            }

        });

    }

    /**
     * Only onResume does any work. isUserDefaultBack answers true for every URL.
     */
    private WebviewObserver mWebviewObserver = new IWebviewBackObserver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCreate(Context currentContext, Toolbar toolbar, String loadUrl) {
        }

        @Override
        public void onResume(Context currentContext, Toolbar toolbar, String loadUrl) {
            initView(currentContext, toolbar);
        }

        @Override
        public void onPause(Context currentContext, Toolbar toolbar, String loadUrl) {
        }

        @Override
        public void onDestory(Context currentContext, Toolbar toolbar, String loadUrl) {
        }

        @Override
        public void onUrlChange(Context currentContext, String oldUrl, String newUrl) {
        }

        @Override
        public boolean isUserDefaultBack(String currentUrl) {
            return true;
        }
    };

}
