/*
 * Shows one tiled image page inside a ViewPager. bindData first loads the thumbnail into the view
 * with progress and error feedback, then, once any running position animation reaches its target,
 * downloads the full file and gives it to the view as a tiled source. The full image uri is stored
 * as a view tag so setFileToView can drop a file that arrives after the holder was bound to
 * another image. recycle releases the tiles, the loader request and the drawable before the holder
 * is reused.
 */
package com.nd.sdp.android.common.ui.gallery.page.ximage;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.android.sdp.common.photoviewpager.view.ImageSource;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.SubsamplingScaleImageView;
import com.nd.sdp.common.ui.gallery.widget.progress.IProgressView;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewManager;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewProvider;

import java.io.File;

public class XGalleryImagePageHolder extends ExtendablePageHolder<XGalleryImage> {
    private final ViewGroup mContainer;
    private final IProgressView mProgressBar;
    private final TextView mTvError;
    private final SubsamplingImageAdapterView mSubsamplingImageContainer;
    private final GalleryImageLoader mGalleryImageLoader;

    /**
     * The image currently bound; bindData uses it to clear the previous request and the gesture
     * callbacks pass it to the listener.
     */
    private XGalleryImage mGalleryImage;

    public XGalleryImagePageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView);
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(itemView.getContext()).getGalleryImageLoader();
        mSubsamplingImageContainer = (SubsamplingImageAdapterView) itemView.findViewById(R.id.ximage_container);
        mContainer = container;
        // The container is cast to ViewPager here, so this holder needs a ViewPager parent;
        // onSelect repeats the link on each selection.
        mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) mContainer);
        mTvError = (TextView) itemView.findViewById(R.id.tvError);
        mSubsamplingImageContainer.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        mSubsamplingImageContainer.getController()
                .getSettings()
                .setPanEnabled(true)
                .setExitEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setFillViewport(true)
                .setGravity(Gravity.CENTER);
        mSubsamplingImageContainer.getController().setLongPressEnabled(true);

        mSubsamplingImageContainer.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                super.onImageLoaded();
                // Fits the image's source size to the view: the larger of the two view-to-image
                // ratios fills the view along the image's shorter side. A 500 by 1000 image in a
                // 1080 by 1920 view gives 1.92 and 2.16, so double tap zooms to 2.16; a 2000 by
                // 8000 image gives at most 0.54 and keeps the default double tap zoom.
                float h = mSubsamplingImageContainer.sHeight();
                float w = mSubsamplingImageContainer.sWidth();
                float scaleH = mSubsamplingImageContainer.getHeight() / h;
                float scaleW = mSubsamplingImageContainer.getWidth() / w;
                float scale = Math.max(scaleH, scaleW);
                if (scale > 1) {
                    mSubsamplingImageContainer.getController().getSettings().setDoubleTapZoom(scale);
                }
            }
        });

        ProgressViewProvider progressViewProvider = ProgressViewManager.getInstance(itemView.getContext()).getProgressViewProvider();
        // The provider supplies the progress view and its layout params; the view is cast to View
        // and added on top of the page, which requires itemView to be a FrameLayout.
        mProgressBar = progressViewProvider.get(itemView.getContext());
        ((FrameLayout) itemView).addView((View) mProgressBar, progressViewProvider.getLayoutParams());
    }

    @Override
    public void bindData(final XGalleryImage galleryImage) {
        // 清理之前的
        if (mGalleryImage != null) {
            // Asks the loader to drop the request for the image bound before.
            mGalleryImageLoader.clear(mGalleryImage.uri);
        }

        mGalleryImage = galleryImage;
        mProgressBar.setVisibility(View.GONE);
        // The tag is set before any load starts so setFileToView can compare against it. The
        // loader call below passes the thumbnail uri as the main uri with no separate thumbnail,
        // so the view shows the thumbnail until the full file is set.
        mSubsamplingImageContainer.setTag(R.id.common_ui_gallery_image_download_url, galleryImage.uri);

        // 加载图片
        mGalleryImageLoader.loadImage(null,
                galleryImage.thumbUri,
                galleryImage.invalidateCache,
                galleryImage.skipMemoryCache,
                mSubsamplingImageContainer,
                new GalleryImageLoader.Callback() {
                    @Override
                    public void onStart() {
                        Log.d("XGalleryImagePageHolder", "onStart");
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        mTvError.setVisibility(View.GONE);

                        // Only while the tiled image is not yet loaded, the thumbnail drawable
                        // sets both max zoom and double tap zoom to the ratio that fills the view;
                        // a 270 by 480 drawable in a 1080 by 1920 view gives 4.
                        if (!mSubsamplingImageContainer.isImageLoaded()) {
                            Drawable drawable = mSubsamplingImageContainer.getDrawable();

                            if (drawable != null) {
                                int h = drawable.getIntrinsicHeight();
                                int w = drawable.getIntrinsicWidth();
                                float scaleH = (float) mSubsamplingImageContainer.getHeight() / h;
                                float scaleW = (float) mSubsamplingImageContainer.getWidth() / w;
                                float scale = Math.max(scaleH, scaleW);
                                mSubsamplingImageContainer.getController()
                                        .getSettings()
                                        .setMaxZoom(scale)
                                        .setDoubleTapZoom(scale);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        mTvError.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });

        final ViewPositionAnimator positionAnimator = mSubsamplingImageContainer.getPositionAnimator();
        // While the view is still animating toward a different position, the full download waits
        // until the animation reaches its target while entering, and the listener then removes
        // itself; otherwise the download starts at once.
        if (positionAnimator.getPosition() != positionAnimator.getToPosition() && positionAnimator.isAnimating()) {
            positionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
                @Override
                public void onPositionUpdate(float position, boolean isLeaving) {
                    if (position == positionAnimator.getToPosition() && !isLeaving) {
                        ensureBindAfterAnimator(galleryImage);
                        positionAnimator.removePositionUpdateListener(this);
                    }
                }
            });
        } else {
            ensureBindAfterAnimator(galleryImage);
        }
    }

    /**
     * 加载大图
     *
     * @param galleryImage
     */
    private void ensureBindAfterAnimator(final XGalleryImage galleryImage) {
        // Uses the container's context for the download. With MonetImageLoader a found file
        // arrives through both onCacheHit and onSuccess, so setFileToView runs twice for the same
        // file.
        mGalleryImageLoader.downloadImage(getContainer().getContext(), galleryImage.uri, new GalleryImageLoader.DownloadCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onCacheHit(File image) {
                setFileToView(galleryImage.uri, image);
            }

            @Override
            public void onCacheMiss(File image) {

            }

            @Override
            public void onStart() {
                mTvError.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(File image) {
                // The progress bar shown by the thumbnail load is hidden here once the full file
                // arrives.
                mProgressBar.setVisibility(View.GONE);
                setFileToView(galleryImage.uri, image);
            }

            @Override
            public void onFail(Exception error) {
                GalleryLogger.e(error.getMessage());
                mTvError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 加载大图成功
     *
     * @param originalUri 大图Uri
     * @param image       大图文件
     */
    private void setFileToView(Uri originalUri, File image) {
        // Sets the file only when the view's tag still holds this uri, so a download finishing
        // after the page was rebound does not replace the newer image.
        if (originalUri.equals(mSubsamplingImageContainer.getTag(R.id.common_ui_gallery_image_download_url))) {//页面没有发生变化
            mSubsamplingImageContainer.setImage(ImageSource.uri(Uri.fromFile(image)));
        }
    }

    @Override
    public void onSelect() {
        super.onSelect();
        if (mContainer instanceof ViewPager) {
            mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) mContainer);
        }
    }

    @Override
    public void recycle() {
        // Releases the view's tiles first, then clears any Monet request for the view, then
        // removes the drawable so the next bind starts from an empty view, where
        // getCurrentDrawable falls back to mTempDrawable as the placeholder.
        mSubsamplingImageContainer.recycle();
        mGalleryImageLoader.clear(mSubsamplingImageContainer);
        mSubsamplingImageContainer.setImageDrawable(null);
    }

    @Override
    public FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        // Replaces the gesture listener on every call; the forwarding callbacks pass the tapped
        // view, the bound image and the adapter position, and return false when no listener is
        // given. Single tap up is never forwarded.
        mSubsamplingImageContainer.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(@NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent motionEvent) {
                return onGestureListener != null && onGestureListener.onSingleTapConfirmed(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent motionEvent) {
                if (onGestureListener != null) {
                    onGestureListener.onLongPress(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent motionEvent) {
                return onGestureListener != null && onGestureListener.onDoubleTap(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
            }
        });
    }

    @Override
    public View getTrackView() {
        return mSubsamplingImageContainer;
    }
}
