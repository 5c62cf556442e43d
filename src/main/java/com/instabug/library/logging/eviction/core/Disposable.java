package com.instabug.library.logging.eviction.core;

/**
 * Something that can be got rid of, such as a file selected for eviction.
 */
public interface Disposable {

    void dispose();
}
