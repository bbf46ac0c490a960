/*
 * Abstract source of bytes written as a request body; EventRequestBody implements it.
 */
package vn.weldalia.sdk.analytic.network.http;

public abstract class RequestBody {
    public abstract byte[] toBytes();
}
