/*
 * Side-effect step that reads one header from a network response and saves it through the sync
 * service, so the next request built by buildRequest sends it back.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Consumer;

import strings.StringLookup;

class StoreHeaderConsumer implements Consumer<RequestResponse> {

    private final UserAttributesSyncService service;

    public StoreHeaderConsumer(UserAttributesSyncService service) {
        this.service = service;
    }


    @Override
    public void accept(RequestResponse response) {
        String header =
                response.getHeaders().get(StringLookup.get(7002));

        service.setStoredHeader(header);
    }
}
