/*
 * Draws grid lines over the cells: after the children are drawn, each child currently laid out
 * gets a light gray line along its bottom and right edges. The lines follow each cell's own
 * bounds, so spacing between columns shows as gaps, and the grid's left and top edges get no line.
 */
package com.nd.android.socialshare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** The share board's grid, with a line under each row and between the cells of a row. */
public class LineGridView extends GridView {
    private final Paint mPaint = new Paint();

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the lines on top of the cells rather than under them.
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mPaint);
            canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mPaint);
        }
    }
}
