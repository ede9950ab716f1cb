/*
 * Wraps a WebView so that it applies caller-supplied settings and reports load progress and page
 * titles to an IWebViewCallback. OnWebSettingInitial installs a chrome client whose progress and
 * title callbacks update the shared fields mCurProgress, mCurrentTitle and mDataMap, then forward
 * through changeLoadProgress and setTitle. Titles are cached per URL, so a page that finishes
 * loading can have its known title sent again, and goBack drops the cache entry for the URL it
 * lands on. Bridge objects are only kept in a map keyed by global variable name.
 */
package com.nd.sdp.android.module.appfactorywebview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生侧webview.
 */
@Deprecated
public class  BaseWebView extends WebView {

    private static final String TAG = "BaseWebView";
    /**
     * Written only by registeAppFactoryJSBridge and read by getJsBridgeClassInstance; registering
     * the same name twice keeps the later object.
     */
    private Map<String, Object> mJsBriges = new HashMap<String, Object>();
    private IWebViewCallback mWebViewCallback;
    /**
     * Last progress value (0 to 100) seen by onProgressChanged; changeLoadProgress forwards this
     * stored value rather than taking an argument.
     */
    private int mCurProgress = 0;
    /**
     * Maps a URL to the title last received for it; onReceivedTitle fills it, progress 100 reads
     * it, and goBack removes an entry.
     */
    private Map<String, String> mDataMap = new HashMap<String, String>();
    /**
     * Last title sent through setTitle; comparing against it stops the same title from being
     * reported twice in a row.
     */
    private String mCurrentTitle;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BaseWebView(Context context) {
        super(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * BaseWebView配置
     * @param webSetting Webview的Settings
     * @return 重载当前URL:true,不重载当前URL:false
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean OnWebSettingInitial(IWebSet webSetting) {

        // Settings are applied before the chrome client is installed; the flag is returned
        // unchanged and no reload happens here.
        boolean rst = webSetting.doWebSetting(this.getSettings());

        // Replaces any chrome client set earlier, so progress or titles from an earlier client are
        // not reported through this view.
        this.setWebChromeClient(new WebChromeClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                String url = view.getUrl();
                mCurProgress = newProgress;
                changeLoadProgress();
                // Example: page A gets title "X", then page B gets "Y"; when A later reaches 100,
                // the cached "X" differs from mCurrentTitle "Y" and is sent again.
                if (newProgress == 100) {
                    String title = mDataMap.get(url);
                    if (!TextUtils.isEmpty(title) && !title.equals(mCurrentTitle)) {
                        mCurrentTitle = title;
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String url = view.getUrl();
                if (!TextUtils.isEmpty(title) && !title.equals(mCurrentTitle)) {
                    mCurrentTitle = title;
                    // The cache is written only when the title differs from the current one, so a
                    // page with the same title as the previous page gets no entry.
                    mDataMap.put(url, title);
                    setTitle(title);
                }
            }
        });

        return rst;
    }

    /**
     * 注册JSBridge到WebView中的接口对象
     * @param annotationClassInstance 接口对象
     * @param globalVarName 全局变量名称
     * @return 注册结果:注册成功:true,注册失败:false
     */
    public boolean registeAppFactoryJSBridge(Object annotationClassInstance, String globalVarName) {

        mJsBriges.put(globalVarName, annotationClassInstance);
        return true;
    }

    /**
     * 依据JS变量名称获取JavaScript对应的Java映射实例
     * @param globalVarName 全局变量名称
     * @return Java接口对象
     */
    public Object getJsBridgeClassInstance(String globalVarName) {

        // Returns null both for unknown names and for names registered with a null object.
        if (mJsBriges.containsKey(globalVarName)) {
            return mJsBriges.get(globalVarName);
        }

        return null;
    }

    /**
     * 响应onWebViewLoading回调,更新WebView的加载百分比
     */
    public void changeLoadProgress() {
        // Without a callback the progress is still stored in mCurProgress but not reported.
        if (mWebViewCallback!=null) {
            mWebViewCallback.isDoLoading(mCurProgress);
        }
    }

    public void setWebViewCallback(IWebViewCallback callback) {
        this.mWebViewCallback = callback;
    }

    /**
     * Without a callback the title is dropped, but the caller has already updated mCurrentTitle,
     * so setting a callback later does not resend it.
     */
    public void setTitle(String title) {
        if(mWebViewCallback != null) {
            Logger.d(TAG, "setTitle : title = " + title);
            mWebViewCallback.onReceivedTitle(title);
        }
    }

    @Override
    public void goBack() {
        super.goBack();

        // The URL is read after super.goBack, and its cached title is removed so the next
        // onReceivedTitle for it is stored again.
        String url = getUrl();
        if (mDataMap.containsKey(url)) {
            mDataMap.remove(url);
        }
    }
}
