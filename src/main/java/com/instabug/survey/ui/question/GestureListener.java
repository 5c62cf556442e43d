/*
 * Maps swipe callbacks onto the fragment. An upward swipe calls onTap, which expands the question,
 * and a downward swipe calls onMinimize. Taps and sideways swipes do nothing.
 */
package com.instabug.survey.ui.question;

import com.instabug.survey.ui.touch.SwipeCallbacks;

public class GestureListener implements SwipeCallbacks {
    public final BaseQuestionFragment fragment;

    public GestureListener(BaseQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTap() {
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeUp() {
        fragment.onTap();
    }

    @Override
    public void onSwipeDown() {
        fragment.onMinimize();
    }
}
