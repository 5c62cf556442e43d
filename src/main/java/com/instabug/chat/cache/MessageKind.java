package com.instabug.chat.cache;

/**
 * Play state of a voice message row.
 */
public enum MessageKind {
    NONE, PLAYING
}
