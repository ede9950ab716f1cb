/*
 * Builds a static URL for the original image, using the same path, session, attachment and name
 * setters as Static. url() passes null for size and type to the ICSManager's staticUrl. A
 * non-empty path is required.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Generate Static Original Url
 */

public final class StaticOriginal {

    private final ICSManager mIcsManager;
    private String path;
    private String session;
    private String attachment;
    private String name;

    StaticOriginal() {
        mIcsManager = new CSManagerImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    StaticOriginal(ICSManager icsManager) {
        mIcsManager = icsManager;
    }
    /**
     * 设置 _path: dentry在cs的存储路径。
     */
    public StaticOriginal path(String path) {
        this.path = path;
        return this;
    }
    /**
     * 设置 _session :dfs session标识，结合fs的_fsid，可以不同上传存储物理磁盘，利于以后的数据迁移。
     */
    public StaticOriginal session(String session) {
        this.session = session;
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx
     */
    public StaticOriginal attachment() {
        // The flag is either null, when this was never called, or "true"; it cannot be reset.
        this.attachment = "true";
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx，并且这个名字是utf-8的
     *  * _filename=true，_question_mark_translate=true表示‘?’会被忽略，  _semicolon_translate=true表示冒号不会被忽略
     */
    public StaticOriginal name(String name) {
        this.name = name;
        return this;
    }

    /**
     * 生成原图的地址
     */
    public String url() {
        // Checked before the manager is called, so an empty path throws IllegalArgumentException
        // instead of reaching staticUrl.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Path can not be null");
        }
        // Size and ext are sent as null, which is the only difference from what Static sends.
        return mIcsManager.staticUrl(path, session, null, attachment, name, null);
    }

}
