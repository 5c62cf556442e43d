package com.instabug.library.annotation.shape;

/**
 * The half of the grid that holds more of a stroke's pixels.
 */
public enum Edge {
    TOP, BOTTOM
}
