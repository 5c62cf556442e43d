package com.instabug.library.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Formats the toolkit's timestamps, which count seconds since the epoch in UTC.
 */
public class InstabugDateFormatter {

    public static long getCurrentUTCTimeStampInSeconds() {
        return TimeUtils.currentTimeSeconds();
    }

    /**
     * @return the time as an ISO 8601 date in UTC
     */
    public static String formatUTCDate(long timeStampInSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeStampInSeconds * 1000));
    }

    /**
     * @return the time as the user's locale writes a short date and time
     */
    public static String formatMessageDate(long timeStampInSeconds) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                .format(new Date(timeStampInSeconds * 1000));
    }

    /**
     * @return the day a text starting with a yyyy-MM-dd date names (UTC), or null when it doesn't
     */
    public static Date getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return the start of the date's day (UTC), so that dates compare by day; null for none
     */
    public static Date getStandardizedDate(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(date.getTime())));
    }
}
