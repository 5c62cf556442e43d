/*
 * Converts strings to and from Base64 text with Android's Base64 class, using a charset whose name
 * comes from StringLookup in both directions. Encoding uses NO_WRAP, so the output is one line
 * with no line terminators. A null input returns null.
 */
package com.instabug.bug.strings;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;

import strings.StringLookup;

public class Base64Codec {
    public static String decodeBase64(@NonNull String input) {
        if (input == null) {
            return null;
        }

        byte[] decodedBytes = Base64.decode(input, Base64.NO_WRAP);

        return new String(decodedBytes, Charset.forName(StringLookup.lookup(19318)));
    }

    public static String encodeBase64(@NonNull String input) {
        if (input == null) {
            return null;
        }

        byte[] inputBytes = input.getBytes(Charset.forName(StringLookup.lookup(19319)));

        return Base64.encodeToString(inputBytes, Base64.NO_WRAP);
    }
}
