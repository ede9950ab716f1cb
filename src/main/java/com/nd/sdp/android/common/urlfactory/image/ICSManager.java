package com.nd.sdp.android.common.urlfactory.image;

/**
 * Defines 4 methods used to get Down, Real and Static URL
 */

interface ICSManager {

    /**
     * 生成固定url，用于存储空间创建者使用，可以提供不同大小的图片
     * @param path  路径，格式 ：cs/fs/datetime/a/b/c/xxx ,正则^([a-z1-9]{32,32})/([a-z1-9]*)/([0-9]{8,8})/(.*)/(.*)$
     * @param session 分表会以此参数作为hash因子 非分表会作为存储唯一标识之一
     * @param size 需要下载的图片大小，不带单位，一般以px为单位
     * @param attachment 是否需要以文件流的形式下载（会以原文件名下载）
     * @param name 文件名
     * @param ext 图片类型，默认取png，其他可选：jpg，bmp，png，gif
     */
    String staticUrl(String path, String session, String size, String attachment, String name, String ext);
    /**
     * 生成可复用url，有缓存时间，主要用于缓存。暂未开放host宿主
     * @param dentryId 条目标识，通过该标识查询dentry信息
     * @param path 路径，http://yourhost/abc/{_fsid}/{_path}
     * @param session 分表会以此参数作为hash因子 非分表会作为存储唯一标识之一
     * @param size 需要下载的图片大小，不带单位，一般以px为单位
     * @param attachment 是否需要以文件流的形式下载（会以原文件名下载）
     * @param name 文件名
     * @param ext 图片类型，默认取png，其他可选：jpg，bmp，png，gif
     */
    String realUrl(String dentryId, String path, String session, String size, String attachment, String name, String ext);

    /**
     * 生成可复用url，有缓存时间，主要用于缓存。
     * @param host 自定义域名
     * @param dentryId 条目标识，通过该标识查询dentry信息
     * @param path 路径，格式 ：cs/fs/datetime/a/b/c/xxx ,正则^([a-z1-9]{32,32})/([a-z1-9]*)/([0-9]{8,8})/(.*)/(.*)$
     * @param session 分表会以此参数作为hash因子 非分表会作为存储唯一标识之一
     * @param size 需要下载的图片大小，不带单位，一般以px为单位
     * @param attachment 是否需要以文件流的形式下载（会以原文件名下载）
     * @param name 文件名
     * @param ext 图片类型，默认取png，其他可选：jpg，bmp，png，gif
     */
    String realUrl(String host, String dentryId, String path, String session, String size, String attachment, String name, String ext);
    /**
     * 生成 downloadUrl<br/>
     * 支持 range, 添加上动态签名
     * @param dentryId 条目标识，通过该标识查询dentry信息
     * @param path 路径，http://yourhost/abc/{_fsid}/{_path}
     * @param session 分表会以此参数作为hash因子 非分表会作为存储唯一标识之一
     * @param size 需要下载的图片大小，不带单位，一般以px为单位
     * @param attachment 是否需要以文件流的形式下载（会以原文件名下载）
     * @param name 文件名
     * @param ext 图片类型，默认取png，其他可选：jpg，bmp，png，gif
     */
    String downloadUrl(String dentryId, String path, String session, String size, String attachment, String name, String ext);
}
