/*
 * Builds Request objects for the toolkit's endpoints and sends them over HttpURLConnection, giving
 * each result as an RxJava Observable. doRequest defers to perform, which resolves the URL through
 * buildUrl, sets the method and headers, writes a multipart or JSON body, then reads the status,
 * headers and body into a RequestResponse. A file download is written straight to disk and its
 * path becomes the body. Once the connection is open it is disconnected at the end, whether the
 * call succeeds or throws.
 */
package com.instabug.library.network;

import android.content.Context;

import com.instabug.library.settings.SettingsManager;
import com.instabug.library.user.UserIdentity;
import com.instabug.library.util.FileUtils;
import com.instabug.library.util.InstabugSDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Builds the toolkit's requests and sends them over HTTP to the server whose address the
 * settings hold ({@link SettingsManager#getBaseUrl()}).
 */
public class NetworkManager implements INetworkManager {

    private static final String TAG = "NetworkManager";
    /**
     * Header name that carries the user's UUID on requests built from an endpoint by buildRequest.
     */
    private static final String UUID_HEADER = "uuid";
    /**
     * Used both to encode bodies and query parts and to decode text responses.
     */
    private static final String CHARSET = "UTF-8";

    public enum RequestType {
        NORMAL, FILE_DOWNLOAD, MULTI_PART
    }

    public Request buildRequest(Context context, Request.Endpoint endpoint, Request.RequestMethod method) {
        return buildRequest(context, endpoint, method, RequestType.NORMAL);
    }

    public Request buildRequest(Context context, Request.Endpoint endpoint, Request.RequestMethod method,
                                RequestType requestType) {
        // Adds the uuid header to every request from this overload and the one above;
        // buildRequestWithoutUUID and the URL overload add none.
        return new Request(endpoint, requestType).setRequestMethod(method)
                .addHeader(new Request.RequestParameter(UUID_HEADER, UserIdentity.getUserUuid()));
    }

    public Request buildRequest(Context context, String url, Request.RequestMethod method,
                                RequestType requestType) throws JSONException {
        // The full URL is used as given, because buildUrl skips the base address when the text
        // contains "://".
        return new Request(url, requestType).setRequestMethod(method);
    }

    public Request buildRequestWithoutUUID(Context context, Request.Endpoint endpoint, Request.RequestMethod method) {
        return new Request(endpoint, RequestType.NORMAL).setRequestMethod(method);
    }

    @Override
    public Observable<RequestResponse> doRequest(final Request request) {
        // fromCallable defers the work: nothing is sent until the Observable is subscribed, each
        // subscription sends the request again, and an exception reaches the subscriber as an
        // error.
        return Observable.fromCallable(new Callable<RequestResponse>() {
            @Override
            public RequestResponse call() throws Exception {
                return perform(request);
            }
        });
    }

    private RequestResponse perform(Request request) throws IOException, JSONException {
        URL url = new URL(buildUrl(request));
        InstabugSDKLogger.v(TAG, "Request: " + request.getRequestMethod() + " " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // The enum name is upper-cased, so Get becomes GET.
            connection.setRequestMethod(request.getRequestMethod().name().toUpperCase(Locale.US));
            for (Request.RequestParameter header : request.getHeaders()) {
                // Headers with a null value are skipped rather than sent as "null".
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            // A multipart request without a file falls through to the JSON branch like any other
            // non-GET request.
            if (request.getRequestType() == RequestType.MULTI_PART && request.getFileToUpload() != null) {
                writeMultiPart(connection, request);
            } else if (request.getRequestMethod() != Request.RequestMethod.Get) {
                JSONObject body = new JSONObject();
                // Body parameters are put after the parameters, so on a shared key the body
                // parameter's value wins.
                putAll(body, request.getParameters());
                putAll(body, request.getBodyParameters());
                byte[] bytes = body.toString().getBytes(CHARSET);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            RequestResponse response = new RequestResponse();
            int code = connection.getResponseCode();
            response.setResponseCode(code);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped; for
                // a header sent more than once only its first value is kept.
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    response.getHeaders().put(header.getKey(), header.getValue().get(0));
                }
            }
            // Codes from 400 up are read from the error stream, which can be null, so a failed
            // call may end with no body.
            InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try {
                    // Only a successful download with a target path goes to disk; a 404 on a
                    // download, for example, is read as text like any other response.
                    if (request.getRequestType() == RequestType.FILE_DOWNLOAD && code < 300
                            && request.getDownloadedFile() != null) {
                        File file = new File(request.getDownloadedFile());
                        OutputStream out = new FileOutputStream(file);
                        try {
                            FileUtils.copy(in, out);
                        } finally {
                            out.close();
                        }
                        // The body then holds the file path, not the file's content.
                        response.setResponseBody(file.getPath());
                    } else {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        FileUtils.copy(in, out);
                        response.setResponseBody(out.toString(CHARSET));
                    }
                } finally {
                    in.close();
                }
            }
            InstabugSDKLogger.v(TAG, "Response: " + response);
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String buildUrl(Request request) throws IOException {
        String url = request.getEndpoint();
        // An endpoint with no scheme is appended to the base URL, so a base "B" and endpoint
        // "/features" give "B/features"; with no base URL the call fails with IOException before
        // any connection is opened.
        if (!url.contains("://")) {
            String baseUrl = SettingsManager.getInstance().getBaseUrl();
            if (baseUrl == null) {
                throw new IOException("No server address is set");
            }
            url = baseUrl + url;
        }
        // Only GET requests carry parameters in the query; other methods send them in the body.
        if (request.getRequestMethod() == Request.RequestMethod.Get && !request.getParameters().isEmpty()) {
            StringBuilder query = new StringBuilder(url);
            // Parameters a=1 and b="x y" on a URL with no query give "?a=1&b=x+y", since
            // URLEncoder writes a space as "+".
            char separator = url.contains("?") ? '&' : '?';
            for (Request.RequestParameter parameter : request.getParameters()) {
                query.append(separator).append(URLEncoder.encode(parameter.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(parameter.getValue()), CHARSET));
                separator = '&';
            }
            url = query.toString();
        }
        return url;
    }

    /**
     * Sends the parameters as form fields and the file as the last part.
     */
    private static void writeMultiPart(HttpURLConnection connection, Request request) throws IOException {
        // The boundary is built from the current time in ms.
        String boundary = "----" + System.currentTimeMillis();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = connection.getOutputStream();
        try {
            // Each parameter becomes a text field whose value is joined as a string, so a null
            // value is sent as "null".
            for (Request.RequestParameter parameter : request.getParameters()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.getKey()
                        + "\"\r\n\r\n" + parameter.getValue() + "\r\n").getBytes(CHARSET));
            }
            Request.FileToUpload file = request.getFileToUpload();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getFilePartName()
                    + "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getFileType()
                    + "\r\n\r\n").getBytes(CHARSET));
            InputStream in = new FileInputStream(file.getFilePath());
            try {
                FileUtils.copy(in, out);
            } finally {
                in.close();
            }
            // The closing boundary ends with "--", marking the end of the last part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
        } finally {
            out.close();
        }
    }

    private static void putAll(JSONObject body, List<Request.RequestParameter> parameters) throws JSONException {
        for (Request.RequestParameter parameter : parameters) {
            // JSONObject.put with a null value removes the key, so parameters with null values are
            // left out of the JSON body.
            body.put(parameter.getKey(), parameter.getValue());
        }
    }
}
