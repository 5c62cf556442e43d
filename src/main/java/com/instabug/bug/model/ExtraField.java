package com.instabug.bug.model;

import androidx.annotation.Nullable;

/**
 * A field the reporter fills in besides the message. The name is shown to the reporter; the
 * English name and the key are what the server files the value under.
 */
public class ExtraField {
    private final String name;
    private final String englishName;
    private final boolean required;
    private final String key;
    @Nullable
    private String value;

    public ExtraField(String name, String englishName, boolean required, String key) {
        this.name = name;
        this.englishName = englishName;
        this.required = required;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return required;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    public void setValue(@Nullable String value) {
        this.value = value;
    }

    public String getCategory() {
        return englishName;
    }

    public String getCode() {
        return key;
    }
}
