/*
 * Formats a timestamp for display. When the default locale's language is English it gives a
 * relative phrase from plural string resources; otherwise it gives a medium-style localized date.
 */
package com.instabug.featuresrequest.utils;

import android.content.Context;

import com.instabug.featuresrequest.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateFormatter {

    public static String formatDate(Context context, long millis) {
        Date featureDate = new Date(millis);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        // Compares three-letter ISO language codes, so any English locale, whatever its country,
        // takes the relative branch.
        if (!Locale.getDefault().getISO3Language()
                .equals(Locale.ENGLISH.getISO3Language())) {
            return dateFormat.format(featureDate);
        } else {
            Date now = new Date();
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - featureDate.getTime());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - featureDate.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - featureDate.getTime());
            long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - featureDate.getTime());

            // Checks run from the smallest unit up, and TimeUnit truncates each unit to a whole
            // number. For a 90-minute gap, seconds 5400 and minutes 90 both fail their checks,
            // while hours is 1, giving the one-hour plural. A timestamp in the future gives a
            // negative difference and so the just-now string.
            if (seconds < 60) {
                return context.getString(R.string.feature_request_str_just_now);
            } else if (minutes < 60) {
                return (context.getResources().getQuantityString(
                        R.plurals.instabug_feature_rq_str_minutes_ago,
                        (int) minutes, minutes));
            } else if (hours < 24) {
                return (context.getResources().getQuantityString(
                        R.plurals.instabug_feature_rq_str_hours_ago,
                        (int) hours, hours));
            } else if (days < 7) {
                return (context.getResources().getQuantityString(
                        R.plurals.instabug_feature_rq_str_days_ago,
                        (int) days, days));
            } else {
                // A gap of seven or more whole days falls back to the same medium date used for
                // non-English locales.
                return dateFormat.format(featureDate);
            }
        }
    }
}
