package com.nd.android.draggabletip;

import android.graphics.PointF;

/**
 * The plane geometry of the draggable tip: distances, points between two points, and where a
 * line through a circle's center, perpendicular to the drag line, meets the circle.
 */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    public static float getDistanceBetween2Points(PointF p0, PointF p1) {
        return (float) Math.hypot(p1.x - p0.x, p1.y - p0.y);
    }

    /** The value at fraction of the way from start to end. */
    public static float evaluateValue(float fraction, Number start, Number end) {
        return start.floatValue() + (end.floatValue() - start.floatValue()) * fraction;
    }

    /** The point at percent of the way from p1 to p2. */
    public static PointF getPointByPercent(PointF p1, PointF p2, float percent) {
        return new PointF(evaluateValue(percent, p1.x, p2.x), evaluateValue(percent, p1.y, p2.y));
    }

    /**
     * The two points of the circle on the line through its center that is perpendicular to a
     * line of slope lineK (null: a vertical drag line).
     */
    public static PointF[] getIntersectionPoints(PointF center, float radius, Double lineK) {
        PointF[] points = new PointF[2];
        if (lineK != null) {
            double radian = Math.atan(lineK);
            float xOffset = (float) (Math.sin(radian) * radius);
            float yOffset = (float) (Math.cos(radian) * radius);
            points[0] = new PointF(center.x + xOffset, center.y - yOffset);
            points[1] = new PointF(center.x - xOffset, center.y + yOffset);
        } else {
            points[0] = new PointF(center.x + radius, center.y);
            points[1] = new PointF(center.x - radius, center.y);
        }
        return points;
    }
}
