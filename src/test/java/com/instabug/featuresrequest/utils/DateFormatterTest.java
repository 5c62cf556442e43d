/*
 * Checks that DateFormatter.formatDate gives relative English text for recent timestamps and a
 * plain medium date for one eight days old, with each timestamp counted back from the current
 * clock.
 */
package com.instabug.featuresrequest.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void recentDatesReadRelativelyOlderOnesAsDates() {
        // Setting the default locale to US fixes both the English wording and the medium date
        // pattern, and the setting lasts for the rest of the test JVM.
        Locale.setDefault(Locale.US);
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();

        assertEquals("Just now", DateFormatter.formatDate(context, now - 30 * 1000L));
        assertEquals("5 minutes ago", DateFormatter.formatDate(context, now - 5 * MINUTE));
        // Ninety minutes is 1.5 hours and reads as 1 hour, so the hour count is expected to round
        // down.
        assertEquals("1 hour ago", DateFormatter.formatDate(context, now - 90 * MINUTE));
        assertEquals("3 days ago", DateFormatter.formatDate(context, now - 3 * 24 * 60 * MINUTE));
        // Eight days back is outside the relative range, so the expected text comes from the JDK's
        // medium date format for the same instant.
        long old = now - 8 * 24 * 60 * MINUTE;
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(old)),
                DateFormatter.formatDate(context, old));
    }
}
