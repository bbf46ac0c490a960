/*
 * Gives the tracking client a TLS 1.2 socket factory, or null when the platform cannot make one,
 * in which case connections keep the default factory.
 */
package vn.weldalia.sdk.analytic.network.tls;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import vn.weldalia.sdk.Logger;

public final class SSLSocketFactoryHelper {
    private SSLSocketFactoryHelper() {
    }

    public static SSLSocketFactory getSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            Logger.logError(e.toString());
            return null;
        }
    }
}
