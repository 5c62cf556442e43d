/*
 * Filter that passes only responses with a status code below 400, so 2xx and 3xx pass while 4xx
 * and 5xx are dropped.
 */
package com.instabug.library.network.userattributes;

import com.instabug.library.network.RequestResponse;

import io.reactivex.functions.Predicate;

import java.net.HttpURLConnection;

class IsNotClientErrorPredicate implements Predicate<RequestResponse> {

    @Override
    public boolean test(RequestResponse requestResponse) {
        return requestResponse.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST;
    }
}
