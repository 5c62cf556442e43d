/*
 * Writes a list of attributes to the database in one bulk call and returns an already completed
 * Completable.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

import java.util.List;

class InsertAttributesFunction implements Function<List, CompletableSource> {

    @Override
    public CompletableSource apply(List parsedAttributes) {
        // The insert runs as soon as apply is called, which happens when the upstream emits, not
        // when the returned Completable is subscribed.
        UserAttributesDbHelper.insertBulk(parsedAttributes);

        return Completable.complete();
    }
}
