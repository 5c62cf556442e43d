/*
 * Container kinds a fling resolves to: scroll or swipe targets.
 */
package com.instabug.library.gesture;

public enum TargetType {
    SCROLLABLE, SWIPEABLE
}
