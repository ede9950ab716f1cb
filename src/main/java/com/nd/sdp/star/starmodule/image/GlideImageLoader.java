/*
 * Wraps a Glide RequestManager to load images from URLs or drawable resources into ImageViews or
 * view backgrounds, and to preload or download files. A caller gets a loader from one of the
 * static with overloads, can attach a LoadListener with listener(), then calls a load method. The
 * short overloads work out the width and the density scale and pass them to one full overload per
 * kind of load. The URL loaders that take a width run the URL and width through
 * ImagePreProcessUtils before loading. If Glide.with fails, manager stays null and every load
 * method quietly does nothing.
 */
package com.nd.sdp.star.starmodule.image;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.sdp.star.starmodule.util.ImagePreProcessUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 图片加载的基类
 */
public class GlideImageLoader {


    /**
     * Glide manager that every request is built from. It is null when Glide.with threw in
     * with(Context), and then each load method below skips its work.
     */
    private RequestManager manager;

    /**
     * Optional callback used by every later request from this loader. It is read when each request
     * is built, so setting it after a load has started does not change that load.
     */
    private LoadListener mListener;

    public static final float DENSITY_SCALE_XXXHIGH = 4.0f;
    // ios缩放比例 @3x
    public static final float DENSITY_SCALE_XXHIGH = 3.0f;
    // ios缩放比例 @2x
    public static final float DENSITY_SCALE_XHIGH = 2.0f;
    public static final float DENSITY_SCALE_HIGH = 1.5f;
    private GlideImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    /**
     * Catches any exception from Glide.with, such as the one Glide throws for an activity that is
     * already destroyed. It then returns a loader with no manager instead of failing the caller.
     */
    public static GlideImageLoader with(Context context) {
        GlideImageLoader imageLoader = null;
        try {
            imageLoader = new GlideImageLoader(Glide.with(context));
        } catch (Exception e) {
            e.printStackTrace();
            imageLoader = new GlideImageLoader(null);
        }
        return imageLoader;
    }

    /**
     * Goes through the Context overload so the same exception handling applies.
     */
    public static GlideImageLoader with(Activity activity) {
        return with((Context) activity);
    }


    public static GlideImageLoader with(FragmentActivity activity) {
        return with((Context) activity);
    }

    /**
     * Uses the host activity, so requests follow the activity's lifecycle rather than the
     * fragment's.
     */
    public static GlideImageLoader with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    public static GlideImageLoader with(android.support.v4.app.Fragment fragment) {
        return with(fragment.getActivity());
    }

    /**
     * Returns this so it can be chained, e.g. with(ctx).listener(l).loadImage(url, view).
     */
    public GlideImageLoader listener(LoadListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * 加载图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url       图片地址
     * @param imageView imageView
     */
    public void loadImage(String url, ImageView imageView) {
        // Before layout getWidth() is 0, so the width sent to URL pre-processing is 0 until the
        // view has been measured.
        loadImage(url, imageView != null ? imageView.getWidth() : 0, imageView, getDensityScaleIos(url));
    }

    /**
     * 加载图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url       图片地址
     * @param imageView imageView
     */
    public void loadImage(String url, int width, ImageView imageView) {
        // A measured view width wins over the caller's width. An unmeasured view (0) with width
        // 300 sends 300, and a view measured at 500 sends 500.
        loadImage(url, imageView != null && imageView.getWidth() > 0 ? imageView.getWidth() : width, imageView, getDensityScaleIos(url));
    }

    /**
     * 加载图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url          图片地址
     * @param imageView    imageView
     * @param densityScale 从密度处理
     */
    public void loadImage(String url, final ImageView imageView, float densityScale) {
        loadImage(url, imageView != null ? imageView.getWidth() : 0, imageView, densityScale);
    }

    /**
     * 加载图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url          图片地址
     * @param imageView    imageView
     * @param densityScale 从密度处理
     */

    public void loadImage(String url, int width, final ImageView imageView, float densityScale) {
        // Builds one request in this order: pre-processed URL, full disk caching, optional
        // listener wrapper, density transformation, then a target bound to the view.
        if (manager != null) {
            manager.load(ImagePreProcessUtils.preProcessingImageUrl(url, width)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener<String, GlideDrawable>(mListener) : null)
                    .transform(DensityScaleTransformation.get(densityScale))
                    .into(new ViewTarget<ImageView, GlideDrawable>(imageView) {

                        // Reports SIZE_ORIGINAL at once instead of waiting for the view to be
                        // measured. The image is decoded at its source size, and the
                        // transformation receives SIZE_ORIGINAL as its output size.
                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable drawable,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The target is bound to the view, so Glide cancels an earlier request
                            // for the same view before this one starts.
                            imageView.setImageDrawable(drawable);
                            // A GlideDrawable can be animated, for example a GIF. Starting it here
                            // makes the animation play, and the check avoids restarting one that
                            // is already running.
                            if (!drawable.isRunning()) {
                                drawable.start();
                            }
                        }
                    });
        }
    }

