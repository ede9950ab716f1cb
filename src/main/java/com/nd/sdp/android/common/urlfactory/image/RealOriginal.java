/*
 * Builds the real URL of an original image, like Real but with no size or type, so url() sends
 * null for both. The host decides which of the two ICSManager realUrl overloads is used. At least
 * one of path and dentry id must be non-empty.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Generate Real Original Url
 */
public final class RealOriginal {

    private final ICSManager mIcsManager;
    private String host;
    private String dentryId;
    private String path;
    private String session;
    private String attachment;
    private String name;

    RealOriginal() {
        mIcsManager = new CSManagerImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets the caller supply any ICSManager in place of the CsManager-backed default. The manager
     * stays fixed for the builder's lifetime.
     */
    RealOriginal(ICSManager icsManager) {
        mIcsManager = icsManager;
    }
    /**
     *CS外部访问地址， 使用默认地址可以不配置
     */
    public RealOriginal host(String host) {
        this.host = host;
        return this;
    }
    /**
     * 设置 _dentryid：dentry标识，通过该标识查询dentry信息，date表示元数据上传时间（一般是一个日期，如20151231）
     */
    public RealOriginal dentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }
    /**
     * 设置 _path: dentry在cs的存储路径。
     */
    public RealOriginal path(String path) {
        this.path = path;
        return this;
    }
    /**
     * 设置 _session :dfs session标识，结合fs的_fsid，可以不同上传存储物理磁盘，利于以后的数据迁移。
     */
    public RealOriginal session(String session) {
        this.session = session;
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx
     */
    public RealOriginal attachment() {
        this.attachment = "true";
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx，并且这个名字是utf-8的
     * _filename=true，_question_mark_translate=true表示‘?’会被忽略，  _semicolon_translate=true表示冒号不会被忽略
     */
    public RealOriginal name(String name) {
        this.name = name;
        return this;
    }
    /**
     * 生成原图的地址
     */
    public String url() {
        // Validation runs before any manager call. A builder missing both path and dentry id
        // throws IllegalArgumentException and produces no URL.
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(dentryId)) {
            throw new IllegalArgumentException("Dentry and Path can not both null");
        }
        // An empty host and a null host are treated alike and take the overload without a host.
        return TextUtils.isEmpty(host)
            ? mIcsManager.realUrl(dentryId, path, session, null, attachment, name, null)
            : mIcsManager.realUrl(host, dentryId, path, session, null, attachment, name, null);
    }

}
