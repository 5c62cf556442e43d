package com.instabug.library.util.filters;

/**
 * Turns an input into an output, e.g. a list into the part of it that passes.
 */
public interface Filter<I, O> {
    O apply(I input);
}
