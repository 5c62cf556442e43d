/*
 * Orders surveys by ascending dismissedAt value. The constructor ignores its SurveyTrigger
 * argument, and compare casts both objects to Survey before delegating to a boxed Long comparison.
 */
package com.instabug.survey.trigger;

import com.instabug.survey.models.Survey;

import java.util.Comparator;

public class DismissedAtComparator implements Comparator {
    public DismissedAtComparator(SurveyTrigger trigger) {}

    public int compareDismissedAt(Survey lhs, Survey rhs) {
        Long dismissedAtLhs = lhs.getDismissedAt();
        Long dismissedAtRhs = rhs.getDismissedAt();

        return dismissedAtLhs.compareTo(dismissedAtRhs);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareDismissedAt((Survey) lhs, (Survey) rhs);
    }
}
