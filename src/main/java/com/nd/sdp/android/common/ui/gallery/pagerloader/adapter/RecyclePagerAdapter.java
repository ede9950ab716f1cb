/*
 * Supplies ViewPager pages from a data list, one ViewHolder per page, reusing holders by data
 * class. instantiateItem takes a holder from the class's recycle queue or has the class's binder
 * create one, then records it by position, adds its view, binds the data and attaches a gesture
 * listener. destroyItem undoes this and returns the holder to the queue. Every data or gesture
 * change calls notifyDataSetChanged, which rebuilds all pages because getItemPosition always
 * answers POSITION_NONE.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IEntranceCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 自定义 PagerAdapter 包含 {@link ViewHolder}
 */
public class RecyclePagerAdapter extends PagerAdapter {
    private final ViewPager mViewPager;
    /**
     * One queue of detached holders per data class; a holder is only reused for the exact class it
     * was built for.
     */
    private final ArrayMap<Class<? extends GalleryData>, Queue<ViewHolder>> mCache = new ArrayMap<>();
    /**
     * Holders currently in the pager, keyed by page position; Loader's page listeners read it
     * through getViewHolder.
     */
    private final SparseArray<ViewHolder> attached = new SparseArray<>();
    /**
     * Class of the data each live position was built with, recorded at instantiate so destroyItem
     * finds the right queue and binder by position alone.
     */
    private SparseArray<Class<? extends GalleryData>> mDataClasses = new SparseArray<>();
    /**
     * The caller's list itself, with no copy made; the add methods change it in place. It is null
     * until setDatas is called.
     */
    private List<GalleryData> mDatas;
    @NonNull
    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends ViewHolder>> mClassGalleryViewBinderArrayMap;
    /**
     * Set once onEnter has been delivered, so the entrance callback fires at most once per
     * adapter.
     */
    private boolean mIsInited = false;

