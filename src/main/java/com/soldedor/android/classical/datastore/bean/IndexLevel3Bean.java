/*
 * Holds a split three-level index in memory using plain ArrayLists: the top bean keeps Level1
 * groups, each Level1 keeps either items or Level2 groups, and each Level2 keeps items. depth
 * tells readers which Level1 list is filled. Nothing here checks that keys and children stay
 * aligned, so any code that builds the bean must keep them aligned itself.
 */
package com.soldedor.android.classical.datastore.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-level index split into its levels (IndexDataUtils.spiltIndexLevel3Data). Each level
 * keeps its keys and its children in two parallel lists.
 */
public class IndexLevel3Bean {
    /**
     * Readers branch on these values; any other depth, including the unset 0, matches neither
     * branch.
     */
    public static final int DEPTH_TWO = 2;
    public static final int DEPTH_THREE = 3;

    /**
     * Starts at 0 until setDepth is called, so the builder must set it before readers check it.
     */
    private int depth;
    /**
     * Key i names child i of list; addKey and addData are separate calls, so each key must be
     * added together with its child, in the same order, or the lookups drift apart.
     */
    private List<String> keyList = new ArrayList<>();
    private List<Level1> list = new ArrayList<>();

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change this bean.
     */
    public List<String> getKeyList() {
        return keyList;
    }

    public List<Level1> getList() {
        return list;
    }

    public void addKey(String key) {
        keyList.add(key);
    }

    public void addData(Level1 level1) {
        list.add(level1);
    }

    /** Second level: at depth two it holds the items, at depth three the Level2 groups. */
    public static class Level1 {
        /**
         * Parallel to whichever child list is in use, matched by index.
         */
        private List<String> keyList = new ArrayList<>();
        private List<Level2> list = new ArrayList<>();
        /**
         * Filled through addItem; at depth three it is expected to stay empty.
         */
        private List<IndexLevel3ItemBean> itemList = new ArrayList<>();

        public List<String> getKeyList() {
            return keyList;
        }

        public List<Level2> getList() {
            return list;
        }

        public List<IndexLevel3ItemBean> getItemList() {
            return itemList;
        }

        public void addKey(String key) {
            keyList.add(key);
        }

        public void addData(Level2 level2) {
            list.add(level2);
        }

        public void addItem(IndexLevel3ItemBean item) {
            itemList.add(item);
        }
    }

    /** Third level: the items. */
    public static class Level2 {
        /**
         * Key i names item i of list, so addKey and addItem must be called in pairs.
         */
        private List<String> keyList = new ArrayList<>();
        private List<IndexLevel3ItemBean> list = new ArrayList<>();

        public List<String> getKeyList() {
            return keyList;
        }

        public List<IndexLevel3ItemBean> getList() {
            return list;
        }

        public void addKey(String key) {
            keyList.add(key);
        }

        public void addItem(IndexLevel3ItemBean item) {
            list.add(item);
        }
    }
}
