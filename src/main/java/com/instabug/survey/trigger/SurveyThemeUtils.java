/*
 * Maps the light theme to the light survey style; any other value, including null, gets the dark
 * style.
 */
package com.instabug.survey.trigger;

import androidx.annotation.StyleRes;

import com.instabug.library.InstabugColorTheme;
import com.instabug.survey.R;

public class SurveyThemeUtils {

    @StyleRes
    public static int getSurveyStyle(InstabugColorTheme theme) {
        return theme == InstabugColorTheme.InstabugColorThemeLight ? R.style.InstabugSurveyLight : R.style.InstabugSurveyDark;
    }
}
