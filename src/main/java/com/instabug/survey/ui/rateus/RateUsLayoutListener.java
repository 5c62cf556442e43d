package com.instabug.survey.ui.rateus;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;

/**
 * Starts the three entrance animations on the first global layout, then removes itself. The
 * fragment's views must already be bound by initViews.
 */
public class RateUsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Animation alphaIn;
    private final Animation flyInLeft;
    private final Animation flyInRight;
    private final RateUsFragment fragment;

    public RateUsLayoutListener(RateUsFragment fragment, Animation alphaIn, Animation flyInLeft, Animation flyInRight) {
        this.fragment = fragment;
        this.alphaIn = alphaIn;
        this.flyInLeft = flyInLeft;
        this.flyInRight = flyInRight;
    }

    @Override
    public void onGlobalLayout() {
        RateUsFragment.getTitleView(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RateUsFragment.getThanksImage(fragment).startAnimation(alphaIn);
        RateUsFragment.getTitleView(fragment).startAnimation(flyInLeft);
        RateUsFragment.getMessageView(fragment).startAnimation(flyInRight);
    }
}
