/*
 * Shows one image page inside the gallery pager. The constructor sets up a gesture image view, an
 * error label and a progress view from a pluggable provider. bindData then asks the loader to fill
 * that view, and the loader's callbacks switch the progress and error views. Gesture events go to
 * an optional listener along with the bound item and adapter position, and recycle clears the
 * view's load. Until bindData runs, mGalleryImage is null, so a listener receives null for
 * gestures before the first bind.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.sdp.common.ui.gallery.widget.progress.IProgressView;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewManager;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewProvider;
import com.nd.sdp.imapp.fix.Hack;

public class GalleryImagePageHolder<T extends GalleryImage> extends ExtendablePageHolder<T> {
    protected final GestureImageAdapterView mGestureImageView;
    protected final IProgressView mProgressBar;
    protected final TextView mTvError;
    protected final GalleryImageLoader mGalleryImageLoader;
    protected final ViewGroup mContainer;
    /**
     * Holds the item from the last bindData. Gesture callbacks read it at event time, and recycle
     * does not reset it.
     */
    protected T mGalleryImage;

    public GalleryImagePageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView);

        // The loader is fetched once per holder and used for every bind and for recycle.
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(itemView.getContext())
                .getGalleryImageLoader();
        mGestureImageView = (GestureImageAdapterView) itemView.findViewById(R.id.gesture_image_view);
        mTvError = (TextView) itemView.findViewById(R.id.tvError);
        mContainer = container;
        // The container is cast to ViewPager without a check, so this holder must be created with
        // a ViewPager parent. Registering the pager lets the gesture controller share horizontal
        // drags with it.
        mGestureImageView.getController().enableScrollInViewPager((ViewPager) mContainer);
        mGestureImageView.getController().setLongPressEnabled(true);
        // Panning, zooming, double tap and exit gestures are on, and the image fills the viewport,
        // centered.
        mGestureImageView.getController().getSettings()
                .setPanEnabled(true)
                .setExitEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setFillViewport(true)
                .setGravity(Gravity.CENTER);

        // Add Progress Bar from ProgressViewProvider.
        ProgressViewProvider progressViewProvider = ProgressViewManager.getInstance(itemView.getContext())
                .getProgressViewProvider();
        mProgressBar = progressViewProvider.get(itemView.getContext());
        ((FrameLayout) itemView).addView((View) mProgressBar, progressViewProvider.getLayoutParams());
        // The progress view stays hidden until a load calls onStart.
        mProgressBar.setVisibility(View.GONE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindData(T galleryImage) {
        mGalleryImage = galleryImage;
        GalleryLogger.i("Bind Data : " + galleryImage.uri);
        // Both URIs and both cache flags go to the loader. thumbUri may be null, and the loader
        // reports back through the callback below.
        mGalleryImageLoader.loadImage(galleryImage.thumbUri, galleryImage.uri, galleryImage.invalidateCache,
                galleryImage.skipMemoryCache, mGestureImageView, new GalleryImageLoader.Callback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The value is passed straight through, so its range is whatever the
                        // loader reports.
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        // Success hides both progress and error views, so a page that failed
                        // earlier and is rebound shows no stale error. The subclass hook runs
                        // after that.
                        mProgressBar.setVisibility(View.GONE);
                        mTvError.setVisibility(View.GONE);

                        onImageLoadFinish();
                    }

                    @Override
                    public void onFail(Exception error) {
                        // The error text and view state are set before onImageLoadFailed, so a
                        // subclass sees the error already on screen.
                        mTvError.setText(R.string.common_ui_gallery_load_error);
                        mTvError.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);

                        onImageLoadFailed(error);
                    }
                });
    }

    /**
     * override in subclass.
     */
    protected void onImageLoadFinish() {
    }

    /**
     * override in subclass.
     *
     * @param error exception
     */
    protected void onImageLoadFailed(Exception error) {
    }

    @Override
    public View getTrackView() {
        return mGestureImageView;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        // Each call installs a new controller listener that replaces the earlier one. With a null
        // onGestureListener, the taps return false and long press does nothing.
        mGestureImageView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDown(@NonNull MotionEvent event) {
            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent event) {
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                // Single tap up is left unhandled, so taps reach the listener only through
                // onSingleTapConfirmed, once the tap is known not to start a double tap.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                // getAdapterPosition is read when the event fires, so the listener gets the
                // holder's position at that moment.
                return onGestureListener != null && onGestureListener.onSingleTapConfirmed(mGestureImageView,
                        mGalleryImage, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent event) {
                if (onGestureListener != null) {
                    onGestureListener.onLongPress(mGestureImageView, mGalleryImage, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent event) {
                return onGestureListener != null && onGestureListener.onDoubleTap(mGestureImageView,
                        mGalleryImage, getAdapterPosition());
            }
        });
    }

    @Override
    public void onSelect() {
        super.onSelect();
        if (mContainer instanceof ViewPager) {
            // Registers the pager with the gesture controller again each time this page becomes
            // selected, after the base selection handling.
            mGestureImageView.getController().enableScrollInViewPager((ViewPager) mContainer);
        }
    }

    @Override
    public void recycle() {
        // Only the loader's work on the view is cleared, and the bound item and view visibility
        // stay as they are.
        mGalleryImageLoader.clear(mGestureImageView);
    }

    @Override
    public FrameLayout getContainer() {
        // This is the same FrameLayout root the progress view was added to in the constructor.
        return (FrameLayout) itemView;
    }
}
