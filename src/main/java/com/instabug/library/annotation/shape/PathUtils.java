package com.instabug.library.annotation.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Moves paths into the 28x28 grid the templates are drawn on.
 */
public class PathUtils {

    private static final float GRID_SIZE = 28;

    /**
     * Returns a copy scaled by one factor so its longer side spans the grid, centred in it.
     */
    public static Path normalize(Path path) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float longest = Math.max(bounds.width(), bounds.height());
        float scale = longest > 0 ? GRID_SIZE / longest : 1;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(GRID_SIZE / 2, GRID_SIZE / 2);
        Path normalized = new Path();
        path.transform(matrix, normalized);
        return normalized;
    }

    /**
     * Returns a copy turned by the given degrees around the grid's centre; the source is kept.
     */
    public static Path rotate(Path path, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees, GRID_SIZE / 2, GRID_SIZE / 2);
        Path rotated = new Path();
        path.transform(matrix, rotated);
        return rotated;
    }
}
