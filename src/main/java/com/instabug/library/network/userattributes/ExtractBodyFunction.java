/*
 * RxJava mapping step that turns a network response into its body string; UserAttributesUtils
 * supplies a default when there is no body.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Function;

class ExtractBodyFunction implements Function<RequestResponse, String> {

    @Override
    public String apply(RequestResponse response) {
        return UserAttributesUtils.extractResponseBody(response);
    }
}
