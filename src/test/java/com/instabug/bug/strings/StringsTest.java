/*
 * Checks that pattern validation trims its input and needs a whole match, and that disclaimer text
 * has its colour placeholder and a marker replaced before HTML parsing drops the tags.
 */
package com.instabug.bug.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.instabug.bug.view.disclaimer.DisclaimerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strings.StringLookup;

/**
 * Pattern validation and the colour and text replacement of the disclaimer, on input built with
 * the lookups the code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class StringsTest {

    @Test
    public void patternMustMatchTheWholeTrimmedInput() {
        String pattern = StringLookup.lookup(19305);
        // Spaces around a match are trimmed away and it still passes; one extra character does
        // not, and null gives false.
        assertTrue(PatternValidator.isValid("  " + pattern + " "));
        assertFalse(PatternValidator.isValid(pattern + "x"));
        assertFalse(PatternValidator.isValid(null));
    }

    @Test
    public void disclaimerMarkersAreReplacedBeforeParsing() {
        String colourPlaceholder = StringLookup.lookup(19267);
        String text = "<b>a" + colourPlaceholder + "</b>" + StringLookup.lookup(13030) + "z";
        // The expected text has no bold tags, the lookup formatted with 0 where the placeholder
        // was, and the second lookup in place of the first.
        String expected = "a" + String.format(StringLookup.lookup(19266), 0) + StringLookup.lookup(13031) + "z";
        assertEquals(expected, DisclaimerUtils.toSpanned(text).toString());
    }
}
