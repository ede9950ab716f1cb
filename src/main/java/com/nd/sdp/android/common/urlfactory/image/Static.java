/*
 * Builds a static image URL from chained setters for path, session, attachment flag, name, width
 * bucket and type. Unlike Down and Real there is no dentry id, so url() requires a non-empty path.
 * It then passes every stored value to the ICSManager's staticUrl. The size is sent as a string
 * and is "0" unless size() was called.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * Generate Static Url
 */

public final class Static {

    private final ICSManager mIcsManager;
    protected String path;
    protected String session;
    protected String attachment;
    protected String name;
    /**
     * Defaults by Android version, webp from 4.3 on and jpg before, and is read only in url().
     */
    private String ext = Utils.ext();
    private int size;

    Static() {
        mIcsManager = new CSManagerImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    Static(ICSManager icsManager) {
        mIcsManager = icsManager;
    }
    /**
     * 设置 _path: dentry在cs的存储路径。
     */
    public Static path(String path) {
        this.path = path;
        return this;
    }
    /**
     * 设置 _session：dfs session标识，通过id参数，后面可以跟id参数。
     */
    public Static session(String session) {
        this.session = session;
        return this;
    }
    /**
     * 设置_component: 设置下载文件名称是否在HTTP响应中使用。如果是，HTTP响应对象的Content-Disposition将设置为Attachment; filename=xxxxxx
     */
    public Static attachment() {
        this.attachment = "true";
        return this;
    }
    /**
     * 设置_component: 设置下载文件名称是否在HTTP响应中使用。如果是，HTTP响应对象的Content-Disposition将设置为attachment; filename=xxxxxx，并且这个名字是utf-8的
     */
    public Static name(String name) {
        this.name = name;
        return this;
    }
    /**
     * 设置下载图片的大小
     * @param size 图片显示的宽度(px)
     */
    public Static size(int size) {
        // A width of 119 gives SIZE_80 and 120 gives SIZE_120, because each branch in Utils tests
        // an exclusive upper limit.
        CsManager.CS_FILE_SIZE sizeFromWidth = Utils.getSizeFromWidth(size);
        this.size = sizeFromWidth.getSize();
        return this;
    }

    /**
     * 图片类型，默认根据系统版本取值：android系统版本小于4.3使用jpg；4.3+使用webp
     * @param ext 取值范围：gif, bmp, jpg, png, webp
     */
    public Static ext(String ext) {
        this.ext = ext;
        return this;
    }

    /**
     * 生成图片的地址
     */
    public String url() {
        // A null path and an empty path both throw IllegalArgumentException. Session, name and
        // attachment may stay null.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Path can not be null");
        }
        return mIcsManager .staticUrl(path, session, String.valueOf(size), attachment, name, ext);
    }

}
