package com.nd.sdp.star.starmodule.layout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * 线性布局(list的替代)助手
 */
public class LinearList {

    public LinearList() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 使用数据内容初始化线性布局列表
     * @param group 线性布局ViewGroup
     * @param items 数据内容
     * @param controller 视图 控制器
     * @param <T> 数据内容类型
     */
    public static <T> void init(@NonNull ViewGroup group, @Nullable T[] items, @NonNull ViewController<T> controller) {
        // A null array becomes a null collection, which empties the group.
        init(group, items == null ? null : Arrays.asList(items), controller);
    }
    
    /**
     * 使用数据内容初始化线性布局列表
     * @param group 线性布局ViewGroup
     * @param items 数据内容
     * @param controller 视图 控制器
     * @param <T> 数据内容类型
     */
    public static <T> void init(@NonNull ViewGroup group, @Nullable Collection<T> items, @NonNull ViewController<T> controller) {
        // Children are reused rather than rebuilt: extras are removed from the end, missing ones
        // created, then every kept child is rebound. E.g. 5 children and 3 items removes 2 and
        // rebinds 3.
        int size = items == null ? 0 : items.size();
        while (group.getChildCount() > size) { // 清理多余的view
            group.removeViewAt(group.getChildCount() - 1);
        }
        // createView receives the position the new view will take, and addView appends it there.
        for (int i = group.getChildCount(); i < size; i++) { // 填充
            View v = controller.createView(i, group);
            group.addView(v);
        }
        if (items != null) {
            Iterator<T> itemItr = items.iterator();
            // Items are matched to children by position in the collection's iteration order.
            for (int i = 0; i < group.getChildCount() && i < size; i++) { // 设置item
                View view = group.getChildAt(i);
                T item = itemItr.next();
                controller.onDataChange(i, view, group, item);
            }
        }
    }
    
    /**
     * 视图构造器
     * @param <T> 数据内容类型
     */
    public interface ViewController<T> {
        
        /**
         * 添加单元视图
         * @param index 当前的游标
         * @param root  线性布局ViewGroup
         * @return 添加的单元视图
         */
        View createView(int index, ViewGroup root);
        
        /**
         * 设置单元的内容
         * @param index 当前的游标
         * @param view  单元视图
         * @param root  线性布局ViewGroup
         * @param item  数据内容
         */
        void onDataChange(int index, View view, ViewGroup root, T item);
    }
}
