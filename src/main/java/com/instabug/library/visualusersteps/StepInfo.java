package com.instabug.library.visualusersteps;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * What a touched view showed: its label. No picture of it is kept, as no repro step carries one.
 */
public class StepInfo {

    @Nullable
    private final String label;

    public StepInfo(@Nullable String label) {
        this.label = label;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Nullable
    public Bitmap getIcon() {
        return null;
    }
}
