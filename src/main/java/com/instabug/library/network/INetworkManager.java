/*
 * Sends a request and gives back its response as an Observable.
 */
package com.instabug.library.network;

import io.reactivex.Observable;

public interface INetworkManager {

    Observable<RequestResponse> doRequest(Request request);
}
