package com.instabug.library.model;

/**
 * What the last app-settings fetch left: its time to live and the header sent back with the next
 * fetch, so the server can tell that nothing changed.
 */
public class FeaturesCache {

    private final long ttl;
    private final String headerName;
    private final String headerValue;

    public FeaturesCache(long ttl, String headerName, String headerValue) {
        this.ttl = ttl;
        this.headerName = headerName;
        this.headerValue = headerValue;
    }

    public long getTtl() {
        return ttl;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getHeaderValue() {
        return headerValue;
    }
}
