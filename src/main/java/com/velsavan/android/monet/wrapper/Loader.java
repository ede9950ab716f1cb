package com.velsavan.android.monet.wrapper;

import android.support.annotation.DrawableRes;

import com.velsavan.android.monet.core.LoadContext;

/**
 * Each load call starts a fresh RequestBuilder, so options never leak from one request to the
 * next.
 */
public class Loader {

    private LoadContext mContext;

    /**
     * create
     * @param context context
     */
    public Loader(LoadContext context) {
        mContext = context;
    }

    /**
     * 通过url请求
     * @param url 图片地址
     * @return 链式调用
     */
    public RequestBuilder load(String url) {
        // Only the url is set here; drawable resource stays 0.
        return new RequestBuilder(mContext).url(url);
    }

    /**
     * 显示res
     * @param res res
     * @return 链式调用
     */
    public RequestBuilder load(@DrawableRes int res) {
        // Url stays null here; the request is identified by the resource id.
        return new RequestBuilder(mContext).drawable(res);
    }
}
