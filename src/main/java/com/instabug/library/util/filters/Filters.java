/*
 * Each apply hands the held value to the filter and wraps the result in a new chain, so the
 * value's type may change at each step; thenGet returns the last result.
 */
package com.instabug.library.util.filters;

/**
 * Runs a value through filters in turn: Filters.applyOn(value).apply(filter)...thenGet().
 */
public final class Filters {

    private Filters() {
    }

    public static <T> Chain<T> applyOn(T value) {
        return new Chain<>(value);
    }

    public static final class Chain<T> {
        private final T value;

        private Chain(T value) {
            this.value = value;
        }

        public <R> Chain<R> apply(Filter<T, R> filter) {
            return new Chain<>(filter.apply(value));
        }

        public T thenGet() {
            return value;
        }
    }
}
