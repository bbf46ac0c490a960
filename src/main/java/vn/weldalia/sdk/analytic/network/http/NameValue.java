/*
 * Empty abstract type for request parameters iterated by HttpRequest.buildQuery.
 */
package vn.weldalia.sdk.analytic.network.http;

public abstract class NameValue {
}
