package com.nd.sdp.android.common.ui.gallery.jssdk;

/**
 * Key and type strings shared by the JS bridge; each value must match the JSON field names sent
 * from the JS side exactly, since lookups are case-sensitive.
 */
class Constants {
    static final class Type {
        static final String IMAGE = "image";
        /**
         * 新图片类型
         *     (String) "largeUri" 字段用于显示大图
         *     (Number) "largeHeight", "largeWidth" 字段用于指定大图高宽
         *     (String) "thumbUri" 字段用于显示预览图
         *     (String) "originalUri" 字段为原图地址
         */
        static final String ORIGINAL = "original";
        /**
         * Video items choose local or network playback from the "uri" scheme, not from a separate
         * type.
         */
        static final String VIDEO = "video";
    }

    static final class Key {
        /**
         * type  => image 表示这是一个预览图片(将会按照图片浏览器展示)
         * uri   => 如果图片非网络图片时应该注意使用file:///作为前缀
         * thumbUri => 预览图片(指可以放入相册列表的图片)
         */
        static final String DATA = "data";
        static final String DATA_TYPE = "type";
        static final String DATA_URI = "uri";
        static final String DATA_THUMB_URI = "thumbUri";

        /**
         * 视频:
         *    存在本地文件优先使用本地文件,否则使用videoUrl播放
         */
        static final String VIDEO_THUMBNAIL_URL = "thumbnailURL";
        /**
         * videoPath is resolved under the bridge's data_path and ignored if it escapes that
         * directory.
         */
        static final String VIDEO_PATH = "videoPath";
        static final String VIDEO_URL = "videoURL";

        /**
         * (Integer) largeHeight  => 大图(largeUri)高度, "original" 类型可用
         * (Integer) largeWidth   => 大图(largeUri)宽度, "original" 类型可用
         * (String) largeUri      => 用于显示大图
         * (String) originalUri   => 原图地址
         */
        static final String ORIGINAL_LARGE_HEIGHT = "largeHeight";
        /**
         * Width and height must both be positive for the large image to be used; otherwise only
         * thumbnail and original are shown.
         */
        static final String ORIGINAL_LARGE_WIDTH = "largeWidth";
        static final String ORIGINAL_LARGE_URI = "largeUri";
        static final String ORIGINAL_URI = "originalUri";

        /**
         * 初始显示的位置
         */
        static final String POSITION = "position";

        /**
         * 是否沉浸式显示
         */
        static final String IMMERSIVE = "immersive";

        /**
         * 点击单击退出
         */
        static final String TAPEXIT = "tapExit";
    }
}
