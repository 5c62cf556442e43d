package com.instabug.library.annotation.util;

import android.graphics.PointF;

/**
 * Angles in degrees, measured in screen coordinates (y grows downward).
 */
public class GeometryUtils {

    /**
     * The direction, in degrees from 0 to 360, in which (x1, y1) lies as seen from (x2, y2).
     */
    public static float getAngle(float x1, float y1, float x2, float y2) {
        float angle = (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
        return angle < 0 ? angle + 360 : angle;
    }

    /**
     * The point at the given distance from origin in the given direction.
     */
    public static PointF getPoint(float length, float degrees, PointF origin) {
        PointF point = new PointF();
        calculatePoint(length, degrees, origin, point);
        return point;
    }

    public static void calculatePoint(float length, float degrees, PointF origin, PointF out) {
        double radians = Math.toRadians(degrees);
        out.x = (float) (origin.x + length * Math.cos(radians));
        out.y = (float) (origin.y + length * Math.sin(radians));
    }
}
