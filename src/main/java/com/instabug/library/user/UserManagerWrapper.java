package com.instabug.library.user;

/**
 * What the modules ask about the current user.
 */
public class UserManagerWrapper {

    /**
     * The identified user's id, else the install's UUID.
     */
    public static String getUserUUID() {
        String userId = UserIdentity.getUserId();
        return userId != null ? userId : UserIdentity.getUserUuid();
    }
}
