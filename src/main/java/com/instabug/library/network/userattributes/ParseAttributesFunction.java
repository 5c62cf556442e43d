/*
 * RxJava mapping step that parses a response body string into a UserAttributesResponse, delegating
 * the JSON parsing to UserAttributesUtils.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.model.UserAttributesResponse;

import io.reactivex.functions.Function;

class ParseAttributesFunction implements Function<String, UserAttributesResponse> {

    @Override
    public UserAttributesResponse apply(String body) {
        return UserAttributesUtils.parseUserAttributes(body);
    }
}
