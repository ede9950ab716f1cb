/*
 * Fills its bounds with one color clipped to a rounded rectangle. setRadius copies one radius into
 * all eight corner values and marks the contour stale, and draw rebuilds the path from the current
 * width and height only while it is stale, then clips and fills. A new background color takes
 * effect on the next draw without rebuilding the path.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * 背景Shape
 *
 */
public class BackgroundShape extends Shape {

    private int radius;
    private int backgroundColor = Color.WHITE;
    /**
     * Holds the x and y radius of each of the four corners in the order Path.addRoundRect expects,
     * so a radius of 12 becomes eight entries of 12.
     */
    private float[] radiusArray = new float[8];
    /**
     * Set initially and by setRadius, cleared by draw once the path is rebuilt.
     */
    private boolean radiusDirty = true;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    //圆角
    private Path path = new Path();

    public BackgroundShape() {
        radiusArray[0] = 0;
        radiusArray[1] = 0;
        radiusArray[2] = 0;
        radiusArray[3] = 0;
        radiusArray[4] = 0;
        radiusArray[5] = 0;
        radiusArray[6] = 0;
        radiusArray[7] = 0;
    }

    /**
     * 设置圆角半径
     *
     * @param radius
     */
    public void setRadius(int radius) {
        // Setting the same radius again returns early and keeps the cached path.
        if (this.radius != radius) {
            this.radius = radius;
            for (int i = 0; i < radiusArray.length; i++) {
                radiusArray[i] = radius;
            }
            radiusDirty = true;
        }
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The save and restore pair confines the clip to this call, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        //画圆角
        if (radiusDirty) {
            rect.set(0, 0, getWidth(), getHeight());
            // The path is reset first, so each radius change replaces the old contour.
            path.reset();
            path.addRoundRect(rect, radiusArray, Path.Direction.CW);
            radiusDirty = false;
        }
        canvas.clipPath(path);
        // drawColor fills the whole clip, so only the rounded rectangle is painted; the Paint
        // argument is not used.
        canvas.drawColor(backgroundColor);
        canvas.restore();
    }
}
