/*
 * Rewrites the size and ext query parameters of an existing URL, which is parsed once into a Uri.
 * Each setter replaces the Uri field with a rebuilt copy, so calls can be chained and repeated.
 * url() returns the current form.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.Set;

/**
 * Generate URL based on a particular Static/Down/Real URL
 */

public final class UrlAppender {

    private Uri mBuildUpon;
    UrlAppender(String url) {
        mBuildUpon = Uri.parse(url);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置下载图片的大小，会替换Uri的Query参数
     * @param size 图片显示的宽度(px)
     */
    public UrlAppender size(int size) {
        CsManager.CS_FILE_SIZE sizeFromWidth = Utils.getSizeFromWidth(size);
        mBuildUpon = replaceUriParameter(mBuildUpon, "size", String.valueOf(sizeFromWidth.getSize()));
        return this;
    }
    /**
     * 使用默认算法添加ext的Query参数
     */
    public UrlAppender ext() {
        mBuildUpon = replaceUriParameter(mBuildUpon, "ext", Utils.ext());
        return this;
    }
    /**
     * 生成图片的地址
     */
    public String url() {
        return mBuildUpon.toString();
    }

    /**
     * Clears the query and re-adds each distinct name with its first value, putting newValue in
     * for key or appending key last if it is absent. For example, ...?size=80&ext=jpg with key ext
     * and value webp gives ...?size=80&ext=webp. Repeated values of one name collapse to the
     * first.
     */
    private static Uri replaceUriParameter(Uri uri, String key, String newValue) {
        final Set<String> params = uri.getQueryParameterNames();
        final Uri.Builder newUri = uri.buildUpon().clearQuery();
        boolean exist = false;
        for (String param : params) {
            String value;
            if (param.equals(key)) {
                value = newValue;
                exist = true;
            } else {
                value = uri.getQueryParameter(param);
            }
            newUri.appendQueryParameter(param, value);
        }

        if (!exist) {
            newUri.appendQueryParameter(key, newValue);
        }

        return newUri.build();
    }


}
