/*
 * Runs GET and POST requests on a cached thread pool and hands the response body to a callback on
 * the main thread. request opens the connection and writes an optional JSON body. It reads the
 * body only for 2xx responses and reports null for any other status or an IOException.
 */
package com.belravel.common.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Plain HTTP off the main thread; answers come back on the main thread. */
public class Http {

    public interface Callback {
        /** body is null when the request failed. */
        void onResult(String body);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, Callback callback) {
        request("GET", url, null, callback);
    }

    public static void post(String url, String json, Callback callback) {
        request("POST", url, json, callback);
    }

    private static void request(String method, String url, String json, Callback callback) {
        EXECUTOR.execute(() -> {
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                // Connecting and reading each wait at most 5 seconds. A timeout arrives as an
                // IOException, so the callback then gets null.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (json != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Integer division keeps only the status class. 204 / 100 is 2, so the body is
                // read, while 404 / 100 is 4 and leaves the body null.
                if (connection.getResponseCode() / 100 == 2) {
                    body = read(connection.getInputStream());
                }
                connection.disconnect();
            } catch (IOException e) {
                DLog.v("Http", method + " " + url + " failed: " + e);
            }
            // The lambda below needs an effectively final variable, which is why body is copied
            // here.
            String result = body;
            if (callback != null) {
                MAIN.post(() -> callback.onResult(result));
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
