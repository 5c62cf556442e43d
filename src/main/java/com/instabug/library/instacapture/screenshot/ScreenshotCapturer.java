package com.instabug.library.instacapture.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Draws an activity's window into a bitmap on the main thread, with the views of the given ids
 * hidden meanwhile.
 */
public class ScreenshotCapturer {

    /**
     * Null when the window has not been laid out yet.
     */
    @Nullable
    public Observable<Bitmap> capture(final Activity activity, @Nullable final int[] idsToIgnore) {
        final View decorView = activity.getWindow().getDecorView();
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return null;
        }
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return draw(decorView, idsToIgnore);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Draws the laid-out window into a new bitmap, on the calling (main) thread.
     */
    public static Bitmap draw(View decorView, @Nullable int[] idsToIgnore) {
        Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        draw(decorView, idsToIgnore, new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws the laid-out window into the given canvas, on the calling (main) thread.
     */
    public static void draw(View decorView, @Nullable int[] idsToIgnore, Canvas canvas) {
        List<View> hidden = new ArrayList<>();
        if (idsToIgnore != null) {
            hide(decorView, idsToIgnore, hidden);
        }
        decorView.draw(canvas);
        for (View view : hidden) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every shown view in the tree that carries one of the ids, as several views may share
     * one.
     */
    private static void hide(View view, int[] idsToIgnore, List<View> hidden) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int id : idsToIgnore) {
            if (view.getId() == id) {
                view.setVisibility(View.INVISIBLE);
                hidden.add(view);
                return;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hide(group.getChildAt(i), idsToIgnore, hidden);
            }
        }
    }
}
