package com.instabug.library.annotation.shape;

import android.graphics.Path;

/**
 * One template path with the position (inset over grid size) it was built at.
 */
public class ShapeCandidate {
    public final Path path = new Path();
    public float position;
}
