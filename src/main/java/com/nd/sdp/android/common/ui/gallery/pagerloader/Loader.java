/*
 * Builds a gallery on a ViewPager through chained calls. with creates a loader holding a binder
 * map from the type pool, and data, register, position, gesture and plugin fill in its settings.
 * into must come last: it checks those settings, builds a RecyclePagerAdapter over the data and
 * binder map, hands over the gesture options, attaches the adapter and selects the default page.
 * into also adds page-change and detach listeners, so scrolling and selection reach the attached
 * view holders and detaching the pager recycles them. getRecyclePagerAdapter only works after into
 * has run.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter.ViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.plugin.LoaderPlugin;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypePoolLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * Loader 加载器
 */
public class Loader {

    /**
     * Gesture options keyed by data class; gesture merges into this map and into copies its
     * entries into the adapter, so a class first given options after into never reaches that
     * adapter.
     */
    private ArrayMap<Class<?>, GestureListenerOptions<?>> mOnGestureListeners = new ArrayMap<>();
    /**
     * Page selected by into; stays 0 when position is never called.
     */
    private int mDefaultPosition;
    /**
     * Null until data is called, and into refuses to run while it is null. The same list object
     * goes to the adapter, so the adapter's add methods change it too.
     */
    private List<GalleryData> mGalleryDatas;
    private RecyclePagerAdapter mRecyclePagerAdapter;
    /**
     * Maps each exact data class to the binder that creates, binds and recycles its holders; it
     * comes from the type pool for the context, and register adds to it.
     */
    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends ViewHolder>> mTypePool;

