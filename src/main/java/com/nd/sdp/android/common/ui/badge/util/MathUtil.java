package com.nd.sdp.android.common.ui.badge.util;

import android.graphics.PointF;

import java.util.List;

/**
 * Geometry of the badge's drag bridge, in screen coordinates (y grows downwards) with quadrants
 * counted as on paper (y up): 1 upper right, 2 upper left, 3 lower left, 4 lower right.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Adds to {@code points} the two points where the line through {@code center} with slope
     * {@code slope} crosses the circle: first the one on the positive side, then the other.
     */
    public static void getInnerTangentPoints(PointF center, float radius, double slope, List<PointF> points) {
        double radian = Math.atan(slope);
        float dx = (float) (radius * Math.cos(radian));
        float dy = (float) (radius * Math.sin(radian));
        points.add(new PointF(center.x + dx, center.y + dy));
        points.add(new PointF(center.x - dx, center.y - dy));
    }

    public static float getPointDistance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * @return the quadrant of {@code point} around {@code center}
     */
    public static int getQuadrant(PointF point, PointF center) {
        float x = point.x - center.x;
        float y = center.y - point.y;
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        }
        return y >= 0 ? 2 : 3;
    }

    /**
     * Turns an arc tangent (between -pi/2 and pi/2) into the angle from 0 to 2 pi that lies in
     * the given quadrant.
     */
    public static double getTanRadian(double atan, int quadrant) {
        switch (quadrant) {
            case 2:
            case 3:
                return atan + Math.PI;
            case 4:
                return atan + 2 * Math.PI;
            default:
                return atan;
        }
    }

    public static double radianToAngle(double radian) {
        return radian * 180 / Math.PI;
    }
}
