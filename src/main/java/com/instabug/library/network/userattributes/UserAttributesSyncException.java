/*
 * A checked exception that carries only a message and no cause.
 */
package com.instabug.library.network.userattributes;

public class UserAttributesSyncException extends Exception {

    public UserAttributesSyncException(String message) {
        super(message);
    }
}
