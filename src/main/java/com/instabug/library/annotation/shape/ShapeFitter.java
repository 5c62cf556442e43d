/*
 * Scores how well template shapes overlay a drawn path on a 28 by 28 pixel grid. The constructor
 * normalizes the source path and measures its length and pixel distribution once. Each candidate
 * is then drawn in black, the source is drawn over it in half-transparent white, and the resulting
 * pixel colours are counted into a ShapeScore. findBestOfType tries rectangle or oval templates at
 * 18 rotations, findBestScore tries the arrow template at 36 rotations, and each picks the
 * ShapeScore with the largest overlap count.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeFitter {

    private final Path sourcePath;
    private Paint paint = new Paint();
    /**
     * These are filled once by measurePath: pixelCount is the number of grid pixels the source
     * covers, and the four counts split those pixels by halves of the grid.
     */
    private int pixelCount;
    private int topCount;
    private int bottomCount;
    private int leftCount;
    private int rightCount;
    private float pathLength; // length of the normalized source path

    public ShapeFitter(Path sourcePath) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        this.sourcePath = PathUtils.normalize(sourcePath);
        // This must run after the stroke style is set and before any scoring, because scoreShape
        // copies these measurements into every result.
        measurePath(this.sourcePath);
    }

    private float averageScore(List<ShapeScore> scores) {
        float totalScore = 0;
        for (ShapeScore score : scores) {
            totalScore += score.score;
        }
        return totalScore / scores.size();
    }

    /**
     * @param path      the candidate path
     * @param targetPath the path to be scored
     * @return a score indicating how much pixels matches between the two paths
     * e.g: if the candidate path has score = 1.0f it means that it matches fully the targetPath and if it has such as 0.3f
     * it means that it matches 30% of the targetPath pixels
     */
    private ShapeScore scoreShape(Path path, Path targetPath) {

        int length = 28 * 28;
        Bitmap scoreBmp = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scoreBmp);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);
        int[] before = new int[length];
        scoreBmp.getPixels(before, 0, 28, 0, 0, 28, 28);
        int candidatePixelCount = 0;
        for (int i = 0; i < length; i++) {
            if (before[i] == Color.BLACK) candidatePixelCount++;
        }

        paint.setColor(0x80ffffff);
        canvas.drawPath(targetPath, paint);
        int[] after = new int[length];
        scoreBmp.getPixels(after, 0, scoreBmp.getWidth(), 0, 0, 28, 28);
        ShapeScore result = new ShapeScore();
        float candidateOnlyPixels = 0;
        float targetOnlyPixels = 0;
        int combinedGray = 0;
        for (int i = 0; i < length; i++) {
            int afterPixel = after[i];
            // Overlap pixels are those where half-transparent white over opaque black blends to
            // 0xff808080. White over the empty background keeps 0x80ffffff, and black that is not
            // covered stays black.
            if (afterPixel == 0xff808080) combinedGray++;
            else {
                if (afterPixel == 0x80ffffff) targetOnlyPixels++;
                else if (afterPixel == Color.BLACK) candidateOnlyPixels++;
            }
        }
        result.grayCount = combinedGray;
        result.lightRatio = targetOnlyPixels / this.pixelCount;
        result.darkRatio = candidateOnlyPixels / candidatePixelCount;
        // The score averages three fractions. Example: with 100 candidate pixels, 80 source pixels
        // and 60 shared, darkRatio is 40/100 = 0.4, lightRatio is 20/80 = 0.25 and overlap is
        // 60/100 = 0.6, so the score is (0.6 + 0.75 + 0.6) / 3 = 0.65.
        result.score = (1 - result.darkRatio + 1 - result.lightRatio + (float) combinedGray / candidatePixelCount) / 3;

        result.leftCount = this.leftCount;
        result.topCount = this.topCount;
        result.rightCount = this.rightCount;
        result.bottomCount = this.bottomCount;
        result.pathLength = this.pathLength;
        return result;
    }

    private List<ShapeScore> collectCandidates(ShapeType shapeType, int startAngle, int endAngle, int angleStep) {
        List<ShapeCandidate> shapeCandidates = ShapeTemplates.getTemplates(shapeType);
        List<ShapeScore> scores = new ArrayList<>();

        for (ShapeCandidate candidate : shapeCandidates) {
            for (int a = startAngle; a < endAngle; a++) {
                // Angles run from startAngle*angleStep up to but excluding endAngle*angleStep;
                // with 0, 18 and 10 that is 0 to 170 degrees in steps of 10.
                int angle = a * angleStep;
                Path path = PathUtils.rotate(candidate.path, angle);
                ShapeScore score = scoreShape(path, sourcePath);
                score.angle = angle;
                score.position = candidate.position;
                scores.add(score);
                if (shapeType == ShapeType.OVAL) {
                    // an oval at position 0 is scored only once
                    if (candidate.position == 0) {
                        break;
                    }
                }
            }
        }

        return scores;
    }

    private void measurePath(Path sourcePath) {
        PathMeasure measure = new PathMeasure(sourcePath, false);
        pathLength = measure.getLength();
        int length = 28 * 28;
        Bitmap scoreBmp = Bitmap.createBitmap(28, 28, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scoreBmp);
        paint.setColor(0xffff0000);
        canvas.drawPath(sourcePath, paint);
        int[] bitmapPixels = new int[length];
        scoreBmp.getPixels(bitmapPixels, 0, 28, 0, 0, 28, 28);
        for (int i = 0; i < length; i++) {
            if (bitmapPixels[i] == 0xffff0000) {
                pixelCount++;
                // Index i is row*28 + column, so indices below 392 are rows 0 to 13 and i % 28 <
                // 14 means columns 0 to 13. For example, index 420 is row 15, column 0, and is
                // counted as bottom and left.
                if (i < length / 2) topCount++;
                else bottomCount++;
                if (i % 28 < 14) leftCount++;
                else rightCount++;
            }
        }

    }

    private List<ShapeScore> scoreRotations(Path path) {
        List<ShapeScore> scores = new ArrayList<>();
        Path templatePath = ShapeTemplates.buildArrowPath();

        // The list index equals angle / 10, which findBestScore relies on to fetch the opposite
        // rotation.
        for (int a = 0; a < 36; a++) {
            int angle = a * 10;
            ShapeScore score = scoreShape(PathUtils.rotate(templatePath, angle), path);
            score.angle = angle;
            scores.add(score);
        }

        return scores;
    }

    public ShapeScore findBestScore() {
        List<ShapeScore> scores = scoreRotations(sourcePath);
        // Collections.max uses compareTo, which compares grayCount, so the best here is the
        // rotation with the most overlapping pixels, not the highest score.
        ShapeScore best = Collections.max(scores);

        // outside the near-horizontal angles, take the opposite rotation unless the best one agrees with the drawn side
        if ((best.angle < 0 || best.angle > 20) &&
                (best.angle > 360 || best.angle < 340) &&
                (best.angle < 160 || best.angle > 200) &&
                !(best.angle > 180 && best.getSide() == Edge.TOP) &&
                !(best.angle < 180 && best.getSide() == Edge.BOTTOM)) {
            // Example: a best at 90 degrees with more pixels in the top half passes every test, so
            // the result at 270 (index 27) is returned instead. A best at 250 with a bottom-heavy
            // drawing becomes 70.
            int a = best.angle >= 180 ? best.angle - 180 : best.angle + 180;
            ShapeScore oppositeBest = scores.get(a / 10);
            // meanScore is filled only on this returned result; an unflipped best keeps its
            // default of 0.
            oppositeBest.meanScore = averageScore(scores);
            return oppositeBest;
        }
        return best;
    }

    public ShapeScore findBestOfType(ShapeType shapeType) {
        // The winner is chosen by grayCount, as in findBestScore, and then gets the mean score of
        // every template and rotation tried.
        List<ShapeScore> scores = collectCandidates(shapeType, 0, 18, 10);
        ShapeScore best = Collections.max(scores);
        best.meanScore = averageScore(scores);
        return best;

    }
}
