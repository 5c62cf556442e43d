package com.instabug.library.util;

import android.app.Activity;

import com.instabug.survey.trigger.KeyboardUtils2;

/**
 * The library's name for the keyboard helper that the survey part keeps as KeyboardUtils2.
 */
public class KeyboardUtils extends KeyboardUtils2 {

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }
}
