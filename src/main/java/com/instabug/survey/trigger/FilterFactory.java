/*
 * Builds filters: each call returns a fresh SupportedQuestionFilter typed only as the library
 * Filter interface.
 */
package com.instabug.survey.trigger;

import androidx.annotation.NonNull;

import com.instabug.library.util.filters.Filter;

public final class FilterFactory {

    @NonNull
    public static Filter createSupportedQuestionFilter() {
        return new SupportedQuestionFilter();
    }
}
