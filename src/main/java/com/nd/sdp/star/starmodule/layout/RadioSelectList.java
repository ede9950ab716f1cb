/*
 * Manages single selection among the direct children of a ViewGroup. register builds one click
 * listener, stores it in the root's tag and attaches it to current children, and attaches it to
 * later-added children through a hierarchy-change listener. A click toggles the clicked child,
 * clears its siblings, then forwards to the optional user listener. selectByTag sets the selection
 * from code by tag match. setEnable walks a whole subtree.
 */
package com.nd.sdp.star.starmodule.layout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选模式选中单元工具<br/>
 * <li>
 *     <p>适用于某些对象点击之后变为选中状态其余非点击对象呈非选中状态</p>
 *     <p>或者对于某些列表勾选项目之后进行操作</p>
 * </li>
 *
 */
public class RadioSelectList {

    public RadioSelectList() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 为指定的父视图下的所有一级子视图设置点击选中逻辑并注册对应的点击回调
     * @param root 顶级父视图(如果后续添加子视图会自动为其设置点击事件回调)
     * @param listener 子视图点击回调
     */
    public static void register(@NonNull ViewGroup root, @Nullable View.OnClickListener listener) {
        // 设置子视图点击回调
        View.OnClickListener clickListener = new OnItemClickListener(listener);
        // The tag lets the hierarchy listener reuse this same listener instance. A later register
        // call on the same root overwrites the tag, so children added after that get the newer
        // listener.
        root.setTag(R.id.starapp_common_radio_select_item_click_listener, clickListener);
        // 已存子视图
        for (int i = 0; i < root.getChildCount(); i++) {
            // Only first-level children get the listener; nested views inside a child are not
            // wired.
            root.getChildAt(i).setOnClickListener(clickListener);
        }
        // 后续添加子视图
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            {
                if (Boolean.FALSE) { // never true; only references Hack
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChildViewAdded(View parent, View child) {
                // The listener is read from the tag when the child is added, not captured here.
                // Removed children keep their click listener because removal is ignored.
                child.setOnClickListener((View.OnClickListener) parent.getTag(R.id.starapp_common_radio_select_item_click_listener));
            }
            @Override
            public void onChildViewRemoved(View parent, View child) {
                // IGNORE
            }
        });
    }
    
    /**
     * 单选点击事件回调(含单选作用)
     */
    @SuppressWarnings("all")
    private static class OnItemClickListener implements View.OnClickListener {
        
        private final View.OnClickListener mUserClickListener;
        
        private OnItemClickListener(View.OnClickListener listener) {
            mUserClickListener = listener;
            if (Boolean.FALSE) { // never true; only references Hack
                System.out.println(Hack.class);
            }
        }
        
        @Override
        public void onClick(View v) {
            // The clicked view's parent must be a ViewGroup. The loop covers every sibling,
            // including ones that were not registered.
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child == v) { // 被点击
                    // Clicking an already selected child deselects it, so no child may end up
                    // selected. Example: with A, B, C and B selected, clicking B clears all three;
                    // clicking C selects C and clears B.
                    child.setSelected(!child.isSelected());
                } else { // 非点击
                    child.setSelected(false);
                }
            }
            // The user callback runs after the selection states are updated, so it can read
            // isSelected on v and its siblings.
            if (mUserClickListener != null) {
                mUserClickListener.onClick(v);
            }
        }
    }
    
    /**
     * 匹配某一个单元为选中状态,其余单元为解除选择状态
     * @param root 父类
     * @param tag 匹配的tag
     */
    public static void selectByTag(@NonNull ViewGroup root, Object tag) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);
            Object itemTag = view.getTag();
            // Matching is by identity or equals. A null tag selects every child whose tag is null
            // and clears the rest.
            if (tag == itemTag || (tag != null && tag.equals(itemTag))) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /** 单元启禁用触发
     * @param target 指定目标Item
     * @param enable 启禁用
     */
    public static void setEnable(@NonNull View target, boolean enable) {
        // The list works as a FIFO queue, so the subtree is visited breadth-first and every
        // descendant gets the same enabled state.
        List<View> views = new ArrayList<>();
        views.add(target);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            view.setEnabled(enable);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
