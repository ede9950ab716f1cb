/*
 * An ordered list that holds each element at most once, where sameness is decided by the
 * subclass's compare instead of equals. Every public method is synchronized on the instance.
 * Because add and addFirst call contains while already holding that lock, each duplicate check and
 * its insert happen as one step. Null items are never stored.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 保证列表中的元素唯一，同时支持批量添加
 */
public abstract class UniqueLinkList<T> {
    private LinkedList<T> mList = new LinkedList<T>();

    public UniqueLinkList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public abstract boolean compare(T t1, T t2);

    /**
     * This read is synchronized, so it cannot run while another thread is changing the list.
     */
    public synchronized boolean contains(T item) {
        for (T t : mList) {
            if (t != null && compare(t, item)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void addAll(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (T item : list) {
            if (item != null) {
                add(item);
            }
        }
    }

    public synchronized void add(T item) {

        // A duplicate is dropped rather than moved, so an element's first insertion fixes its
        // position.
        if (item != null && !contains(item)) {
            mList.addLast(item);
        }
    }

    public synchronized void addFirst(T item) {
        if (item != null && !contains(item)) {
            mList.addFirst(item);
        }
    }

    public synchronized void remove(T item) {

        Iterator<T> iter = mList.iterator();

        while (iter.hasNext()) {
            T t = iter.next();
            // Removes every element that matches item, not only the first one.
            if (t != null && compare(t, item)) {
                iter.remove();
            }
        }
    }

    public synchronized void clear() {
        mList.clear();
    }

    public synchronized List<T> list() {
        // Returns a snapshot copy, so later changes to this list don't appear in it, and changes
        // to the copy don't reach this list.
        return new ArrayList<T>(mList);
    }
}
