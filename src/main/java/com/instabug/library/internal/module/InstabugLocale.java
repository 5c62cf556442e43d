/*
 * Pairs a supported language with the language and country codes of its locale, here French as
 * "fr" and "FR".
 */
package com.instabug.library.internal.module;

/**
 * A language the toolkit's texts come in.
 */
public enum InstabugLocale {
    FRENCH("fr", "FR");

    private final String code;
    private final String country;

    InstabugLocale(String code, String country) {
        this.code = code;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }
}
