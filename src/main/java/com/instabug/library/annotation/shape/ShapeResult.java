package com.instabug.library.annotation.shape;

/**
 * What a stroke was recognised as: its type, its angle in degrees and, for ovals and rectangles,
 * the template position (inset over grid size) that fitted best.
 */
public class ShapeResult {
    public ShapeType type;
    public int angle;
    public float position;
}