    private Loader(@NonNull Context context) {
        mTypePool =  TypePoolLoader.INSTANCE.getTypePool(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 加载器初始化方法
     * @param context 上下文
     * @return Pager 加载器
     */
    public static Loader with(@NonNull Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null");
        return new Loader(context);
    }

    /**
     * 设置 GalleryData 内部对象
     * @param galleryDatas GalleryData 列表
     * @return Pager 加载器
     */
    public Loader data(@NonNull List<GalleryData> galleryDatas) {
        Preconditions.checkNotNull(galleryDatas, "Gallery Data cannot be null");
        mGalleryDatas = galleryDatas;
        return this;
    }

    /**
     * 注册 GalleryViewBinder，和数据一一对应
     * @param dataClass GalleryData 内部对象 class，不能为 null
     * @param binder GalleryViewBinder
     * @return Pager 加载器
     */
    public <T extends GalleryData, R extends ViewHolder> Loader register(@NonNull Class<T> dataClass, @NonNull GalleryViewBinder<T, R> binder) {
        Preconditions.checkNotNull(dataClass, "Data Class cannot be null");
        Preconditions.checkNotNull(binder, "Binder cannot be null");
        // A second register for the same class replaces the earlier binder; lookups elsewhere use
        // the exact runtime class, so a binder for a superclass does not cover its subclasses.
        mTypePool.put(dataClass, binder);
        return this;
    }

    /**
     * 设置默认位置
     * @param defaultPosition 默认位置
     * @return Pager 加载器
     */
    public Loader position(@IntRange(from = 0) int defaultPosition) {
        // Not checked against the data size here; it is only applied in into, after the adapter is
        // set.
        this.mDefaultPosition = defaultPosition;
        return this;
    }

    /**
     * 通过插件添加其他模块能力
     * @param plugin 插件实现类
     * @return Pager 加载器
     */
    public Loader plugin(LoaderPlugin plugin) {
        // Later calls in the chain act on whatever loader the plugin returns, not necessarily on
        // this one.
        return plugin.apply(this);
    }

    /**
     * 将相关配置注入到 ViewPager 中
     * @param viewPager Android 系统自带的 ViewPager
     */
    public void into(@NonNull ViewPager viewPager) {
        Preconditions.checkNotNull(viewPager, "View Pager cannot be null");
        // Data must be set and every item's class must have a binder, otherwise into throws before
        // touching the pager.
        Preconditions.checkNotNull(mGalleryDatas, "Please call data method to set data");
        checkAllRegisterd(mTypePool, mGalleryDatas);
        mRecyclePagerAdapter = new RecyclePagerAdapter(viewPager, mTypePool);
        // Data and gesture options go in before setAdapter, because the pager asks the adapter for
        // its count as soon as it is attached, and getCount reads the data list.
        mRecyclePagerAdapter.setDatas(mGalleryDatas);
        mRecyclePagerAdapter.setOnGestureListeners(mOnGestureListeners);
        viewPager.setAdapter(mRecyclePagerAdapter);
        // Comes after setAdapter so the pager has a page count to select against.
        viewPager.setCurrentItem(mDefaultPosition);
        listener(viewPager, mRecyclePagerAdapter);
    }

    /**
     * Fails at into time rather than when a page is first built. Lookup uses the exact runtime
     * class: if a binder is registered only for a subclass A of GalleryData, an item of a subclass
     * B of A throws here. An empty list passes.
     */
    private void checkAllRegisterd(ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends ViewHolder>> typePool, List<GalleryData> galleryDatas) {

        // 检查是否是都注册了 ViewBinder
        for (GalleryData galleryData : galleryDatas) {
            GalleryViewBinder<? extends GalleryData, ? extends ViewHolder> galleryViewBinder = typePool.get(galleryData.getClass());
            if (galleryViewBinder == null) {
                throw new IllegalArgumentException("Not register view binder for" + galleryData.getClass());
            }
        }
    }

    /**
     * 监听 ViewPager 的滚动、选中和脱离窗口
     * @param viewPager viewPager
     */
    private void listener(@NonNull final ViewPager viewPager, final RecyclePagerAdapter recyclePagerAdapter) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override

            // 滑动过程中通知所有已附加的 ViewHolder
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The pager reports an offset of 0 while resting exactly on a page, so holders are
                // only told during a swipe between pages.
                if (positionOffset != 0) {
                    // Walks every data position; only positions with an attached holder return
                    // one, and the rest give null and are skipped.
                    for (int i = 0; i < mRecyclePagerAdapter.getCount(); i++) {
                        ViewHolder viewHolder = mRecyclePagerAdapter.getViewHolder(i);

                        if (viewHolder != null) {
                            viewHolder.onScroll();
                        }
                    }
                }
            }

            @Override

            // 当前页选中之后，通知该位置的 ViewHolder
            public void onPageSelected(int position) {

                // Each selection first clears any touch listener on the pager, then tells the new
                // page's holder.
                viewPager.setOnTouchListener(null);
                // Null when the selected position has no attached holder yet; in that case no
                // onSelect is sent.
                final ViewHolder viewHolder = mRecyclePagerAdapter.getViewHolder(position);

                if (viewHolder != null) {
                    viewHolder.onSelect();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching the pager passes every attached holder to its binder's
                // onRecycleViewHolder through the adapter's destroy.
                recyclePagerAdapter.destroy();
            }
        });

    }

    /**
     * Options are kept once per data class. If the class already has options, the new ones are
     * passed to the existing object's autoClone and that object stays in the map; otherwise the
     * new options are stored. Call this before into for the options to reach the adapter.
     */
    public <T extends GalleryData> Loader gesture(@NonNull GestureListenerOptions<T> gestureListenerOptions) {
        Preconditions.checkNotNull(gestureListenerOptions, "gestureListenerOptions cannot be null");
        @SuppressWarnings("unchecked")
        GestureListenerOptions<T> options = (GestureListenerOptions<T>) mOnGestureListeners.get(gestureListenerOptions.getDataClass());
        if (options != null) {
            options.autoClone(gestureListenerOptions);
        } else {
            mOnGestureListeners.put(gestureListenerOptions.getDataClass(), gestureListenerOptions);
        }
        return this;
    }

    /**
     * Throws IllegalStateException until into has created the adapter.
     */
    public RecyclePagerAdapter getRecyclePagerAdapter() {
        if (mRecyclePagerAdapter == null) {
            throw new IllegalStateException("getRecyclePagerAdapter must call after into");
        }
        return mRecyclePagerAdapter;
    }
}
