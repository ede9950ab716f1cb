/*
 * Collects display options for one image load through chained setters, each of which overwrites
 * the previous value and returns the builder. A terminal call copies every option into a
 * LoadRequest bound to a target and passes it to the load worker registered in WorkerManager: into
 * for a view or adapted object, get for a bitmap of a given size, and downloadOnly or download for
 * the fetched file. The builder is not reset afterwards, so it can issue several requests with the
 * same options.
 */
package com.velsavan.android.monet.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;
import com.velsavan.android.monet.core.target.NonTarget;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class RequestBuilder {

    private LoadContext mLoadContext;
    private Drawable mPlaceHolderDrawable;
    /**
     * The resource id variant stays 0 when unset and is passed alongside the drawable variant,
     * leaving the choice between them to the worker.
     */
    private int mPlaceHolder;
    private Drawable mErrorDrawable;
    private int mError;
    private ScaleType mScaleType;
    private boolean mIsCacheSource;
    private boolean mCheckModify;
    private String mUrl;
    private LoadListener mProcessor;
    private Transformation[] mTransformations;
    private int mRes;
    private int mAnimId;
    private String mThumbnail;
    private boolean mSkipMemoryCache;
    /**
     * The decode option is stored as given and its meaning is left to the worker; it is 0 when
     * decode was never called.
     */
    private short mDecodeFormat;

    public RequestBuilder(LoadContext context) {
        mLoadContext = context;
    }

    /**
     * 设置占位图
     * @param drawable 占位图
     * @return this
     */
    public RequestBuilder placeHolder(Drawable drawable) {
        mPlaceHolderDrawable = drawable;
        return this;
    }

    /**
     * 设置占位图
     * @param res 占位图id
     * @return this
     */
    public RequestBuilder placeHolder(@DrawableRes int res) {
        mPlaceHolder = res;
        return this;
    }

    /**
     * 请求失败的错误图
     * @param drawable 错误图
     * @return this
     */
    public RequestBuilder error(Drawable drawable) {
        mErrorDrawable = drawable;
        return this;
    }

    /**
     * 请求失败的错误图
     * @param res 错误图id
     * @return this
     */
    public RequestBuilder error(@DrawableRes int res) {
        mError = res;
        return this;
    }

    /**
     * MATRIX：使用 matrix 方式进行裁剪，默认为从 ImageView 左上角开始绘制原始图片，当原始图片宽高比例不为 1:1 是，多余部分会被剪切掉。
     * FIT_XY: 会对图片的宽或者高进行放大/缩小，使宽或者高和 ImageView 的宽或者高相等，居中显示。
     * FIT_CENTER 和 CENTER_INSIDE：保证原图的长 / 宽，缩放到 View 的长		 / 宽范围内（小图不会放大，大图长宽比和view一致，居中显示）。
     * CENTER: 保持原图的大小，显示在 ImageView 的中心。当原图的 size 大于 ImageView 的 size 时，超过部分裁剪处理。
     * CENTER_CROP: 保持原始图片的宽高比例，要保证图片的任意一边都要大于或等于 ImageView 的相应边，缩放图片以使图片的宽和高都完全显示出来，居中显示
     */
    public RequestBuilder scaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    public RequestBuilder thumbnail(@NonNull String thumbnail) {
        // Null or empty text clears the thumbnail, so thumbnail("") undoes an earlier thumbnail
        // url.
        if (!TextUtils.isEmpty(thumbnail)) {
            mThumbnail = thumbnail;
        } else {
            mThumbnail = null;
        }
        return this;
    }

    public RequestBuilder listener(@NonNull LoadListener processor) {
        // Only one listener is kept; a second call replaces the first.
        mProcessor = processor;
        return this;
    }

    public RequestBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestBuilder animate(@AnimRes int anim) {
        mAnimId = anim;
        return this;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        mSkipMemoryCache = skip;
        return this;
    }

    public RequestBuilder transformation(Transformation... transformations) {
        // When the first element is null, the earlier transformations stay as they were.
        if (transformations[0] != null) {
            mTransformations = transformations;
        }
        return this;
    }

    public RequestBuilder drawable(@DrawableRes int res) {
        mRes = res;
        return this;
    }

    public RequestBuilder cacheSource() {
        // These flags only switch on; there is no call to turn cacheSource or checkModify back off
        // on this builder.
        mIsCacheSource = true;
        return this;
    }

    public RequestBuilder checkModify() {
        mCheckModify = true;
        return this;
    }

    public RequestBuilder decode(short option) {
        mDecodeFormat = option;
        return this;
    }

    /**
     * An ImageView goes straight to the worker without the adapter manager used by the Object
     * overload, since Java picks this more specific overload for any ImageView argument.
     */
    public void into(@NonNull ImageView imageView) {
        // 包装成request
        WorkerManager.getInstance().getLoadWorker().doRequest(buildRequest(imageView));
    }

    public void into(@NonNull Object target) {
        // 这里需要统一下输入分发
        LoadTargetAdapterManager loadTargetAdapterManager = WorkerManager.getInstance().getLoadTargetAdapterManager();
        // 由于特定的target需要特定的处理方式，所以统一做个包装
        Object warp = loadTargetAdapterManager.adapt(target);
        // Targets the adapter manager does not recognize come back null and are requested as
        // given.
        if (warp != null) {
            WorkerManager.getInstance().getLoadWorker().doRequest(buildRequest(warp));
        } else {
            WorkerManager.getInstance().getLoadWorker().doRequest(buildRequest(target));
        }
    }

    public Bitmap get(final int width, final int height) throws Exception {
        // Uses a NonTarget as target, so nothing is displayed; the worker returns the bitmap sized
        // width by height or throws.
        return WorkerManager.getInstance().getLoadWorker()
                .get(buildRequest(new NonTarget()), width, height);
    }

    /**
     * 只下载文件
     * @return 下载的文件
     */
    public File downloadOnly() {
        // Built with a null target, since only the file is wanted.
        return WorkerManager.getInstance().getLoadWorker().downloadFile(buildRequest(null));
    }

    public Observable<File> download() {
        // Deferred until subscription, and the download then runs on the subscribing thread;
        // failures are passed to onError.
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    File file = downloadOnly();
                    subscriber.onNext(file);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    private <T> LoadRequest<T> buildRequest(T target) {
        // For builders started with a drawable resource, mUrl stays null unless url was also
        // called.
        LoadRequest<T> request = new LoadRequest<>(mLoadContext, mUrl, target);
        request.setAnimId(mAnimId);
        // 是否需要下载源文件
        request.setCacheSource(mIsCacheSource);
        // 设置缩略图
        request.setThumbnail(mThumbnail);
        // 设置Res
        request.setRes(mRes);
        // 是否需要进行modify检查
        request.setCheckModify(mCheckModify);
        // 设置处理模式
        request.setTransformations(mTransformations);

        request.setError(mError);
        request.setPlaceHolder(mPlaceHolder);
        request.setErrorDrawable(mErrorDrawable);
        request.setPlaceHolderDrawable(mPlaceHolderDrawable);
        // 跳过内存缓存
        request.setSkipCacheMemory(mSkipMemoryCache);
        // 设置ScaleType
        request.setScaleType(mScaleType);
        // 设置解码参数
        request.setDecodeFormat(mDecodeFormat);

        // A null listener adds no processor.
        if (mProcessor != null) { request.addProcessor(mProcessor); }
        return request;
    }
}
