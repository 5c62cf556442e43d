package com.instabug.library.network;

import java.util.Map;
import java.util.TreeMap;

/**
 * A server's answer: status, body (the text, or the written file's path for a download) and
 * headers, whose names match in any case.
 */
public class RequestResponse {

    private int responseCode;
    private Object responseBody;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Object getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(Object responseBody) {
        this.responseBody = responseBody;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        return "Response code: " + responseCode + ", body: " + responseBody;
    }
}
