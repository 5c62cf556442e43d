package com.instabug.bug.screenshot.viewhierarchy.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Nullable;

import com.instabug.bug.k.b.ViewHierarchyNode;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Draws a node's view into the node's image. The observable must be subscribed on the main
 * thread, since it draws the view.
 */
public class NodeBitmapCapture {

    public static Observable<ViewHierarchyNode> capture(final ViewHierarchyNode node) {
        return Observable.fromCallable(new Callable<ViewHierarchyNode>() {
            @Override
            public ViewHierarchyNode call() {
                node.setBitmap(drawView(node));
                return node;
            }
        });
    }

    /**
     * The view drawn at 1/scale of its size; null for a view that isn't shown or has no size.
     */
    @Nullable
    private static Bitmap drawView(ViewHierarchyNode node) {
        View view = node.getView();
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        int scale = node.getScale();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth() / scale), Math.max(1, view.getHeight() / scale),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        view.draw(canvas);
        return bitmap;
    }
}
