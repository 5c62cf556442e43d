/*
 * Filter that passes only status 200; other 2xx codes such as 204 are dropped along with every
 * non-2xx code.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Predicate;

import java.net.HttpURLConnection;

class IsOkResponsePredicate implements Predicate<RequestResponse> {

    @Override
    public boolean test(RequestResponse requestResponse) {
        return requestResponse.getResponseCode() == HttpURLConnection.HTTP_OK;
    }
}
