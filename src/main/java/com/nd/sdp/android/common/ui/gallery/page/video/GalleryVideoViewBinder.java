/*
 * Binds video pages in the gallery pager. The binder inflates one page layout per holder, and
 * binding resets the page to thumbnail and play button with the video view hidden. A tap on play
 * subscribes to the video's play uri and, on the main thread, hides the thumbnail and starts
 * playback. Recycling drops a pending subscription and pauses playback, and the holder keeps the
 * bound video and current subscription between these calls.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoImageView;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The page of a video: its thumbnail with a play button; a tap on the button gets the play uri
 * (after any download) and plays it in a {@link GalleryVideoView}.
 */
public class GalleryVideoViewBinder<T extends GalleryVideo> implements GalleryViewBinder<T, GalleryVideoViewBinder.VideoPageHolder<T>> {

    @Override
    public VideoPageHolder<T> onCreateViewHolder(@NonNull ViewGroup container) {
        return new VideoPageHolder<T>(LayoutInflater.from(container.getContext())
                .inflate(R.layout.common_ui_gallery_page_video, container, false));
    }

    @Override
    public void onRecycleViewHolder(@NonNull VideoPageHolder<T> holder) {
        holder.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoPageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    /** A thumbnail's load shows no progress. */
    private static final GalleryImageLoader.Callback THUMB_CALLBACK = new GalleryImageLoader.Callback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int percent) {
        }

        @Override
        public void onFail(Exception e) {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Holder of one video page; bindData must run before a tap on play, since play reads the bound
     * video.
     */
    public static class VideoPageHolder<T extends GalleryVideo> extends ExtendablePageHolder<T> {
        final GalleryVideoView mVideoView;
        final GalleryVideoImageView mThumb;
        final View mPlay;
        private T mVideo;
        private Subscription mSubscription;

        public VideoPageHolder(@NonNull View itemView) {
            super(itemView);
            mVideoView = (GalleryVideoView) itemView.findViewById(R.id.common_ui_gallery_video_view);
            mThumb = (GalleryVideoImageView) itemView.findViewById(R.id.common_ui_gallery_video_thumb);
            mPlay = itemView.findViewById(R.id.common_ui_gallery_video_play);
            mPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }

        @Override
        public void bindData(T data) {
            mVideo = data;
            // Each bind starts from the thumbnail state, so a holder reused from another page does
            // not keep its player or hidden thumbnail.
            mThumb.setVisibility(View.VISIBLE);
            mPlay.setVisibility(View.VISIBLE);
            mVideoView.goneVideoView();
            if (data.thumbUri != null) {
                GalleryImageLoaderManager.getInstance(itemView.getContext()).getGalleryImageLoader()
                        .loadImage(null, data.thumbUri, false, false, mThumb, THUMB_CALLBACK);
            }
        }

        void play() {
            // The button hides at once, so a second tap cannot start a second subscription while
            // the uri is being fetched.
            mPlay.setVisibility(View.GONE);
            // No download callback is passed; observeOn moves the result to the main thread, as
            // the view calls below need.
            mSubscription = mVideo.getPlayUri(itemView.getContext(), null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Uri>() {
                        @Override
                        public void call(Uri uri) {
                            mThumb.setVisibility(View.GONE);
                            mVideoView.setVideoURI(uri);
                            mVideoView.start();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the play button comes back so the user can try again,
                            // while the thumbnail stays shown.
                            mPlay.setVisibility(View.VISIBLE);
                        }
                    });
        }

        @Override
        public void recycle() {
            // Unsubscribing stops a uri that arrives after recycling from starting a player in a
            // view reused for another page.
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            mVideoView.pause();
        }

        @Override
        public FrameLayout getContainer() {
            // The page's root view is cast, so the layout's root must be a FrameLayout.
            return (FrameLayout) itemView;
        }
    }
}
