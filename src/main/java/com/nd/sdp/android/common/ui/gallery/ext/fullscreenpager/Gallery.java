/*
 * Fluent builder that collects data, start position, loader, immersive and tap-exit flags, plugins
 * and an optional transition source, and whose start method turns them into a GalleryPager laid
 * over an activity. start creates the pager and hands it the transitions before the data is bound
 * through mLoader.into(pager); the pager reads them only in onAdapterChange, so the order matters.
 * It then runs the enter transition or a fade-in, applies screen insets when not immersive, sets
 * the immersive flag and finally runs the plugins in the order they were added.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class Gallery {
    @NonNull
    private final Activity mActivity;
    //总数据，可以多次添加数据
    @NonNull
    private List<GalleryData> mGalleryData = new ArrayList<>();
    /**
     * Serves both as the loader's first page and as the index the enter transition animates from;
     * defaults to 0.
     */
    private int mPosition;
    /**
     * Set to Loader.with(activity) by the constructor until loader() replaces it.
     */
    private Loader mLoader;
    private boolean mImmersive = true;
    private boolean mTapExit; //是否支持单击退出
    /**
     * Applied in insertion order at the end of start; a plugin added twice is applied twice.
     */
    private List<GalleryPlugin> mGalleryPlugins = new ArrayList<>();
    @Nullable
    private TransitionCreator mTransitionCreator;

    public static Gallery with(@NonNull Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        return new Gallery(activity);
    }

    /**
     * 沉浸式全屏模式设置
     *
     * @param immersive true:沉浸式
     * @return
     */
    public Gallery immersive(boolean immersive) {
        mImmersive = immersive;
        return this;
    }

    /**
     * 添加插件
     *
     * @param galleryPlugin
     */
    public Gallery plugin(@NonNull GalleryPlugin galleryPlugin) {
        Preconditions.checkNotNull(galleryPlugin, "GalleryPlugin cannot be null");
        mGalleryPlugins.add(galleryPlugin);
        return this;
    }


    public Gallery data(@NonNull List<GalleryData> galleryData) {
        Preconditions.checkNotNull(galleryData, "Gallery Data cannot be null");
        // Appends rather than replaces, so data(a).data(b) shows a's items followed by b's.
        mGalleryData.addAll(galleryData);
        return this;
    }

    /**
     * 选中的起始点
     *
     * @param position 0 based
     * @return
     */
    public Gallery position(@IntRange(from = 0) int position) {
        mPosition = position;
        return this;
    }

    /**
     * 图片加载
     *
     * @param loader impl ImageLoader
     * @return
     */
    public Gallery loader(@NonNull Loader loader) {
        Preconditions.checkNotNull(loader, "loader cannot be null");
        mLoader = loader;
        return this;
    }

    /**
     * 转场动画追踪器,非空时，启动转场动画
     *
     * @param fromTransitions 通过自生成transitions
     * @return
     */
    public Gallery tracker(@NonNull final GestureTransitions<Integer> fromTransitions) {
        Preconditions.checkNotNull(fromTransitions, "Tracker fromTransitions cannot be null");
        // The same transitions instance is returned for every pager this Gallery starts.
        mTransitionCreator = new TransitionCreator() {
            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                return fromTransitions;
            }
        };
        return this;
    }

    /**
     * @param view 单个的 view的转场动画
     * @return
     */
    public Gallery tracker(@NonNull final View view) {
        Preconditions.checkNotNull(view, "Tracker view cannot be null");
        mTransitionCreator = new TransitionCreator() {
            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                // A fresh single-view transition is created each time start asks for one.
                return GestureTransitions.from(view);
            }
        };
        return this;
    }


    public Gallery tracker(@NonNull final RecyclerView recyclerViewSource, @NonNull final SimpleTracker simpleTracker) {
        Preconditions.checkNotNull(recyclerViewSource, "Tracker recyclerViewSource cannot be null");
        Preconditions.checkNotNull(simpleTracker, "Tracker simpleTracker cannot be null");
        mTransitionCreator = new TransitionCreator() {
            @Override
            public GestureTransitions<Integer> getTransitions(GalleryPager galleryPager) {
                return GestureTransitions.from(recyclerViewSource, simpleTracker);
            }
        };
        return this;
    }

    /**
     * @param recyclerViewSource 显示列表中的recycleview，如果只有列表触发，那么都需要
     * @param galleryDataTracker
     * @return
     */
    public Gallery tracker(@NonNull final RecyclerView recyclerViewSource, @NonNull final GalleryDataTracker galleryDataTracker) {
        Preconditions.checkNotNull(recyclerViewSource, "Tracker recyclerViewSource cannot be null");
        Preconditions.checkNotNull(galleryDataTracker, "Tracker galleryDataTracker cannot be null");
        mTransitionCreator = new TransitionCreator() {
            @Override
            public GestureTransitions<Integer> getTransitions(final GalleryPager galleryPager) {
                // Maps a pager position back to a list view: position indexes the adapter's
                // current data, and the tracker turns that item into the source view. Example: for
                // position 1, getViewByData gets the second item and returns the view to animate
                // from. The cast requires the pager's adapter to be a RecyclePagerAdapter.
                return GestureTransitions.from(recyclerViewSource, new SimpleTracker() {
                    @Override
                    protected View getViewAt(int position) {
                        ViewPager pager = galleryPager.getViewPager();
                        RecyclePagerAdapter adapter = (RecyclePagerAdapter) pager.getAdapter();
                        List<GalleryData> datas = adapter.getDatas();
                        return galleryDataTracker.getViewByData(datas.get(position));
                    }
                });
            }
        };
        return this;
    }

    /**
     * The creator is called once per start with the new pager, before the data is bound.
     */
    public Gallery tracker(TransitionCreator transitionCreator) {
        Preconditions.checkNotNull(transitionCreator, "transitionCreator cannot be null");
        mTransitionCreator = transitionCreator;
        return this;
    }


    /**
     * 单击数据退出界面
     *
     * @return
     */
    public Gallery tapExit() {
        mTapExit = true;
        return this;
    }

    /**
     * Private so instances come only from with(), which checks the activity first.
     */
    private Gallery(@NonNull Activity activity) {
        this.mActivity = activity;
        mLoader = Loader.with(activity);
    }

    /**
     * 开始启动查看图片
     *
     * @param activity 开始查看的地点,肯定只能是{@link android.app.Activity}
     */
    public GalleryPager start(Activity activity) {
        GalleryPager start = GalleryPager.start(activity);
        // With no creator the pager gets null, so onAdapterChange falls back to
        // GestureTransitions.fromNone() and builds no animator, and getAnimator below returns
        // null.
        if (mTransitionCreator != null) {
            start.initFromTransition(mTransitionCreator.getTransitions(start));
        } else {
            start.initFromTransition(null);
        }
        ViewPager pager = start.getPager();
        // The tap is handled by OnTapExitListener, which finds the enclosing GalleryPager and
        // calls exit.
        if (mTapExit) {
            mLoader.gesture(GestureListenerOptions.singleTap(new OnTapExitListener()));
        }
        mLoader.data(mGalleryData)
                .position(mPosition)
                .into(pager);
        ViewsTransitionAnimator<Integer> animator = start.getAnimator();
        // The animator exists only when transitions were given and an adapter was set; otherwise
        // the pager fades from fully transparent to opaque over 300 ms.
        if (animator != null) {
            animator.enter(mPosition, true);
        } else {
            start.setAlpha(0f);
            start.animate().alpha(1.0f).setDuration(300).start();
        }
        // Non-immersive pagers get status and navigation bar insets so their content is not drawn
        // beneath the bars.
        if (!mImmersive) {
            GalleryUtil.doScreenPaddingMargin(activity, start);
        }
        // Set before the plugins run, so an ext view a plugin adds through addExtView gets screen
        // insets when immersive is true.
        start.setImmersive(mImmersive);
        applyPlugin(start);
        return start;
    }

    /**
     * 使用默认的 activity
     *
     * @return
     */
    public GalleryPager start() {
        // Uses the activity given to with().
        return start(mActivity);
    }

    public interface GalleryDataTracker {
        /**
         * 获取GalleryData 对应的view
         * eg:
         * |view1|view2|
         * |view3|view4|
         * 当count在2，格子在2，1page的时候，
         * 给定 dataIndex 0 返回 view3,dataIndex 1 返回 view4
         *
         * @param data gallery data
         * @return data对应的view
         */
        View getViewByData(GalleryData data);
    }

    /**
     * Each plugin receives this builder and the new pager, so it can read builder settings and add
     * views to the pager.
     */
    private void applyPlugin(GalleryPager pager) {
        for (GalleryPlugin plugin : mGalleryPlugins) {
            plugin.apply(this, pager);
        }
    }
}
