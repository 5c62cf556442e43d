/*
 * Exposes the user attributes table as two Completables, one that clears it and one that inserts a
 * list; ClearAndInsertFunction runs them in sequence.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.base.BaseComponent;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class UserAttributesCache extends BaseComponent {

    /**
     * Clears the user attributes DB table
     */
    public Completable clearCache() {
        return Completable.create(new ClearAttributesOnSubscribe());
    }

    /**
     * Inserts the given attributes
     */
    public Completable insertAttributes(List attributes) {
        // Wrapping the list in Observable.just delays the bulk insert until subscription, because
        // InsertAttributesFunction writes as soon as it is applied.
        return Observable.just(attributes)
                .flatMapCompletable(new InsertAttributesFunction());
    }
}
