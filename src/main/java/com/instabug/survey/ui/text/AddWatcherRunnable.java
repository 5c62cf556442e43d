/*
 * When run, registers the text-survey fragment as the TextWatcher of its own answer field;
 * bindQuestion posts it with a delay.
 */
package com.instabug.survey.ui.text;

public class AddWatcherRunnable implements Runnable {
    private final TextSurveyFragment fragment;

    public AddWatcherRunnable(TextSurveyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.answerInput.addTextChangedListener(fragment);
    }

}
