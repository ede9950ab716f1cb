/*
 * Shows either the terms of use or the privacy policy from bundled HTML assets in a WebView,
 * chosen by the "protocol_type" intent extra.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.pbl.pblcomponent.R;

public class UseProtocolActivity extends DictWrapActivity implements View.OnClickListener {

    @BindView(R.id.AR_FILL)
    CommonToolBar mToolbar;
    @BindView(com.soldedor.android.classical.R.id.list_item)
    WebView mWebView;

    /**
     * Defaults to an empty string so the equals checks below still work when the extra is absent.
     * Any value other than the use-protocol string selects the privacy title and page.
     */
    String mProtocolType = "";


    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getStringExtra("protocol_type") != null) {
            mProtocolType = getIntent().getStringExtra("protocol_type");
        }

        if (mProtocolType.equals(getString(com.soldedor.android.classical.R.string.about_use_protocol))){
            mToolbar.setTitle(getString(com.soldedor.android.classical.R.string.about_use_protocol));
        }else{
            mToolbar.setTitle(getString(com.soldedor.android.classical.R.string.about_privacy_protocol));
        }

        // JavaScript must be enabled because the terms page receives a showAndroid call after it
        // loads.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setSupportZoom(true);//支持放大缩小
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        if (mProtocolType.equals(getString(com.soldedor.android.classical.R.string.about_use_protocol))) {
            mWebView.loadUrl("file:///android_asset/protocol/user.html");
            // This client replaces the plain one set above. Once the terms page finishes loading,
            // it calls the page's showAndroid function with the name of the dictionary selected by
            // ConfigProperty.getDictId(), passed as a single-quoted JavaScript string.
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mWebView.loadUrl("javascript:showAndroid('"+ DictionarySource.getDictName(ConfigProperty.getDictId())+"');");
                }
            });
        }else{
            mWebView.loadUrl("file:///android_asset/protocol/privacy.html");
        }
    }

    @Override
    protected int getLayout() {
        return com.soldedor.android.classical.R.layout.activity_about_use_protocol;

    }
}
