/*
 * Completable source that deletes stored user attributes through the cache manager when
 * subscribed, then signals completion.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

class ClearAttributesOnSubscribe implements CompletableOnSubscribe {

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // Passes 1, the same value that PrepareAttributesFunction sets as the attribute type.
        UserAttributeCacheManager.deleteAll(1);

        // Completion is signalled only after the delete returns; Completable.create sends an
        // exception thrown by the delete to onError instead.
        emitter.onComplete();
    }
}
