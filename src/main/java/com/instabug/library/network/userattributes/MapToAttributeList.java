/*
 * RxJava mapping step that converts a map of attribute keys and values into a list of
 * UserAttribute objects.
 */
package com.instabug.library.network.userattributes;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

class MapToAttributeList implements Function<Map, List> {

    @Override
    public List apply(Map attributes) {
        return UserAttributesUtils.toAttributeList(attributes);
    }
}
