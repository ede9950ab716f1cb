package com.nd.sdp.android.common.urlfactory.image;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Generates URL based on ICSManager.<br/>
 * 注意：调用此接口生成的Url包含了设备分辨率信息，
 * 在不同设备或手机分辨率发生变化时，调用此接口发现Url与原来生成的不一致，这种情况是正常的。
 *
 * <p><code><strong>Static ImageUrl</strong></code>
 * <p>只包含缩略图，无时效性，进行CDN分发，从服务端保存图片的CsUrl</p>
 * <pre class="prettyprint">
 *     Static fromStatic = ImageUrlFactory.staticUrl();
 *     fromStatic.path("/dir/dentryId");
 *     String url = fromStatic.url();
 * </pre>
 *
 * <p><code><strong>Down ImageUrl</strong></code>
 * <p>包含缩略图和原图，有时效性，服务端强制存储，从服务端保存图片的CsUrl</p>
 * <pre class="prettyprint">
 *     Down down = ImageUrlFactory.downUrl();
 *     down.dentryId("dentryId");
 *     String downUrl = down.url();
 * </pre>
 *
 * <p><code><strong>Real ImageUrl</strong></code>
 * <p>包含缩略图和原图，有时效性，从服务端保存图片的CsUrl</p>
 * <pre class="prettyprint">
 *     Real real = ImageUrlFactory.realUrl();
 *     real.dentryId("dentryId");
 *     String realUrl = real.url();
 * </pre>
 *
 * <p><code><strong>Static Original ImageUrl</strong></code>
 * <p>只包含原图，无时效性，进行CDN分发，从服务端保存图片的CsUrl</p>
 * <pre class="prettyprint">
 *     StaticOriginal fromStatic = ImageUrlFactory.staticOriginUrl();
 *     fromStatic.path("/dir/dentryId");
 *     String url = fromStatic.url();
 * </pre>
 * <code><strong>Down Original ImageUrl</strong></code>
 * <p>只包含原图，有时效性，服务端强制存储，从服务端保存图片的CsUrl</p>
 * <pre class="prettyprint">
 *     DownOriginal down = ImageUrlFactory.downOriginUrl();
 *     down.dentryId("dentryId");
 *     String downUrl = down.url();
 * </pre>
 * <p><code><strong>Real Original ImageUrl</strong></code>
 * <p>查看原图，有时效性，从服务端保存图片的CsUrl</p>
 * <pre class="prettyprint">
 *     RealOriginal real = ImageUrlFactory.realOriginUrl();
 *     real.dentryId("dentryId");
 *     String realUrl = real.url();
 * </pre>
 */

public class ImageUrlFactory {

    /**
     * The static factory methods are the intended entry points; each call returns a new,
     * independent mutable builder.
     */
    public ImageUrlFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Create a StaticImage Url Instance
     */
    public static Static staticUrl() {
        // Static needs a path; its url() throws IllegalArgumentException without one.
        return new Static();
    }

    /**
     * Create a DownImage Url Instance
     */
    public static Down downUrl() {
        // Down and Real accept a dentryId or a path, and url() throws only when both are empty.
        return new Down();
    }

    /**
     * Create a RealImage Url Instance
     */
    public static Real realUrl() {
        return new Real();
    }
    /**
     * Create a StaticOriginalImage Url Instance
     */
    public static StaticOriginal staticOriginUrl() {
        return new StaticOriginal();
    }

    /**
     * Create a RealOriginalImage Url Instance
     */
    public static RealOriginal realOriginUrl() {
        // Real and RealOriginal switch to the host overload of realUrl only when host() was given
        // a non-empty value.
        return new RealOriginal();
    }

    /**
     * Create a DownOriginalImage Url Instance
     */
    public static DownOriginal downOriginUrl() {
        // The Original variants always pass null size and ext, so their size and ext cannot be
        // set.
        return new DownOriginal();
    }
    /**
     * Create a UrlAppender Instance
     */
    public static UrlAppender appendUpon(@NonNull String url) {
        // Rejects null as well as "", since @NonNull is only a hint and is not checked when the
        // app runs.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Url cannot be empty");
        }
        // The URL is parsed as it stands; later size() and ext() calls rewrite only those query
        // parameters.
        return new UrlAppender(url);
    }

}
