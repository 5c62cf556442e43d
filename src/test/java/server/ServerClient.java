package server;

import com.instabug.library.settings.SettingsManager;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: puts what a test needs on the server stand-in, as any client would.
 */
public class ServerClient {

    /**
     * PUTs the body to the URL, with headers given as name, value, name, value...
     */
    public static void put(String url, String body, String... headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.close();
        if (connection.getResponseCode() != 200) {
            throw new IOException("PUT " + url + ": " + connection.getResponseCode());
        }
        connection.disconnect();
    }

    /**
     * PUTs the body to the path under the toolkit's base URL, for the toolkit to fetch there.
     */
    public static void seed(String path, JSONObject body) throws IOException {
        put(SettingsManager.getInstance().getBaseUrl() + path, body.toString());
    }
}
