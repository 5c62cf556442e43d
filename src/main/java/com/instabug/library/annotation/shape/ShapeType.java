package com.instabug.library.annotation.shape;

/**
 * The kinds of shape a drawn stroke can be recognised as.
 */
public enum ShapeType {
    OVAL, RECT, LINE, ARROW, NONE
}
