/*
 * Draws the user's finger strokes over a snapshot shown in a child image view. Each gesture adds
 * one Path to a list. dispatchDraw paints the list over the children, and getAnnotatedBitmap
 * replays it on a scaled copy of the snapshot.
 */
package com.instabug.library.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.instabug.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a snapshot in its instabug_annotation_image child and lets the user draw strokes over it.
 * getAnnotatedBitmap gives a copy of the snapshot with the strokes drawn in.
 */
public class AnnotationLayout extends FrameLayout {
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private Bitmap bitmap;
    @Nullable
    private Path currentPath;

    public AnnotationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 8 dp in pixels, so at density 2.75 the width is 22 px.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Strokes from an earlier snapshot are dropped so they are not drawn onto this one; the
        // instabug_annotation_image child must already be in the layout.
        paths.clear();
        ImageView imageView = findViewById(R.id.instabug_annotation_image);
        imageView.setImageBitmap(bitmap);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                // Added at once so the stroke shows while it is still being drawn.
                paths.add(currentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(event.getX(), event.getY());
                }
                break;
            // Up, cancel and any other action end the stroke, so moves before the next down are
            // ignored.
            default:
                currentPath = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, the snapshot among them, are drawn first so the strokes lie on top.
        super.dispatchDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * The strokes are scaled from this view's size to the snapshot's; null without a snapshot.
     */
    @Nullable
    public Bitmap getAnnotatedBitmap() {
        if (bitmap == null) {
            return null;
        }
        Bitmap annotated = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(annotated);
        // Strokes are in view coordinates: a 540x960 view over a 1080x1920 snapshot scales by 2,
        // so a point at (100, 200) lands at (200, 400) and the stroke width doubles. Before layout
        // the size is zero, and no scale is applied.
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale((float) annotated.getWidth() / getWidth(), (float) annotated.getHeight() / getHeight());
        }
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        return annotated;
    }
}
