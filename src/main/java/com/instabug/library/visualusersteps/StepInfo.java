package com.instabug.library.visualusersteps;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * What a touched view showed: its label and a picture of it.
 */
public class StepInfo {

    @Nullable
    private final String label;
    @Nullable
    private final Bitmap icon;

    public StepInfo(@Nullable String label, @Nullable Bitmap icon) {
        this.label = label;
        this.icon = icon;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public Bitmap getIcon() {
        return icon;
    }
}
