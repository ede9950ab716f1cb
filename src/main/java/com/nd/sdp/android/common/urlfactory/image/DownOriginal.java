/*
 * Builds a download URL for the original image, with the same chained setters as Down but no size
 * or type. url() sends null for both to the ICSManager's downloadUrl. The other values are stored
 * as given and stay null when unset.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Generate Down Original Url
 */
public final class DownOriginal {

    private final ICSManager mIcsManager;
    private String dentryId;
    private String path;
    private String session;
    private String attachment;
    private String name;

    DownOriginal() {
        mIcsManager = new CSManagerImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    DownOriginal(ICSManager icsManager) {
        mIcsManager = icsManager;
    }
    /**
     * 设置 _dentryid：dentry标识，通过该标识查询dentry信息，date表示元数据上传时间（一般是一个日期，如20151231）
     */
    public DownOriginal dentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }
    /**
     * 设置 _path: dentry在cs的存储路径。http://yourhost/abc/{_fsid}/{_path}
     */
    public DownOriginal path(String path) {
        this.path = path;
        return this;
    }
    /**
     * 设置 _session :dfs session标识，结合fs的_fsid，可以不同上传存储物理磁盘，利于以后的数据迁移。
     */
    public DownOriginal session(String session) {
        this.session = session;
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx
     */
    public DownOriginal attachment() {
        // Any call sets the flag to "true", and there is no way to clear it on this instance.
        this.attachment = "true";
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx，并且这个名字是utf-8的
     * _filename=true，_question_mark_translate=true表示‘?’会被忽略，  _semicolon_translate=true表示冒号不会被忽略
     */
    public DownOriginal name(String name) {
        this.name = name;
        return this;
    }
    /**
     *生成原图的地址
     */
    public String url() {
        // Needs a non-empty path or a non-empty dentry id. If both are null or empty, it throws
        // IllegalArgumentException before the manager is called.
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(dentryId)) {
            throw new IllegalArgumentException("Dentry and Path can not both null");
        }
        // Passing null for size and ext is what separates this from Down, which always sends a
        // size string and a type.
        return mIcsManager.downloadUrl(dentryId, path, session, null, attachment, name, null);
    }

}
