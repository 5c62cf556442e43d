package com.instabug.chat.cache;

/**
 * Whether a cached notification offers a button.
 */
public enum ButtonState {
    BUTTON, NOT_AVAILABLE
}
