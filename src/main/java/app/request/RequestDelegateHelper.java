/*
 * Static start hook for a coil RequestDelegate that returns without acting on it.
 */
package app.request;

import coil.request.RequestDelegate;

public abstract class RequestDelegateHelper {
    public static void start(RequestDelegate requestDelegate) {
    }
}