    public RecyclePagerAdapter(ViewPager viewPager, @NonNull ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends ViewHolder>> classGalleryViewBinderArrayMap) {
        mViewPager = viewPager;
        mClassGalleryViewBinderArrayMap = classGalleryViewBinderArrayMap;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setDatas(@NonNull List<GalleryData> datas) {
        mDatas = datas;
    }

    public ViewHolder getViewHolder(int position) {
        return attached.get(position);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GalleryData galleryData = mDatas.get(position);
        // Queues are created on the first page built for each data class.
        Queue<ViewHolder> cache = mCache.get(galleryData.getClass());
        if (cache == null) {
            cache = new LinkedList<>();
            mCache.put(galleryData.getClass(), cache);
        }
        mDataClasses.put(position, galleryData.getClass());
        // Null when no holder of this class is waiting, as for the first page of each class.
        ViewHolder holder = cache.poll();
        GalleryViewBinder galleryViewBinder = mClassGalleryViewBinderArrayMap.get(galleryData.getClass());
        if (galleryViewBinder == null) {
            // Binder lookup is by exact class, so an item of an unregistered class added through
            // add or addAll fails here rather than in Loader's check.
            throw new IllegalStateException("No Register View Binder");
        }
        if (holder == null) {
            // 创建虚拟子项（其实就是自定义 View）
            holder = galleryViewBinder.onCreateViewHolder(container);
        }
        // attached 以标号 position 为键，保存已附加的虚拟子项
        attached.put(position, holder);
        // 将虚拟子项加入 container 当中
        container.addView(holder.itemView, null);
        // 记录当前的标号
        holder.setAdapterPosition(position);
        //  将特定数据绑定到虚拟子项当中
        galleryViewBinder.onBindViewHolder(holder, galleryData);
        // Done after binding on every instantiate, so a reused holder gets a freshly built
        // listener whenever options match its class.
        setListener(galleryData, holder);
        return holder;
    }

    /**
     * 设置手势监听器
     * @param galleryData 数据 Bean
     * @param holder ViewHolder
     */
    private void setListener(GalleryData galleryData, ViewHolder holder) {
        Class<? extends GalleryData> galleryDataClass = galleryData.getClass();
        Set<Class<?>> classes = mOnGestureListeners.keySet();
        Class<?> mostEquals = GalleryData.class;

        // 在已注册手势的类型中查找与数据类最匹配（最具体）的类型
        for (Class<?> aClass : classes) {
            // A registered class replaces the current best only if it is a subtype of the best and
            // a supertype of the data class. Example: with options for GalleryData and for its
            // subclass A, an item of A's subclass B ends with A in either key order, since A is
            // assignable to GalleryData but not the reverse.
            if (mostEquals.isAssignableFrom(aClass) && aClass.isAssignableFrom(galleryDataClass)) {
                mostEquals = aClass;
            }
        }

        // 获取到的类型通过 mOnGestureListeners 来得到创建手势监听者工厂
        GestureListenerOptions<?> globalGesture = mOnGestureListeners.get(mostEquals);
        // When no key matches, the lookup is for GalleryData itself; if that has no options
        // either, the holder's listener is left as it was.
        if (globalGesture != null) {
            holder.setOnGestureListener(globalGesture.buildGesture());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The class comes from what was recorded at instantiate, not from the current data, since
        // the list may have changed since this page was built.
        Class<? extends GalleryData> galleryDataClass = mDataClasses.get(position);
        Queue<ViewHolder> cache = mCache.get(galleryDataClass);
        GalleryViewBinder galleryViewBinder = mClassGalleryViewBinderArrayMap.get(galleryDataClass);
        ViewHolder holder = (ViewHolder) object;
        // 删除拥有特定标号的虚拟子项
        attached.remove(position);
        mDataClasses.remove(position);
        container.removeView(holder.itemView);
        // The holder goes back to its class queue, so the next instantiateItem for that class
        // polls it and binds new data.
        cache.offer(holder);
        galleryViewBinder.onRecycleViewHolder(holder);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        ViewHolder holder = (ViewHolder) object;
        return holder.itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so each notifyDataSetChanged makes the pager destroy and
        // rebuild its pages, which rebinds holders after adds, inserts or gesture changes.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Runs after each pager update until the current page's holder implements
        // IEntranceCapability; if it does not, the check repeats on later updates.
        if (!mIsInited) {
            // The container here is the ViewPager that owns this adapter, so the cast holds.
            final ViewHolder viewHolder = getViewHolder(((ViewPager) container).getCurrentItem());
            if (viewHolder instanceof IEntranceCapability) {
                // 进入事件
                ((IEntranceCapability) viewHolder).onEnter();
                mIsInited = true;
            }
        }
    }

    @NonNull
    private final ArrayMap<Class<?>, GestureListenerOptions<?>> mOnGestureListeners = new ArrayMap<>();

    /**
     * 设置手势监听器的集合
     * @param onGestureListener 手势监听器
     */
    @SuppressWarnings("unchecked")
    public void setOnGestureListeners(@Nullable ArrayMap<Class<?>, GestureListenerOptions<?>> onGestureListener) {
        // Null leaves the listeners untouched and sends no change notice; entries for a class
        // already present are overwritten.
        if (onGestureListener != null) {
            Set<Map.Entry<Class<?>, GestureListenerOptions<?>>> entries = onGestureListener.entrySet();
            for (Map.Entry<Class<?>, GestureListenerOptions<?>> entry : entries) {
                mOnGestureListeners.put(entry.getKey(), entry.getValue());
            }
            // Rebuilds the pages so their holders get listeners from the new options.
            notifyDataSetChanged();
        }
    }

    /**
     * 设置手势监听器
     * @param gestureListeners 手势监听器
     */
    @SuppressWarnings("unchecked")
    public void setOnGestureListeners(GestureListenerOptions<?> gestureListeners) {
        // Keyed by the options' own data class, replacing any earlier options for that class.
        mOnGestureListeners.put(gestureListeners.getDataClass(), gestureListeners);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void destroy() {
        // Recycles every attached holder through the binder for the data class now at its
        // position; the attached map is only read here.
        int size = attached.size();

        for (int i = 0; i < size; i++) {
            int position = attached.keyAt(i);
            ViewHolder viewHolder = attached.get(position);
            GalleryData galleryData = mDatas.get(position);
            GalleryViewBinder galleryViewBinder = mClassGalleryViewBinderArrayMap.get(galleryData.getClass());
            galleryViewBinder.onRecycleViewHolder(viewHolder);
        }
    }

    /**
     * Every add method changes the shared list in place and then rebuilds every page.
     */
    public void add(GalleryData galleryData) {
        mDatas.add(galleryData);
        notifyDataSetChanged();
    }

    public void add(int position, GalleryData galleryData) {
        // Inserting shifts the later items; rebuilding all pages keeps holders matched to their
        // new positions.
        mDatas.add(position, galleryData);
        notifyDataSetChanged();
    }

    public void addAll(List<GalleryData> galleryDataList) {
        mDatas.addAll(galleryDataList);
        notifyDataSetChanged();
    }

    public void addAll(int position, List<GalleryData> galleryDataList) {
        mDatas.addAll(position, galleryDataList);
        notifyDataSetChanged();
    }

    public List<GalleryData> getDatas() {
        // Returns the live list, so changes made through it only show after notifyDataSetChanged.
        return mDatas;
    }

    /**
     * 虚拟子项 View Holder
     */
    public static class ViewHolder {
        public final View itemView;
        /**
         * Position this holder was last bound to; it is not cleared when the holder is recycled.
         */
        private int adapterPosition;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public View getTrackView() {
            // The default provides no track view; subclasses override this to supply one.
            return null;
        }

        /**
         * Ignores the listener by default, so holders that do not override it get no gesture
         * handling.
         */
        public void setOnGestureListener(@Nullable OnGestureListener tapListener) {

        }

        public void onScroll() {
            // 滚动过程中调用
        }

        public void onSelect() {
            // 选中过程中调用
        }

        /**
         * Package-private so only the adapter sets it, right after adding the holder's view.
         */
        void setAdapterPosition(int position) {
            adapterPosition = position;
        }

        public int getAdapterPosition() {
            return adapterPosition;
        }

    }
}
