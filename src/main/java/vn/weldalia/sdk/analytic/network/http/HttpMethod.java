/*
 * HTTP methods a request can use, each with the name written on the wire.
 */
package vn.weldalia.sdk.analytic.network.http;

public enum HttpMethod {
    GET("GET"),
    POST("POST");

    private final String name;

    HttpMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
