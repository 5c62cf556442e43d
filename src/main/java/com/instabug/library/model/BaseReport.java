package com.instabug.library.model;

/**
 * A report that carries an id and the device state taken when it was made.
 */
public abstract class BaseReport {
    public abstract String getId();

    public abstract BaseReport setId(String id);

    public abstract State getState();

    public abstract BaseReport setState(State state);
}
