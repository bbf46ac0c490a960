/*
 * One-call contract turning an HttpRequest into an HttpResponse; DefaultHttpClient implements it.
 */
package vn.weldalia.sdk.analytic.network.http;

public interface HttpClient {
    HttpResponse execute(HttpRequest request);
}
