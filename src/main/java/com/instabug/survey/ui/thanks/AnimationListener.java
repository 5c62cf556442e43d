/*
 * Starts the thank-you image, title and subtitle animations together. It reaches the views through
 * ThanksFragment's static getters rather than holding them itself, so the animations apply to
 * whatever views the fragment holds when layout fires.
 */
package com.instabug.survey.ui.thanks;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

/**
 * Starts the three thank-you animations on the fragment's first layout pass, then removes itself.
 */
public class AnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ThanksFragment fragment;
    public final Animation scaleAnimation;
    public final Animation titleAnimation;
    public final Animation subtitleAnimation;

    public AnimationListener(ThanksFragment fragment, Animation scaleAnimation, Animation titleAnimation, Animation subtitleAnimation) {
        this.fragment = fragment;
        this.scaleAnimation = scaleAnimation;
        this.titleAnimation = titleAnimation;
        this.subtitleAnimation = subtitleAnimation;
    }

    @Override
    public void onGlobalLayout() {
        // This must be the title's observer, the same one startAnimations registered on, or
        // removal fails and every later layout pass restarts all three animations.
        ThanksFragment.getTitleText(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ThanksFragment.getThanksImage(fragment).startAnimation(scaleAnimation);
        ThanksFragment.getTitleText(fragment).startAnimation(titleAnimation);
        ThanksFragment.getSubtitleText(fragment).startAnimation(subtitleAnimation);
    }
}
