/*
 * Labels a drawn path as a line, arrow, rectangle, oval or none by comparing three fits from
 * ShapeFitter: the best arrow rotation, the best rectangle and the best oval. The fit with the
 * highest score wins. It is rejected as NONE when more than half of the drawn pixels, or of the
 * template's pixels, fall outside the overlap.
 */
package com.instabug.library.annotation.shape;

import android.graphics.Path;

public class ShapeClassifier {
    public ShapeResult classify(Path sourcePath) {

        ShapeResult result = new ShapeResult();
        ShapeFitter shapeFitter = new ShapeFitter(sourcePath);

        ShapeScore bestOval = shapeFitter.findBestOfType(ShapeType.OVAL);
        ShapeScore bestRotation = shapeFitter.findBestScore();
        ShapeScore bestRect = shapeFitter.findBestOfType(ShapeType.RECT);

        if (bestRotation.score > bestRect.score && bestRotation.score > bestOval.score) {

            // A rotation fit is kept only if the source path length is also under 100 units.
            if (bestRotation.lightRatio > 0.5f || bestRotation.darkRatio > 0.5f || !(bestRotation.pathLength < 100)) {
                result.type = ShapeType.NONE;
            } else {
                // Balanced halves mark a line. For example, top 30, bottom 35, left 32 and right
                // 33 give differences of 5 and 1, both under 10, so the result is LINE; an
                // arrowhead weights one side and gives ARROW.
                if (Math.abs(bestRotation.topCount - bestRotation.bottomCount) < 10 && Math.abs(bestRotation.rightCount - bestRotation.leftCount) < 10) {
                    // not arrow but line
                    result.type = ShapeType.LINE;
                } else {
                    result.type = ShapeType.ARROW;
                }
                result.angle = bestRotation.angle;
            }
        } else {
            if (bestRect.score > bestOval.score) {
                if (bestRect.lightRatio > 0.5f || bestRect.darkRatio > 0.5f) {
                    result.type = ShapeType.NONE;
                } else {
                    result.type = ShapeType.RECT;
                    result.angle = bestRect.angle;
                    result.position = bestRect.position;
                }
            } else {
                if (bestOval.lightRatio > 0.5f || bestOval.darkRatio > 0.5f) {
                    result.type = ShapeType.NONE;
                } else {
                    result.type = ShapeType.OVAL;
                    result.angle = bestOval.angle;
                    result.position = bestOval.position;
                }
            }
        }

        return result;
    }
}
