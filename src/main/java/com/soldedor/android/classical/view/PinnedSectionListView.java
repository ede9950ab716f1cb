/*
 * ListView that, after drawing its rows, draws a copy of the current section header over the top.
 * The header is the nearest row at or above the first visible one whose view type the adapter
 * marks as pinned; its view comes from the adapter's getView and is kept until the section
 * changes. When the next header scrolls into it, the copy moves up by the overlap, so the new
 * header seems to push it off. Adapters that don't implement PinnedSectionListAdapter get no
 * pinned header.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the view types its adapter calls pinned) stay at the top while the
 * rows of their section scroll under them.
 */
public class PinnedSectionListView extends ListView {
    private View mPinned;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int sectionOf(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) {
            return -1;
        }
        // Scans back from the position, clamped to the last item, and gives -1 when no pinned row
        // lies at or above it.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = getChildCount() > 0 ? sectionOf(getFirstVisiblePosition()) : -1;
        // Nothing is drawn with no section, or when the header row is itself first and its top is
        // not scrolled off.
        if (section < 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (section != mPinnedPosition || mPinned == null) {
            // The old view is passed for reuse; as it is never attached, it is measured to the
            // list's inner width and laid out at the origin here.
            mPinned = getAdapter().getView(section, mPinned, this);
            mPinnedPosition = section;
            mPinned.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinned.layout(0, 0, mPinned.getMeasuredWidth(), mPinned.getMeasuredHeight());
        }
        int offset = 0;
        int next = sectionOf(getFirstVisiblePosition() + 1);
        if (next > section && next - getFirstVisiblePosition() < getChildCount()) {
            int top = getChildAt(next - getFirstVisiblePosition()).getTop();
            // Header height 40 with the next header's top at 25 gives offset -15; once that top is
            // 40 or lower the offset stays 0.
            offset = Math.min(0, top - mPinned.getHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinned.draw(canvas);
        canvas.restore();
    }

    /**
     * An adapter that names which of its view types are section rows.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
