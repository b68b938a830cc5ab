/*
 * Carries the status code and full body bytes of a plain HttpClient request, including error
 * statuses.
 */
package com.veltatra.client.http;

public class HttpResponse {

    private final int code;
    /**
     * From HttpClient this is never null: an empty body is a zero-length array.
     */
    private final byte[] body;

    HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public byte[] getBody() {
        return body;
    }
}
