package com.instabug.library.annotation.shape;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * A ShapeScore holds information about a score for a comparison between two shapes, a shape could be drawn by user,
 * or a calculated shape like square.
 */
@SuppressFBWarnings({"EQ_COMPARETO_USE_OBJECT_EQUALS", "UUF_UNUSED_FIELD", "URF_UNREAD_FIELD"})
public class ShapeScore implements Comparable<ShapeScore> {
    public float score;
    public float meanScore;
    public float lightRatio;
    public float darkRatio;
    public int angle;
    public int grayCount;
    public int leftCount;
    public int topCount;
    public int rightCount;
    public int bottomCount;
    public float pathLength;
    public float position;

    // compareTo uses only this, so sorting and max pick the most overlap, not the highest score.
    public int compareByGrayCount(ShapeScore score) {
        return Integer.compare(grayCount, score.grayCount);
    }

    public Edge getSide() {
        // Equal counts report TOP.
        return bottomCount > topCount ? Edge.BOTTOM : Edge.TOP;
    }

    @Override
    public int compareTo(ShapeScore o) {
        return compareByGrayCount(o);
    }
}
