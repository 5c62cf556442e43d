/*
 * Crash status enum with a single value, NOT_AVAILABLE.
 */
package com.instabug.crash.model;

public enum CrashStatus {
    NOT_AVAILABLE
}
