/*
 * Holds one row of report data: a key, a string value, and an underlined flag that marks rows
 * which respond to taps. The setters return this so calls can be chained.
 */
package com.instabug.bug.view.disclaimer;

import java.io.Serializable;

public class DisclaimerItem implements Serializable {
    private String key;
    private String value;
    private boolean underlined = false;

    public DisclaimerItem setKey(String key) {
        this.key = key;
        return this;
    }

    public DisclaimerItem setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public String getKey() {
        return key;
    }

    public DisclaimerItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }

    public boolean isUnderlined() {
        return underlined;
    }
}
