/*
 * Stamps each parsed attribute with the user id given at construction, a false sync status and
 * attribute type 1, by calling the synchronizer's prepareAttributes.
 */
package com.instabug.library.network.userattributes;

import io.reactivex.functions.Function;

import java.util.List;

class PrepareAttributesFunction implements Function<List, List> {

    private final UserAttributesSynchronizer synchronizer;
    private final String userId;

    public PrepareAttributesFunction(UserAttributesSynchronizer synchronizer, String userId) {
        this.synchronizer = synchronizer;
        this.userId = userId;
    }

    @Override
    public List apply(List parsedAttributes) {
        return synchronizer.prepareAttributes(parsedAttributes, userId, false, 1);
    }

}
