/*
 * enqueue hands each request to a shared thread pool. There execute opens an HttpURLConnection,
 * writes any POST body, and then either reads the whole body into memory or streams it to the save
 * path. The outcome, success or failure, becomes one callback that runs inside SafeRunnable,
 * either posted to the given Handler or run directly on the worker thread. Exactly one of the two
 * listeners is called for each request.
 */
package com.veltatra.client.http;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on background threads. A plain request answers with an HttpResponse whatever its
 * status; a request with a save path streams its body to that file and answers with the byte
 * count, and an HTTP failure there is an error. With a Handler the callbacks run on it.
 */
public final class HttpClient {

    /**
     * A cached pool creates threads as needed and reuses idle ones, so requests run side by side
     * and none waits for another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpClient() {
    }

    public static <T> void enqueue(HttpRequest request, ResponseListener<T> listener, ErrorListener errorListener) {
        enqueue(request, listener, errorListener, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> void enqueue(final HttpRequest request, final ResponseListener<T> listener,
                                   final ErrorListener errorListener, final Handler handler) {
        EXECUTOR.execute(() -> {
            Runnable callback;
            try {
                // The result is an HttpResponse for a plain request and a Long for a download. The
                // cast to T is unchecked, so a mismatched listener type fails inside the callback,
                // where SafeRunnable logs it.
                final Object result = execute(request);
                callback = () -> listener.onResponse((T) result);
            } catch (final Throwable e) {
                callback = () -> errorListener.onError(e);
            }
            // Without a Handler, both listeners run on the pool thread, so they must not touch
            // views.
            if (handler != null) {
                handler.post(new SafeRunnable(callback));
            } else {
                new SafeRunnable(callback).run();
            }
        });
    }

    private static Object execute(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(request.timeoutMs);
            connection.setReadTimeout(request.timeoutMs);
            // Any method other than 1 is sent with the connection's default method, GET, and no
            // body.
            if (request.method == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                if (request.contentType != null) {
                    connection.setRequestProperty("Content-Type", request.contentType);
                }
                // The stream is opened and closed even when the body is null, so the POST goes out
                // with an empty body.
                try (OutputStream out = connection.getOutputStream()) {
                    if (request.body != null) {
                        out.write(request.body.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // getResponseCode sends the request if it has not gone yet and waits for the status. A
            // connect or read timeout throws an IOException from here or from the reads.
            int code = connection.getResponseCode();
            if (request.savePath == null) {
                // getInputStream throws for 4xx and 5xx statuses, so those read the error stream,
                // which may be null. For example, a 404 with no body gives an HttpResponse with
                // code 404 and zero bytes.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    copy(in, body);
                }
                return new HttpResponse(code, body.toByteArray());
            }
            // Downloads accept only 200, so even another 2xx such as 206 fails. Nothing is written
            // to the file in that case.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("download failed, code=" + code);
            }
            File file = new File(request.savePath);
            try (FileOutputStream out = new FileOutputStream(file)) {
                return copy(connection.getInputStream(), out);
            } catch (IOException e) {
                // Deleting the partly written file means a failed download leaves no truncated
                // file at the save path.
                file.delete();
                throw e;
            }
        } finally {
            // disconnect runs on every path, including those that throw.
            connection.disconnect();
        }
    }

    private static long copy(InputStream in, OutputStream out) throws IOException {
        // Closes the input it is given but leaves the output open for its owner. The returned
        // total is the byte count a download reports; for example, a 20000-byte body is read in
        // chunks of at most 8192 and returns 20000.
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        }
    }
}
