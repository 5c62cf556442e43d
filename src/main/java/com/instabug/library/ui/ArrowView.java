/*
 * Draws a dark-gray rounded box behind white text, with a triangular arrow pointing right.
 * setUpArrow runs once at construction and fixes every size from a 7dp arrow size. onMeasure
 * rebuilds the box bounds and the arrow triangle from the measured width and height. onDraw paints
 * the box and the arrow first and the text last, so the text sits on top.
 */
package com.instabug.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.TextView;

import com.instabug.library.annotation.util.GeometryUtils;

public class ArrowView extends TextView {
    private Path arrowPath;
    private PointF tipPoint;
    private PointF topPoint;
    private PointF bottomPoint;
    private RectF bounds;
    private Paint paint;
    private float arrowSize;
    private float radius;

    public ArrowView(Context context) {
        super(context);
        setUpArrow();
    }

    private void setUpArrow() {
        setTextColor(Color.WHITE);
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);

        // The 7dp is converted to pixels, so on a screen with 2x density arrowSize is 14px and
        // radius is 7px.
        arrowSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 7, getContext().getResources().getDisplayMetrics());

        radius = arrowSize / 2;

        // The right padding adds one extra arrowSize so the text stays clear of the strip that
        // onMeasure leaves for the arrow. With arrowSize 14 the padding is left 21, top 14, right
        // 35 and bottom 14.
        setPadding((int) (arrowSize * 1.5),
                (int) (arrowSize),
                (int) (arrowSize * 1.5 + arrowSize),
                (int) (arrowSize));

        tipPoint = new PointF();
        topPoint = new PointF();
        bottomPoint = new PointF();
        arrowPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
        canvas.drawPath(arrowPath, paint);
        // The text is drawn after the shapes so it stays visible over the fill.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        setMeasuredDimension(measuredWidth, measuredHeight);

        //setup textview's bounds
        float rightMargin = arrowSize;
        // left and top stay 0 from the RectF constructor, so the box fills the view except for the
        // arrow strip on the right.
        bounds.right = measuredWidth - rightMargin;
        bounds.bottom = measuredHeight;

        //setup tip point
        tipPoint.x = measuredWidth;
        tipPoint.y = bounds.centerY();

        //setup arrow
        float sideLength = (float) (arrowSize / Math.cos(Math.toRadians(45)));//calculate from sides angle 45, converted to radians
        //calculate top point
        GeometryUtils.calculatePoint(sideLength, 225, tipPoint, topPoint);
        //calculate bottom point
        GeometryUtils.calculatePoint(sideLength, 135, tipPoint, bottomPoint);
        // Measuring can run many times, and without this reset each pass would add another
        // triangle to the path.
        arrowPath.reset();
        arrowPath.moveTo(topPoint.x, topPoint.y);
        arrowPath.lineTo(tipPoint.x, tipPoint.y);
        arrowPath.lineTo(bottomPoint.x, bottomPoint.y);
        arrowPath.close();
    }
}
