/*
 * Holds everything needed to send one request: the endpoint path or URL, the request type, the
 * method, headers, query and body parameters, an optional file to upload and a path for a
 * downloaded file. Callers build it with chained add and set calls, and the sending code reads it
 * back through the getters. Nothing is checked or sent here; toString gives a short label for
 * logs.
 */
package com.instabug.library.network;

import java.util.ArrayList;
import java.util.List;

import static strings.StringLookup.lookup;

/**
 * One request to the toolkit's server: where it goes, how, and what it carries. Parameters go in
 * the query of a GET and in the JSON body otherwise; body parameters always go in the body.
 */
public class Request {

    /**
     * Each constant carries its path relative to the server. Some paths are joined from lookup()
     * results when the enum is first loaded, and some keep the literal ":feature_req_id" text,
     * which nothing in this class replaces.
     */
    public enum Endpoint {
        SEND_SESSION("/sessions"),
        APP_SETTINGS("/features"),
        MIGRATE_UUID("/migrate_uuid"),
        USER_ATTRIBUTES("/user_attributes"),
        SYNC_CHATS("/chats/sync"),
        CHAT_LOGS("/chats/" + lookup(3655) + "/logs"),
        SEND_MESSAGE("/chats/" + lookup(3660) + "/messages"),
        TRIGGER_CHAT("/chats"),
        PUSH_TOKEN("/push_token"),
        ADD_MESSAGE_ATTACHMENT("/chats/" + lookup(3672) + "/messages/" + lookup(3673) + "/attachments"),
        GET_FEATURES_REQUESTS("/feature_reqs"),
        ADD_NEW_FEATURE("/feature_reqs/new"),
        VOTE_FEATURE("/feature_reqs/:feature_req_id/like"),
        GET_FEATURE_TIMELINE("/feature_reqs/:feature_req_id/timeline"),
        ADD_COMMENT("/feature_reqs/:feature_req_id/comment"),
        REPORT_BUG("/bugs"),
        ADD_BUG_ATTACHMENT("/bugs/attachments");

        private final String path;

        Endpoint(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * The constant names are what toString prints, so the mixed casing shows up in request labels
     * as written.
     */
    public enum RequestMethod {
        Get, Post, put
    }

    /**
     * An immutable key and value pair used for headers, query parameters and body parameters
     * alike; the value may be any object, including null.
     */
    public static class RequestParameter {

        private final String key;
        private final Object value;

        public RequestParameter(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * A file sent as one part of a multi-part request.
     */
    public static class FileToUpload {

        private final String filePartName;
        private final String fileName;
        private final String filePath;
        private final String fileType;

        public FileToUpload(String filePartName, String fileName, String filePath, String fileType) {
            this.filePartName = filePartName;
            this.fileName = fileName;
            this.filePath = filePath;
            this.fileType = fileType;
        }

        public String getFilePartName() {
            return filePartName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileType() {
            return fileType;
        }
    }

    /**
     * Generic result hook: T is the success payload and K the failure type, chosen by each caller.
     */
    public interface Callbacks<T, K> {
        void onSucceeded(T response);

        void onFailed(K error);
    }

    /**
     * Not final, because setEndpoint can swap the path for a full URL after construction.
     */
    private String endpoint;
    private final NetworkManager.RequestType requestType;
    /**
     * Stays Get until setRequestMethod is called.
     */
    private RequestMethod requestMethod = RequestMethod.Get;
    /**
     * These are lists, not maps, so adding the same key twice keeps both entries in the order they
     * were added.
     */
    private final List<RequestParameter> headers = new ArrayList<>();
    private final List<RequestParameter> parameters = new ArrayList<>();
    private final List<RequestParameter> bodyParameters = new ArrayList<>();
    /**
     * Null unless a caller sets a path where a downloaded body should be written.
     */
    private String downloadedFile;
    private FileToUpload fileToUpload;

    /**
     * Uses the constant's stored path, so a request for REPORT_BUG starts with endpoint "/bugs".
     */
    public Request(Endpoint endpoint, NetworkManager.RequestType requestType) {
        this(endpoint.getPath(), requestType);
    }

    /**
     * @param endpoint a path on the toolkit's server, or a full URL
     */
    public Request(String endpoint, NetworkManager.RequestType requestType) {
        this.endpoint = endpoint;
        this.requestType = requestType;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public NetworkManager.RequestType getRequestType() {
        return requestType;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * Returns this for chaining, as do the add methods; setEndpoint and setFileToUpload return
     * nothing and cannot be chained.
     */
    public Request setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * Returns the live list, so anything a caller adds through it becomes part of the request.
     */
    public List<RequestParameter> getHeaders() {
        return headers;
    }

    public Request addHeader(RequestParameter header) {
        headers.add(header);
        return this;
    }

    public List<RequestParameter> getParameters() {
        return parameters;
    }

    public Request addParameter(String key, Object value) {
        parameters.add(new RequestParameter(key, value));
        return this;
    }

    public List<RequestParameter> getBodyParameters() {
        return bodyParameters;
    }

    public Request addRequestBodyParameter(String key, Object value) {
        bodyParameters.add(new RequestParameter(key, value));
        return this;
    }

    public FileToUpload getFileToUpload() {
        return fileToUpload;
    }

    public void setFileToUpload(FileToUpload fileToUpload) {
        this.fileToUpload = fileToUpload;
    }

    public String getDownloadedFile() {
        return downloadedFile;
    }

    public void setDownloadedFile(String path) {
        downloadedFile = path;
    }

    @Override
    public String toString() {
        // For example, a request for REPORT_BUG set to Post prints "Post /bugs".
        return requestMethod + " " + endpoint;
    }
}
