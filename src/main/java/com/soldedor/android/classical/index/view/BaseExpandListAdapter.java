/*
 * Flattens parents and their children into one row list for a ListView. mOpened holds the
 * positions of open parents, and locate walks the parents in order, counting one row per parent
 * plus its children when open, to turn a flat row into {parent, child}. getCount, getItem,
 * getItemViewType and getView all go through such a walk, so each costs time linear in the number
 * of parents. Subclasses supply the counts and views. Openness changes only through setOpen and
 * clearAllOpenItem, and the caller must call notifyDataSetChanged afterwards.
 */
package com.soldedor.android.classical.index.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Parents and their children as one flat list for {@link ExpandListView}: a parent's children
 * follow it while it is open. Subclasses give the counts and the rows.
 */
public abstract class BaseExpandListAdapter extends BaseAdapter {
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    protected Context mContext;
    /**
     * Holds parent positions, not parent objects, so they no longer match if the parent list is
     * reordered or shrunk, until clearAllOpenItem is called.
     */
    private final Set<Integer> mOpened = new HashSet<>();

    public BaseExpandListAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract int getParentCount();

    public abstract int getChildCount(int parentPosition);

    public abstract View getParentView(int parentPosition, View convertView, ViewGroup parent);

    public abstract View getChildView(int parentPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract boolean isCanExpand(int parentPosition);

    public boolean isItemOpening(int parentPosition) {
        return mOpened.contains(parentPosition);
    }

    void setOpen(int parentPosition, boolean open) {
        if (open) {
            mOpened.add(parentPosition);
        } else {
            mOpened.remove(parentPosition);
        }
    }

    public void clearAllOpenItem() {
        mOpened.clear();
    }

    /**
     * @return {parent, child} of a flat row; child is -1 for a parent row
     */
    int[] locate(int position) {
        // Example: three parents with parent 1 open and holding 2 children give rows p0, p1,
        // {1,0}, {1,1}, p2; for position 3, row is 1 at p1, then 2 after it, and 3 < 2 + 2 gives
        // {1, 1}.
        int row = 0;
        for (int p = 0; p < getParentCount(); p++) {
            if (row == position) {
                return new int[]{p, -1};
            }
            row++;
            if (isItemOpening(p)) {
                int children = getChildCount(p);
                if (position < row + children) {
                    return new int[]{p, position - row};
                }
                row += children;
            }
        }
        // A position past the last row yields {-1, -1}, which callers treat as no item.
        return new int[]{-1, -1};
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int p = 0; p < getParentCount(); p++) {
            count++;
            if (isItemOpening(p)) {
                count += getChildCount(p);
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return locate(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, so the ListView recycles parent views only for parents and child views
        // only for children.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getParentView(at[0], convertView, parent) : getChildView(at[0], at[1], convertView, parent);
    }
}
