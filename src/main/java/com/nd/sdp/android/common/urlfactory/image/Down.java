/*
 * Builds a download URL for an image from chained setters, each of which stores one value and
 * returns the same instance. The setters can be called in any order and more than once, and the
 * last value wins. url() checks that a path or a dentry id was given, then hands every stored
 * value to the ICSManager's downloadUrl. String fields left unset reach the manager as null.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * Generate Down Url
 */
public final class Down {

    private final ICSManager mIcsManager;
    private String dentryId;
    private String path;
    private String session;
    private String attachment;
    private String name;
    /**
     * Set once when the builder is created: webp from Android 4.3 on, jpg before that. Only ext()
     * can change it.
     */
    private String ext = Utils.ext();
    /**
     * Holds the bucket size from Utils, not the raw width. If size() is never called it stays 0
     * and is sent as the string "0".
     */
    private int size;

    Down() {
        mIcsManager = new CSManagerImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    Down(ICSManager icsManager) {
        mIcsManager = icsManager;
    }
    /**
     * 设置下载图片的大小
     * @param size 图片显示的宽度(px)
     */
    public Down size(int size) {
        // The width is snapped to a bucket first; for example, 300 px falls in the under-320
        // branch and gives SIZE_240.
        CsManager.CS_FILE_SIZE sizeFromWidth = Utils.getSizeFromWidth(size);
        this.size = sizeFromWidth.getSize();
        return this;
    }

    /**
     * 图片类型，默认根据系统版本取值：android系统版本小于4.3使用jpg；4.3+使用webp
     * @param ext 取值范围：gif, bmp, jpg, png, webp
     */
    public Down ext(String ext) {
        this.ext = ext;
        return this;
    }
    /**
     * 设置 _dentryid：dentry标识，通过该标识查询dentry信息，date表示元数据上传时间（一般是一个日期，如20151231）
     */
    public Down dentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }
    /**
     * 设置 _path: dentry在cs的存储路径。http://yourhost/abc/{_fsid}/{_path}
     */
    public Down path(String path) {
        this.path = path;
        return this;
    }
    /**
     * 设置 _session :dfs session标识，结合fs的_fsid，可以不同上传存储物理磁盘，利于以后的数据迁移。
     */
    public Down session(String session) {
        this.session = session;
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx
     */
    public Down attachment() {
        this.attachment = "true";
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx，并且这个名字是utf-8的
     * _filename=true，_question_mark_translate=true表示‘?’会被忽略，  _semicolon_translate=true表示冒号不会被忽略
     */
    public Down name(String name) {
        this.name = name;
        return this;
    }
    /**
     * 生成图片的地址
     */
    public String url() {
        // Only both being empty fails, since either one alone is enough. An empty string counts
        // the same as null.
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(dentryId)) {
            throw new IllegalArgumentException("Dentry and Path can not both null");
        }
        return mIcsManager.downloadUrl(dentryId, path, session, String.valueOf(size), attachment, name, ext);
    }

}
