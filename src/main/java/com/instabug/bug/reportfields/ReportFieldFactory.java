/*
 * Builds the three extra fields of a report form, from the string resources for steps to
 * reproduce, actual results and expected results, in that order. Each field gets the text in the
 * context's current language, the same resource resolved in English, a shared required flag, and a
 * key from ___30.___38.
 */
package com.instabug.bug.reportfields;

import android.content.Context;

import com.instabug.bug.R;
import com.instabug.bug.model.ExtraField;
import com.instabug.library.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kjcvl.___30;

public class ReportFieldFactory {

    public static List<ExtraField> createFields(Context context, FieldsMode fieldsMode) {
        // Fields are required only in ENABLED_WITH_REQUIRED_FIELDS. Every other mode, and a null
        // mode, yields the same three fields marked optional.
        return createFields(context, fieldsMode == FieldsMode.ENABLED_WITH_REQUIRED_FIELDS);
    }

    private static List<ExtraField> createFields(Context context, boolean required) {
        List<ExtraField> fields = new ArrayList<>();
        // The second argument is always the English text of the same resource, whatever the device
        // locale is.
        fields.add(new ExtraField(
                context.getString(R.string.instabug_str_steps_to_reproduce),
                LocaleUtils.getLocaleStringResource(
                        Locale.ENGLISH,
                        R.string.instabug_str_steps_to_reproduce,
                        context
                ),
                required,
                ___30.___38(11464)
        ));

        fields.add(
                new ExtraField(
                        context.getString(R.string.instabug_str_actual_results),
                        LocaleUtils.getLocaleStringResource(
                                Locale.ENGLISH,
                                R.string.instabug_str_actual_results,
                                context
                        ),
                        required,
                        ___30.___38(11465)
                )
        );

        fields.add(
                new ExtraField(
                        context.getString(R.string.instabug_str_expected_results),
                        LocaleUtils.getLocaleStringResource(
                                Locale.ENGLISH,
                                R.string.instabug_str_expected_results,
                                context
                        ),
                        required,
                        ___30.___38(11466)
                )
        );

        // A new list is built on each call, so callers may change it without affecting later
        // results.
        return fields;
    }
}
