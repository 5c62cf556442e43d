/*
 * fadeIn makes the view visible before its 200 ms alpha animation starts. fadeOut starts the
 * animation, then sets INVISIBLE, so the view keeps its layout space.
 */
package com.instabug.survey.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows or hides a view with a short fade.
 */
public class ViewAnimationUtils {

    public static void fadeIn(View view) {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fade);
    }

    public static void fadeOut(View view) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        view.startAnimation(fade);
        view.setVisibility(View.INVISIBLE);
    }
}
