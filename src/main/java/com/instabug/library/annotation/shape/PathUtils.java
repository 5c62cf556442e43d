package com.instabug.library.annotation.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

/**
 * Moves paths into the 28x28 grid the templates are drawn on.
 */
public class PathUtils {

    private static final float GRID_SIZE = 28;
    /**
     * Half the templates' turning step, in degrees.
     */
    private static final float AXIS_TOLERANCE = 5;

    /**
     * Returns a copy scaled by one factor so that the longer side of its box spans the grid,
     * centred in it. A stroke clearly longer one way than across (an arrow or a line) is measured
     * along that way, as the turned templates are, so a turned stroke keeps the size it has
     * unturned; the copy keeps the stroke's turn. A stroke within half a template step of the
     * grid's axes is boxed as it lies, as the unturned templates are.
     */
    public static Path normalize(Path path) {
        float frame = (float) Math.toDegrees(mainAxis(path));
        if (Math.abs(frame) < AXIS_TOLERANCE || Math.abs(frame) > 90 - AXIS_TOLERANCE) {
            frame = 0;
        }
        Matrix turn = new Matrix();
        turn.setRotate(-frame);
        Path turned = new Path();
        path.transform(turn, turned);
        RectF bounds = new RectF();
        turned.computeBounds(bounds, true);
        float longest = Math.max(bounds.width(), bounds.height());
        float scale = longest > 0 ? GRID_SIZE / longest : 1;
        Matrix matrix = new Matrix(turn);
        matrix.postTranslate(-bounds.centerX(), -bounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postRotate(frame);
        matrix.postTranslate(GRID_SIZE / 2, GRID_SIZE / 2);
        Path normalized = new Path();
        path.transform(matrix, normalized);
        return normalized;
    }

    /**
     * The stroke's main axis in radians, from the spread of points taken one unit apart along it;
     * 0 unless the spread along that axis is over twice the spread across it.
     */
    private static double mainAxis(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float[] point = new float[2];
        double count = 0, sumX = 0, sumY = 0, sumXX = 0, sumYY = 0, sumXY = 0;
        do {
            for (float distance = 0; distance <= measure.getLength(); distance++) {
                measure.getPosTan(distance, point, null);
                count++;
                sumX += point[0];
                sumY += point[1];
                sumXX += point[0] * point[0];
                sumYY += point[1] * point[1];
                sumXY += point[0] * point[1];
            }
        } while (measure.nextContour());
        if (count == 0) {
            return 0;
        }
        double varX = sumXX / count - sumX * sumX / (count * count);
        double varY = sumYY / count - sumY * sumY / (count * count);
        double covariance = sumXY / count - sumX * sumY / (count * count);
        double mean = (varX + varY) / 2;
        double spread = Math.hypot((varX - varY) / 2, covariance);
        return mean + spread > 2 * (mean - spread) ? Math.atan2(2 * covariance, varX - varY) / 2 : 0;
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
