/*
 * Builds Path strokes by hand and checks the shape type ShapeClassifier reports for each, and for
 * arrows the angle of the tip in degrees. Native graphics mode is set so that Path calls such as
 * addOval and transform produce real geometry for the classifier to read.
 */
package com.instabug.library.annotation.shape;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeClassifierTest {

    private final ShapeClassifier classifier = new ShapeClassifier();

    @Test
    public void classifiesDrawnStrokes() {
        Path oval = new Path();
        oval.addOval(new RectF(100, 100, 400, 300), Path.Direction.CW);
        assertEquals(ShapeType.OVAL, classifier.classify(oval).type);

        Path rect = new Path();
        rect.addRect(new RectF(100, 100, 400, 300), Path.Direction.CW);
        assertEquals(ShapeType.RECT, classifier.classify(rect).type);

        Path line = new Path();
        line.moveTo(100, 200);
        line.lineTo(500, 200);
        assertEquals(ShapeType.LINE, classifier.classify(line).type);

        // The shaft runs from (100,200) to (500,200), and both head strokes start at the tip
        // (500,200) and go back to x 400, so the arrow points right and its expected angle is 0.
        Path arrow = new Path();
        arrow.moveTo(100, 200);
        arrow.lineTo(500, 200);
        arrow.lineTo(400, 100);
        arrow.moveTo(500, 200);
        arrow.lineTo(400, 300);
        ShapeResult result = classifier.classify(arrow);
        assertEquals(ShapeType.ARROW, result.type);
        assertEquals(0, result.angle);

        Matrix turn = new Matrix();
        // Rotating the arrow 45 degrees about (300,200), the middle of its shaft, is expected to
        // raise the angle by 45; the tolerance of 5 allows for an inexact estimate.
        turn.setRotate(45, 300, 200);
        Path turned = new Path();
        arrow.transform(turn, turned);
        result = classifier.classify(turned);
        assertEquals(ShapeType.ARROW, result.type);
        assertEquals(45, result.angle, 5);

        // The shaft runs from y 754 up to y 296 and screen y grows downward, so this arrow points
        // up; a clockwise rotation raised the angle above, so pointing up gives 270.
        Path up = new Path();
        up.moveTo(298, 754);
        up.lineTo(298, 296);
        up.lineTo(184.75862f, 410.24139f);
        up.moveTo(298, 296);
        up.lineTo(411.24139f, 412.24139f);
        result = classifier.classify(up);
        assertEquals(ShapeType.ARROW, result.type);
        assertEquals(270, result.angle);
    }
}
