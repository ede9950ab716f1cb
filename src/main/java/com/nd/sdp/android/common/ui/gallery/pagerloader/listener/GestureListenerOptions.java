/*
 * Collects up to three optional gesture callbacks for gallery items of data type T and turns them
 * into one OnGestureListener. Static factories create an instance with its data class and one
 * callback. The data class is either given or fixed to GalleryData.class, and chained setters add
 * the other callbacks. buildGesture returns a listener that forwards each gesture to the matching
 * callback. autoClone merges another instance's set callbacks into this one.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class GestureListenerOptions<T extends GalleryData> {
    /**
     * Data class given to the factory; getDataClass returns it, and nothing changes it afterwards,
     * not even autoClone.
     */
    private final Class<T> mTClass;
    private OnSingleTapListener<T> mOnSingelTapListener;
    private OnDoubleTapListener<T> mOnDoubleTapListener;
    private OnLongPressedListener<T> mOnLongPressedListener;

    private GestureListenerOptions(Class<T> clz) {
        mTClass = clz;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Overloads without a class argument fix the data class to GalleryData.class, so the callback
     * receives items typed only as GalleryData.
     */
    public static GestureListenerOptions<GalleryData> singleTap(OnSingleTapListener<GalleryData> listener) {
        return new GestureListenerOptions<>(GalleryData.class).setOnSingleTap(listener);
    }

    public static <T extends GalleryData> GestureListenerOptions<T> singleTap(Class<T> clz, OnSingleTapListener<T> listener) {
        return new GestureListenerOptions<>(clz).setOnSingleTap(listener);
    }

    public static <T extends GalleryData> GestureListenerOptions<T> longPress(Class<T> clz, OnLongPressedListener<T> listener) {
        return new GestureListenerOptions<>(clz).setOnLongPress(listener);
    }

    public static GestureListenerOptions<GalleryData> longPress(OnLongPressedListener<GalleryData> listener) {
        return new GestureListenerOptions<>(GalleryData.class).setOnLongPress(listener);
    }

    public static <T extends GalleryData> GestureListenerOptions<T> doubleTap(Class<T> clz, OnDoubleTapListener<T> listener) {
        return new GestureListenerOptions<>(clz).setOnDoubleTap(listener);
    }

    public static GestureListenerOptions<GalleryData> doubleTap(OnDoubleTapListener<GalleryData> listener) {
        return new GestureListenerOptions<>(GalleryData.class).setOnDoubleTap(listener);
    }

    /**
     * Setters return this so calls chain after a factory; passing null clears that callback.
     */
    public GestureListenerOptions<T> setOnSingleTap(OnSingleTapListener<T> onSingelTap) {
        this.mOnSingelTapListener = onSingelTap;
        return this;
    }

    public GestureListenerOptions<T> setOnDoubleTap(OnDoubleTapListener<T> onDoubleTap) {
        this.mOnDoubleTapListener = onDoubleTap;
        return this;
    }

    public GestureListenerOptions<T> setOnLongPress(OnLongPressedListener<T> onLongPress) {
        this.mOnLongPressedListener = onLongPress;
        return this;
    }

    /**
     * The returned listener reads the three fields when each gesture arrives, not when it is
     * built, so callbacks set or merged later also change a listener already built.
     */
    public OnGestureListener<T> buildGesture() {
        return new OnGestureListener<T>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull View p, T t, int index) {
                // Returns true only when a single-tap callback is set, reporting the tap as
                // handled; with none it returns false.
                if (mOnSingelTapListener != null) {
                    mOnSingelTapListener.onSingelTapConfirmed(p, t, index);
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(@NonNull View p, T t, int index) {
                // Long press has no return value, so an unset callback simply drops the event.
                if (mOnLongPressedListener != null) {
                    mOnLongPressedListener.onLongPress(p, t, index);
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull View p, T t, int index) {
                if (mOnDoubleTapListener != null) {
                    mOnDoubleTapListener.onDoubleTap(p, t, index);
                    return true;
                }
                return false;
            }
        };
    }

    public Class<T> getDataClass() {
        return this.mTClass;
    }

    /**
     * 自动克隆非空值到当前options
     * @param options
     */
    public void autoClone(GestureListenerOptions<T> options) {
        // Only non-null callbacks of the other instance overwrite; for example, if this holds
        // single tap A and options holds only double tap B, the result holds A and B.
        if (options.mOnSingelTapListener != null) {
            this.mOnSingelTapListener = options.mOnSingelTapListener;
        }
        if (options.mOnDoubleTapListener != null) {
            this.mOnDoubleTapListener = options.mOnDoubleTapListener;
        }
        if (options.mOnLongPressedListener != null) {
            this.mOnLongPressedListener = options.mOnLongPressedListener;
        }
    }

}
