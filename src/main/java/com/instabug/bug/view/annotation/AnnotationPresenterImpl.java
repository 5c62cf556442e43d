package com.instabug.bug.view.annotation;

import android.graphics.Bitmap;

import com.instabug.library.core.ui.BasePresenter;

import java.lang.ref.WeakReference;

public class AnnotationPresenterImpl extends BasePresenter implements AnnotationPresenter {

    /**
     * Parameterized constructor
     *
     * @param view view attached to this Presenter
     */
    public AnnotationPresenterImpl(AnnotationView view) {
        super(view);
    }

    /**
     * Shows the bitmap if not null, otherwise shows the empty state
     *
     * @param bitmap to set
     */
    public void renderBitmap(Bitmap bitmap) {
        // The view is held weakly, so once it is gone or was never set, nothing is rendered.
        WeakReference viewReference = this.view;
        if (viewReference != null) {
            AnnotationView view = (AnnotationView) viewReference.get();
            if (view != null) {
                // A null bitmap switches the view to its empty state.
                if (bitmap != null) {
                    view.showBitmap(bitmap);
                } else {
                    view.showEmptyState();
                }
            }
        }
    }
}