    /**
     * 加载本地图片
     *
     * @param resId     资源res
     * @param imageView imageView
     */
    public void loadImage(@DrawableRes int resId, final ImageView imageView) {
        // Loads a drawable resource id with no URL pre-processing and no density transformation.
        if (manager != null) {
            manager.load(resId).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener<Integer, GlideDrawable>(mListener) : null)
                    .into(new SimpleTarget<GlideDrawable>() {

                        // SimpleTarget asks for the original size. The drawable is set as it is,
                        // and no animation is started.
                        @Override
                        public void onResourceReady(GlideDrawable drawable,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                            imageView.setImageDrawable(drawable);
                        }
                    });
        }
    }


    /**
     * 加载圆角图片
     *
     * @param url       图片地址
     * @param imageView imageView
     * @param radius    圆度
     */
    public void loadRoundImage(String url, final ImageView imageView, int radius) {
        // Uses the view's current width, which is 0 before layout.
        loadRoundImage(url, imageView != null ? imageView.getWidth() : 0, imageView, radius);
    }

    /**
     * 加载圆角图片
     *
     * @param url       图片地址
     * @param imageView imageView
     * @param radius    圆度
     */
    public void loadRoundImage(String url, int width, final ImageView imageView, int radius) {
        // Uses Glide's own ImageView target, which waits for the view's size, plus a
        // RoundTransformation built from the view's context. No listener and no density scale are
        // applied here.
        if (manager != null) {
            manager.load(ImagePreProcessUtils.preProcessingImageUrl(url, width)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new RoundTransformation(imageView.getContext(), radius))
                    .into(imageView);
        }
    }

    /**
     * 加载圆形图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url       图片地址
     * @param imageView imageView
     */
    public void loadCircleImage(String url, ImageView imageView) {
        // The density scale comes from the URL suffix: 3.0 for @3x, otherwise 2.0.
        loadCircleImage(url, imageView != null ? imageView.getWidth() : 0, imageView, getDensityScaleIos(url));
    }

    /**
     * 加载圆形图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url       图片地址
     * @param imageView imageView
     */
    public void loadCircleImage(String url, int width, ImageView imageView) {
        // A measured view width wins over the caller's width, as in loadImage.
        loadCircleImage(url, imageView != null && imageView.getWidth() > 0 ? imageView.getWidth() : width, imageView, getDensityScaleIos(url));
    }

    /**
     * 加载圆形图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url          图片地址
     * @param imageView    当前View imageView.post()
     * @param densityScale 从密度处理
     */
    public void loadCircleImage(String url, final ImageView imageView, float densityScale) {
        loadCircleImage(url, imageView != null ? imageView.getWidth() : 0, imageView, densityScale);
    }

    /**
     * 加载圆形图片
     * <p>
     * 会对IOS图片有处理
     * </p>
     *
     * @param url          图片地址
     * @param imageView    当前View imageView.post()
     * @param densityScale 从密度处理
     */
    public void loadCircleImage(String url, int width, final ImageView imageView, float densityScale) {
        // Loads as a Bitmap rather than a GlideDrawable, so the result can be wrapped in a
        // circular RoundedBitmapDrawable instead of being shown directly.
        if (manager != null) {
            BitmapRequestBuilder<String, Bitmap> builder = manager.load(ImagePreProcessUtils.preProcessingImageUrl(url, width))
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener<String, Bitmap>(mListener) : null);
            // Transformations run in array order: density scaling first, then the square crop. The
            // crop therefore works on the bitmap that has already been scaled.
            List<Transformation> transformationList = new ArrayList<>();
            DensityScaleTransformation densityScaleTransformation = DensityScaleTransformation.get(densityScale);
            // Either transformation may be missing; SquareTransformation.get, for example, returns
            // null without an app context. Missing ones are dropped rather than passed on as null.
            if (densityScaleTransformation != null) {
                Transformation<Bitmap> bitmapTransformation = densityScaleTransformation.getBitmapTransformation();
                if (bitmapTransformation != null) {
                    transformationList.add(bitmapTransformation);
                }
            }
            Transformation<Bitmap> bitmapTransformation = SquareTransformation.get();
            if (bitmapTransformation != null) {
                transformationList.add(bitmapTransformation);
            }
            // With an empty list no transform call is made, and the decoded bitmap is used
            // unchanged.
            if (transformationList.size() > 0) {
                builder.transform(transformationList.toArray(new Transformation[transformationList.size()]));
            }
            builder.into(
                    new ViewTarget<ImageView, Bitmap>(imageView) {

                        // Decodes at the source size without waiting for layout, as in loadImage.
                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            // setCircular clips the bitmap to a circle. The circle only fills the
                            // drawable when the bitmap is square, which is why the square crop
                            // runs first.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * 加载背景图
     *
     * @param url          url
     * @param imageView    目标View
     * @param densityScale 从密度处理
     */
    public void loadBackground(String url, final View imageView, float densityScale) {
        // Uses the view's current width, which is 0 before layout.
        loadBackground(url, imageView != null ? imageView.getWidth() : 0, imageView, densityScale);
    }

    /**
     * 加载背景图
     *
     * @param url          url
     * @param imageView    目标View
     * @param densityScale 从密度处理
     */
    public void loadBackground(String url, int width, final View imageView, float densityScale) {
        if (manager != null) {
            manager.load(ImagePreProcessUtils.preProcessingImageUrl(url, width)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener<String, GlideDrawable>(mListener) : null)
                    .transform(DensityScaleTransformation.get(densityScale))
                    .into(new ViewTarget<View, GlideDrawable>(imageView) {

                        @Override
                        public void getSize(SizeReadyCallback cb) {
                            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }

                        @Override
                        public void onResourceReady(GlideDrawable drawable,
                                                    GlideAnimation<? super GlideDrawable> glideAnimation) {

                            // The drawable is set as the view's background rather than as an
                            // image. Animated drawables are started so they play.
                            imageView.setBackgroundDrawable(drawable);
                            if (!drawable.isRunning()) {
                                drawable.start();
                            }

                        }
                    });
        }
    }

    /**
     * 加载背景图
     *
     * @param url       url
     * @param imageView 目标View
     */
    public void loadBackground(String url, final View imageView) {
        // The density scale comes from the URL suffix, as in the other loaders.
        loadBackground(url, imageView != null ? imageView.getWidth() : 0, imageView, getDensityScaleIos(url));
    }

    /**
     * 加载背景图
     *
     * @param url       url
     * @param imageView 目标View
     */
    public void loadBackground(String url, int width, final View imageView) {
        // A measured view width wins over the caller's width.
        loadBackground(url, imageView != null && imageView.getWidth() > 0 ? imageView.getWidth() : width, imageView, getDensityScaleIos(url));
    }

    /**
     * 加载9片图
     * @param url
     * @param imageView
     */
    public void load9PatchBackground(String url, final View imageView){
        // The density scale comes from the URL suffix, as in the other loaders.
        load9PatchBackground(url,imageView,getDensityScaleIos(url));
    }

    /**
     * 加载9片图
     * @param url
     * @param imageView
     * @param densityScale
     */
    public void load9PatchBackground(String url, final View imageView, final float densityScale){
        if (manager != null) {
            // The raw URL is loaded as a Bitmap, with no width pre-processing and no density
            // transformation. Scaling is left to NinePatchBitmapFactory.
            manager.load(url)
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(mListener != null ? new MRequestListener<String, Bitmap>(mListener) : null)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Resources res = imageView.getResources();
                            // Ratio of screen density to the image's own density. A 3.0-density
                            // screen with an @2x image (2.0) gives 1.5, and a 2.0 screen with an
                            // @3x image gives about 0.67.
                            float scale = res.getDisplayMetrics().density / densityScale;
                            Drawable drawable = NinePatchBitmapFactory.createNinePatchDrawable(res,resource, scale);
                            imageView.setBackgroundDrawable(drawable);
                        }
                    });
        }
    }


    /**
     * iOS图片兼容方案
     *
     * @param url
     */
    private static float getDensityScaleIos(String url) {
        // Only the @3x suffix is detected, in either letter case. Any other URL, including @2x,
        // @4x or no suffix, and a null URL all give 2.0.
        if (url != null) {
            //IOS图片做兼容
            //兼容iOS 根据地址处理一次缩放图片 @3x, @2x
            if (url.contains("@3x")
                    || url.contains("@3X")) {
                return DENSITY_SCALE_XXHIGH;
            }
            return DENSITY_SCALE_XHIGH;
        } else {
            return DENSITY_SCALE_XHIGH;
        }
    }


    /**
     * 预加载文件
     *
     * @param url
     */
   public void preloadFile(String url) {
        // SOURCE keeps only the original downloaded data on disk, and LOW priority lets visible
        // loads go first. A null URL is ignored.
        if (manager != null) {
            if (url != null) {
                manager.load(url).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).
                        priority(Priority.LOW).
                        preload();
            }
        }
    }

    /**
     * 加载文件
     *
     * @param url
     * @param loadListener
     */
    public void loadFile(String url, final LoadFileListener loadListener) {
        if (manager != null) {
            // downloadOnly fetches the source into Glide's disk cache and passes back the cached
            // File without decoding an image.
            manager.load(url).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    if (loadListener != null) {
                        loadListener.onSuccess(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Glide's default failure handling runs first, then the caller is told. A null
                    // loadListener is allowed on both paths.
                    super.onLoadFailed(e, errorDrawable);
                    if (loadListener != null) {
                        loadListener.onFail(e);
                    }
                }
            });
        }
    }

    /**
     * Blocks the calling thread until the download finishes. It uses the application context from
     * AppContextUtils, so it depends neither on any activity nor on the manager field. Failures
     * reach the caller as ExecutionException.
     */
    public static File loadFileSync(String url) throws ExecutionException, InterruptedException {
        return Glide.with(AppContextUtils.getContext()).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
    }

    public interface LoadFileListener {
        void onFail(Exception e);

        void onSuccess(File resource);
    }

    /**
     * Adapts Glide's RequestListener to LoadListener. Both callbacks return false, so Glide still
     * delivers the resource or the error to the target as usual.
     */
    private static class MRequestListener<T, R> implements RequestListener<T, R> {

        private LoadListener listener;

        private MRequestListener(LoadListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            listener.onFail(e);
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            listener.onSuccess();
            return false;
        }
    }

    public interface LoadListener {
        void onFail(Exception e);

        void onSuccess();
    }

    /**
     * onFail is left empty, so subclasses only need to implement onSuccess.
     */
    public static abstract class SimpleLoadFileListener implements LoadFileListener {
        @Override
        public void onFail(Exception e) {

        }
    }

}
