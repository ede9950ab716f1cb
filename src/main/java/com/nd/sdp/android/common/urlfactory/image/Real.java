/*
 * Builds the real URL of an image, keeping a width bucket and image type like Down, plus an
 * optional host. url() first requires a path or a dentry id. It then picks one of the two
 * ICSManager realUrl overloads depending on whether a host was set, and passes every other value
 * through unchanged. Unset string fields reach the manager as null, and an unset size as "0".
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * Generate Real Url
 */

public final class Real {

    private final ICSManager mIcsManager;
    private String host;
    private String dentryId;
    private String path;
    private String session;
    private String attachment;
    private String name;
    /**
     * Chosen from the Android version when the builder is created, so a later ext() call is the
     * only way to change it.
     */
    private String ext = Utils.ext();
    private int size;

    Real() {
        mIcsManager = new CSManagerImpl();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    Real(ICSManager icsManager) {
        mIcsManager = icsManager;
    }
    /**
     * 设置下载图片的大小
     * @param size 图片显示的宽度(px)
     */
    public Real size(int size) {
        CsManager.CS_FILE_SIZE sizeFromWidth = Utils.getSizeFromWidth(size);
        // Stores the bucket's size, not the width. For example, width 0 maps to SIZE_640 and width
        // 1000 to SIZE_960.
        this.size = sizeFromWidth.getSize();
        return this;
    }

    /**
     * 图片类型，默认根据系统版本取值：android系统版本小于4.3使用jpg；4.3+使用webp
     * @param ext 取值范围：gif, bmp, jpg, png, webp
     */
    public Real ext(String ext) {
        this.ext = ext;
        return this;
    }
    /**
     *CS外部访问地址， 使用默认地址可以不配置
     */
    public Real host(String host) {
        this.host = host;
        return this;
    }
    /**
     * 设置 _dentryid：dentry标识，通过该标识查询dentry信息，date表示元数据上传时间（一般是一个日期，如20151231）
     */
    public Real dentryId(String dentryId) {
        this.dentryId = dentryId;
        return this;
    }
    /**
     * 设置 _path: dentry在cs的存储路径。
     */
    public Real path(String path) {
        this.path = path;
        return this;
    }
    /**
     * 设置 _session :dfs session标识，结合fs的_fsid，可以不同上传存储物理磁盘，利于以后的数据迁移。
     */
    public Real session(String session) {
        this.session = session;
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx
     */
    public Real attachment() {
        this.attachment = "true";
        return this;
    }
    /**
     * 设置 _component: 设置下载文件名称是否在HTTP响应中使用。如果是， HTTP响应对象的 Content-Disposition 将设置为 Attachment; filename=xxxxxx，
     * _filename=true，_question_mark_translate=true表示‘?’会被忽略，  _semicolon_translate=true表示冒号不会被忽略
     */
    public Real name(String name) {
        this.name = name;
        return this;
    }
    /**
     * 生成图片的地址
     */
    public String url() {
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(dentryId)) {
            throw new IllegalArgumentException("Dentry and Path can not both null");
        }
        // A null or empty host takes the overload without a host, so host("") behaves as if host()
        // was never called.
        return TextUtils.isEmpty(host)
            ? mIcsManager.realUrl(dentryId, path, session, String.valueOf(size), attachment, name, ext)
            : mIcsManager.realUrl(host, dentryId, path, session, String.valueOf(size), attachment, name, ext);
    }

}
