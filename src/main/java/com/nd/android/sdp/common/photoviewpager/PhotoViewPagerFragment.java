/*
 * Shows a list of pictures and videos as full-screen pages on black, and closes on a tap. mInfos,
 * mPreviewView, mCallback and mOnFinishListener are set from outside this class, and the instance
 * is retained so they survive a configuration change. InfoAdapter builds a picture or video page
 * for each Info and tags it with that Info, so deletePosition can shift pages. It starts only the
 * video on the shown page. finish pops the viewer from the back stack; onDestroy then notifies the
 * finish listener and closes a PhotoViewPagerActivity host.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListenerV2;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen viewer: a pager over pictures and videos on black. A picture shows the caller's
 * thumbnail (or a cached preview) until the image loader has the full one; a tap closes it.
 */
public class PhotoViewPagerFragment extends Fragment {
    /**
     * Pages are built from this list, and deletePosition removes entries from it in place.
     */
    List<Info> mInfos;
    /**
     * The page to open on; onPageSelected keeps it at the shown page, so a recreated pager returns
     * there.
     */
    int mPosition;
    /**
     * Used as the placeholder only for the page at mPosition; other pages ask mCallback.
     */
    ImageView mPreviewView;
    Callback mCallback;
    OnFinishListener mOnFinishListener;
    private int mDefaultRes;
    private OnViewCreatedListenerV2 mOnViewCreatedListenerV2;
    private PluginPictureLongClickListener mOnPictureLongClickListenerV2;
    private RelativeLayout mRoot;
    private ViewPager mViewPager;
    /**
     * Kept so they can be attached again to the new ViewPager whenever the view is recreated.
     */
    private final List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();
    private final InfoAdapter mAdapter = new InfoAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives a configuration change, keeping mInfos, mPosition and the
        // listeners set from outside.
        setRetainInstance(true);
        // Called before any page is built, since pages use the image loader and its memory cache.
        ImageLoaderIniter.INSTANCE.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new RelativeLayout(inflater.getContext());
        mRoot.setBackgroundColor(Color.BLACK);
        // Clickable so taps on the black background do not fall through to views beneath the
        // fragment.
        mRoot.setClickable(true);
        mViewPager = new ViewPager(inflater.getContext());
        mViewPager.setId(View.generateViewId());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPosition);
        for (ViewPager.OnPageChangeListener listener : mPageChangeListeners) {
            mViewPager.addOnPageChangeListener(listener);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }
        });
        mRoot.addView(mViewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mOnViewCreatedListenerV2 != null) {
            mOnViewCreatedListenerV2.onViewCreated(mRoot);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on each destruction of the fragment, whatever closed it.
        if (mOnFinishListener != null) {
            mOnFinishListener.onFinish();
        }
        FragmentActivity activity = getActivity();
        // When the fragment lives in PhotoViewPagerActivity, its host closes with it unless it is
        // already closing.
        if (activity instanceof PhotoViewPagerActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Closes the viewer. */
    public void finish() {
        if (isAdded()) {
            // Removes the back-stack entry named after this class and every entry above it; does
            // nothing when the fragment is not added.
            getFragmentManager().popBackStack(PhotoViewPagerFragment.class.getName(),
                    android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void setDefaultRes(int defaultRes) {
        mDefaultRes = defaultRes;
    }

    public void setOnViewCreatedListenerV2(OnViewCreatedListenerV2 listener) {
        mOnViewCreatedListenerV2 = listener;
        // A listener set after the view exists is called at once, so it sees the root whichever
        // comes first.
        if (mRoot != null && listener != null) {
            listener.onViewCreated(mRoot);
        }
    }

    /** The actions that a long press on a picture offers. */
    public void setOnPictureLongClickListenerV2(PluginPictureLongClickListener listener) {
        mOnPictureLongClickListenerV2 = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
        // Stored for later pagers, and attached now when the view already exists.
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    public int getCurrentPosition() {
        // Before the view exists, or after it is gone, the last known mPosition answers.
        return mViewPager == null ? mPosition : mViewPager.getCurrentItem();
    }

    /** Takes the page at position out of the viewer; the viewer closes with its last page. */
    public void deletePosition(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= mInfos.size()) {
            return;
        }
        mInfos.remove(position);
        if (mInfos.isEmpty()) {
            finish();
            return;
        }
        // Works with getItemPosition: deleting 1 from [A, B, C] leaves [A, C], so A stays at 0, C
        // moves to 1, and B's page gets POSITION_NONE and is removed.
        mAdapter.notifyDataSetChanged();
    }

    private View createPicturePage(ViewGroup container, int position, PicInfo info) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The caller's thumbnail for the page at mPosition, otherwise one asked from mCallback by
        // preview URL; either may be null.
        ImageView thumb = position == mPosition && mPreviewView != null ? mPreviewView
                : mCallback == null ? null : mCallback.getPreviewView(info.previewUrl);
        Bitmap cached = ImageLoaderIniter.INSTANCE.getMemoryCachedBitmap(info.previewUrl);
        if (thumb != null && thumb.getDrawable() != null) {
            // A new drawable from the constant state keeps bounds set here from changing the
            // caller's thumbnail; drawables without one are shared.
            imageView.setImageDrawable(thumb.getDrawable().getConstantState() == null ? thumb.getDrawable()
                    : thumb.getDrawable().getConstantState().newDrawable());
        } else if (cached != null) {
            imageView.setImageBitmap(cached);
        } else if (mDefaultRes != 0) {
            imageView.setImageResource(mDefaultRes);
        }
        // The full URL when there is one, else the preview URL; the same string goes to the
        // long-press listener.
        final String url = info.url != null ? info.url : info.previewUrl;
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (mDefaultRes != 0) {
            options.showImageForEmptyUri(mDefaultRes).showImageOnFail(mDefaultRes);
        }
        ImageLoader.getInstance().displayImage(url, imageView, options.build());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false, when there is no listener or it declines, lets the long press
                // go on to default handling.
                return mOnPictureLongClickListenerV2 != null
                        && mOnPictureLongClickListenerV2.onLongClick(getActivity(), url);
            }
        });
        return imageView;
    }

    private View createVideoPage(ViewGroup container, VideoInfo info) {
        FrameLayout page = new FrameLayout(container.getContext());
        VideoView videoView = new VideoView(container.getContext());
        // The VideoView must stay child 0 of the page, since videoOf looks for it there.
        page.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        final ImageView thumb = new ImageView(container.getContext());
        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String thumbUrl = info.bigthumb != null ? info.bigthumb : info.thumb;
        if (thumbUrl != null) {
            ImageLoader.getInstance().displayImage(thumbUrl.contains("://") ? thumbUrl : "file://" + thumbUrl, thumb);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The thumbnail covers the VideoView until the video is prepared.
                thumb.setVisibility(View.GONE);
            }
        });
        // Only the shown page plays: setPrimaryItem starts it.
        videoView.setVideoURI(Uri.parse(info.videoUrl));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return page;
    }

    private class InfoAdapter extends PagerAdapter {
        /**
         * The page last made primary, so its video can be paused when another page takes its
         * place.
         */
        private Object mPrimaryPage;

        @Override
        public int getCount() {
            return mInfos == null ? 0 : mInfos.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this again for the same page, so only a change of page pauses and
            // starts videos.
            if (object == mPrimaryPage) {
                return;
            }
            VideoView previous = videoOf(mPrimaryPage);
            if (previous != null) {
                previous.pause();
            }
            mPrimaryPage = object;
            VideoView current = videoOf(object);
            if (current != null) {
                current.start();
            }
        }

        private VideoView videoOf(Object page) {
            return page instanceof FrameLayout && ((FrameLayout) page).getChildAt(0) instanceof VideoView
                    ? (VideoView) ((FrameLayout) page).getChildAt(0) : null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Info info = mInfos.get(position);
            // Each Info that is not a VideoInfo is treated as a PicInfo.
            View page = info instanceof VideoInfo ? createVideoPage(container, (VideoInfo) info)
                    : createPicturePage(container, position, (PicInfo) info);
            // The tag lets getItemPosition find the page's Info after the list changes.
            page.setTag(info);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            int index = mInfos.indexOf(((View) object).getTag());
            // A page whose Info is no longer in the list is removed; the rest report their new
            // index.
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
