package com.instabug.library.network;

/**
 * The UUID migration may not be retried.
 */
public class MigrationNotAllowedException extends Exception {
}
