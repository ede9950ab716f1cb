/*
 * Keeps a ViewGroup's children matched to an array. It removes extra children from the end,
 * appends missing ones, and binds each element to the child at the same index. One style inflates
 * a layout and creates a ViewHolder class by reflection, storing it as the child's tag. The other
 * lets a ViewController create and bind views.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class LinearList {

    public interface ViewHolder<T> {

        void onCreateView(int position, View view, ViewGroup parent);

        void onDataChange(int position, View view, ViewGroup parent, T data);
    }

    public interface ViewController<T> {

        View createView(int position, ViewGroup parent);

        void onDataChange(int position, View view, ViewGroup parent, T data);
    }

    /**
     * Existing children are kept with their old holders, and only new ones get onCreateView. For
     * example, 5 children with size 3 removes indices 4 and 3, while 1 child with size 3 inflates
     * indices 1 and 2.
     */
    public static void initSize(@NonNull ViewGroup parent, int size, @LayoutRes int layoutId, @Nullable Class<? extends ViewHolder> holderClass) {

        while (parent.getChildCount() > size) {
            parent.removeViewAt(parent.getChildCount() - 1);
        }
        LayoutInflater from = null;
        for (int i = parent.getChildCount(); i < size; i++) {
            if (from == null) {
                from = DisplayUtil.getLayoutInflater(parent.getContext());
            }
            // Inflating with attachToRoot true appends the new view to parent, so it is read back
            // as child i.
            from.inflate(layoutId, parent, true);
            View view = parent.getChildAt(i);
            if (holderClass != null) {
                try {
                    // holderClass needs an accessible no-arg constructor. If creation fails, the
                    // stack trace is printed and the view is left without a holder tag.
                    ViewHolder holder = holderClass.newInstance();
                    holder.onCreateView(i, view, parent);
                    view.setTag(holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static <T> void initData(@NonNull ViewGroup parent, @Nullable T[] dataSet) {
        if (dataSet != null) {
            // Binds only up to the smaller of the child count and the array length. Children whose
            // tag is not a ViewHolder are skipped.
            for (int i = 0; i < parent.getChildCount() && i < dataSet.length; i++) {
                View view = parent.getChildAt(i);
                Object tag = view.getTag();
                if (tag instanceof ViewHolder) {
                    ((ViewHolder) tag).onDataChange(i, view, parent, dataSet[i]);
                }
            }
        }
    }

    public static void initClick(@NonNull ViewGroup parent, @Nullable View.OnClickListener onClickListener) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // Every child gets the same listener, and the handler must tell children apart from
            // the view passed to it.
            view.setOnClickListener(onClickListener);
        }
    }

    public static <T> void init(@NonNull ViewGroup parent, @Nullable T[] dataSet, @LayoutRes int layoutId, @Nullable Class<? extends ViewHolder> holderClass, @Nullable View.OnClickListener onClickListener) {
        if (dataSet == null) {
            // A null array removes every child, and no data or click handling is applied.
            initSize(parent, 0, layoutId, holderClass);
        } else {
            initSize(parent, dataSet.length, layoutId, holderClass);
            initData(parent, dataSet);
            initClick(parent, onClickListener);
        }
    }

    public static <T> void init(@NonNull ViewGroup parent, @Nullable T[] dataSet, @NonNull ViewController<T> controller) {
        // A null array counts as size 0, so dataSet is never indexed when it is null.
        int size = dataSet == null ? 0 : dataSet.length;
        while (parent.getChildCount() > size) {
            parent.removeViewAt(parent.getChildCount() - 1);
        }

        for (int i = parent.getChildCount(); i < size; i++) {
            View view = controller.createView(i, parent);
            parent.addView(view);
        }

        for (int i = 0; i < parent.getChildCount() && i < size; i++) {
            View view = parent.getChildAt(i);
            controller.onDataChange(i, view, parent, dataSet[i]);
        }
    }

}
