/*
 * Extends ListView so that tapping a parent opens or closes it. The constructor installs its own
 * item-click listener, which subtracts the header rows and passes the row to onRowClick.
 * onRowClick asks the adapter's locate for {parent, child}, reports child taps to the child
 * listener, and for parents reports the tap and then toggles openness according to mAllItemCanOpen
 * and mCanClickClose. All of this needs a BaseExpandListAdapter; with any other adapter, taps and
 * the open setters do nothing.
 */
package com.soldedor.android.classical.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list of parents whose children open under them when a parent is tapped
 * ({@link BaseExpandListAdapter}). Taps on parents and children go to their listeners.
 */
public class ExpandListView extends ListView {
    private BaseExpandListAdapter mExpandAdapter;
    private OnParentItemClickListener mOnParentItemClickListener;
    private OnChildItemClickListener mOnChildItemClickListener;
    /**
     * Defaults to false, so only one parent is open at a time until the caller changes it.
     */
    private boolean mAllItemCanOpen;
    private boolean mCanClickClose = true;

    public ExpandListView(Context context) {
        this(context, null);
    }

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super, so a later setOnItemClickListener call by a caller would
        // replace this listener and stop the expand handling.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows produce negative positions and footer rows produce positions past
                // the adapter, and onRowClick rejects both.
                onRowClick(view, position - getHeaderViewsCount());
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mExpandAdapter = adapter instanceof BaseExpandListAdapter ? (BaseExpandListAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    private void onRowClick(View view, int position) {
        if (mExpandAdapter == null || position < 0) {
            return;
        }
        int[] at = mExpandAdapter.locate(position);
        if (at[0] < 0) {
            return;
        }
        if (at[1] >= 0) {
            if (mOnChildItemClickListener != null) {
                mOnChildItemClickListener.onItemClick(view, at[0], at[1]);
            }
            return;
        }
        int parent = at[0];
        if (mOnParentItemClickListener != null) {
            // The parent listener runs before the toggle and also for parents that cannot expand,
            // so it sees the old open state.
            mOnParentItemClickListener.onItemClick(view, parent);
        }
        if (!mExpandAdapter.isCanExpand(parent)) {
            return;
        }
        boolean open = mExpandAdapter.isItemOpening(parent);
        if (open) {
            // With mCanClickClose false, tapping an open parent leaves it open.
            if (mCanClickClose) {
                mExpandAdapter.setOpen(parent, false);
            }
        } else {
            // In single-open mode every other parent closes first; e.g. with parent 0 open,
            // tapping parent 2 leaves only 2 open.
            if (!mAllItemCanOpen) {
                mExpandAdapter.clearAllOpenItem();
            }
            mExpandAdapter.setOpen(parent, true);
        }
        mExpandAdapter.notifyDataSetChanged();
    }

    /**
     * True: several parents may be open at once; false: opening one closes the others.
     */
    public void setAllItemCanOpen(boolean allItemCanOpen) {
        mAllItemCanOpen = allItemCanOpen;
    }

    public void setCanClickClose(boolean canClickClose) {
        mCanClickClose = canClickClose;
    }

    /**
     * Opens (true) or closes (false) every parent.
     */
    public void setOpenAllItem(boolean openAll) {
        if (mExpandAdapter == null) {
            return;
        }
        mExpandAdapter.clearAllOpenItem();
        if (openAll) {
            for (int p = 0; p < mExpandAdapter.getParentCount(); p++) {
                mExpandAdapter.setOpen(p, true);
            }
        }
        mExpandAdapter.notifyDataSetChanged();
    }

    public void setDefaultOpenItemPosition(int parentPosition) {
        // A position outside the parent range is ignored, and nothing changes.
        if (mExpandAdapter != null && parentPosition >= 0 && parentPosition < mExpandAdapter.getParentCount()) {
            if (!mAllItemCanOpen) {
                mExpandAdapter.clearAllOpenItem();
            }
            mExpandAdapter.setOpen(parentPosition, true);
            mExpandAdapter.notifyDataSetChanged();
        }
    }

    public void setOnParentItemClickListener(OnParentItemClickListener listener) {
        mOnParentItemClickListener = listener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener listener) {
        mOnChildItemClickListener = listener;
    }
}
