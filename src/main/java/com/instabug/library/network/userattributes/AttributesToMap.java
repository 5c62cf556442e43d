/*
 * RxJava mapping step that takes the attributes map out of a parsed user attributes response and
 * passes it on unchanged.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.model.UserAttributesResponse;

import io.reactivex.functions.Function;

import java.util.Map;

class AttributesToMap implements Function<UserAttributesResponse, Map> {

    @Override
    public Map apply(UserAttributesResponse parsedAttributes) {
        return parsedAttributes.getAttributes();
    }
}
