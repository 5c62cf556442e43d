/*
 * Builds the template paths that ShapeFitter rotates and scores. The arrow path is built fresh on
 * each call. The rectangle and oval lists of twelve candidates each are created on first request
 * and then kept in static caches.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.instabug.library.annotation.util.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

public class ShapeTemplates {

    private static List<ShapeCandidate> rectCache;
    private static List<ShapeCandidate> ovalCache;

    public static Path buildArrowPath() {
        // A horizontal line across the grid at row 14, with two 9-unit strokes from the tip at
        // 135 and 225 degrees off the line's angle.
        PointF start = new PointF(0, 14);
        PointF tip = new PointF(28, 14);
        float angle = GeometryUtils.getAngle(tip.x, tip.y, start.x, start.y);
        PointF arrowLeftHead = GeometryUtils.getPoint(9, 225 + angle, tip);
        PointF arrowRightHead = GeometryUtils.getPoint(9, angle + 135, tip);
        Path arrowPath = new Path();
        arrowPath.moveTo(start.x, start.y);
        arrowPath.lineTo(tip.x, tip.y);
        // The second moveTo starts a separate subpath, so the two head strokes join only at the
        // tip and not at the shaft's start.
        arrowPath.moveTo(arrowLeftHead.x, arrowLeftHead.y);
        arrowPath.lineTo(tip.x, tip.y);
        arrowPath.lineTo(arrowRightHead.x, arrowRightHead.y);
        return arrowPath;
    }

    public static List<ShapeCandidate> getTemplates(ShapeType shapeType) {
        if (shapeType == ShapeType.RECT && rectCache != null) return rectCache;
        else if (shapeType == ShapeType.RECT) rectCache = new ArrayList<>();
        if (shapeType == ShapeType.OVAL && ovalCache != null) return ovalCache;
        else if (shapeType == ShapeType.OVAL) ovalCache = new ArrayList<>();


        RectF rect = new RectF(0, 0, 28, 28);
        // Each pass narrows the 28-unit box by one unit on each side while its height stays 28.
        // For example, pass 0 gives left 1 and right 27, and pass 11 gives left 12 and right 16,
        // so positions run from 1/28 to 12/28.
        for (int i = 0; i < 12; i++) {
            ShapeCandidate shapeCandidate = new ShapeCandidate();
            rect.left += 1;
            rect.right -= 1;
            if (shapeType == ShapeType.RECT) {
                shapeCandidate.path.addRect(rect, Path.Direction.CW);
                rectCache.add(shapeCandidate);
            } else if (shapeType == ShapeType.OVAL) {
                shapeCandidate.path.addOval(rect, Path.Direction.CW);
                ovalCache.add(shapeCandidate);
            }
            shapeCandidate.position = rect.left / 28;
        }

        // Any type other than RECT or OVAL adds nothing to a cache and gets null.
        return shapeType == ShapeType.RECT ?
                rectCache :
                shapeType == ShapeType.OVAL ? ovalCache : null;
    }
}
