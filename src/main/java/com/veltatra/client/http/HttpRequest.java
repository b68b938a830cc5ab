/*
 * Holds one request's settings for HttpClient. The URL, method and timeout are fixed at
 * construction; the rest are set afterwards.
 */
package com.veltatra.client.http;

/**
 * One request: method 0 is GET, 1 is POST. With a save path the body is streamed to that file.
 */
public class HttpRequest {

    final String url;
    final int method;
    /**
     * One value in milliseconds, used for both the connect and the read timeout.
     */
    final int timeoutMs;
    String contentType;
    String body;
    /**
     * When set, HttpClient writes the body to this path and treats any status other than 200 as an
     * error.
     */
    String savePath;

    public HttpRequest(String url, int method) {
        // Uses ten seconds when no timeout is given.
        this(url, method, 10000);
    }

    public HttpRequest(String url, int method, int timeoutMs) {
        this.url = url;
        this.method = method;
        this.timeoutMs = timeoutMs;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
