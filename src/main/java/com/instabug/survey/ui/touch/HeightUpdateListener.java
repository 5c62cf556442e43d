package com.instabug.survey.ui.touch;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * A listener to update the height of a view on animation
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The view whose height each animation frame sets.
     */
    public final View targetView;

    public HeightUpdateListener(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // get the animated height
        Integer value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        layoutParams.height = value;
        // Passing the params back applies the new height, so the view is laid out again on each
        // frame.
        targetView.setLayoutParams(layoutParams);
    }
}
