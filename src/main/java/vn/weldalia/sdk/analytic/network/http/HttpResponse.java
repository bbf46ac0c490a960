/*
 * Carries the status, message and content type of a reply plus the connection it came from, which
 * close disconnects. EMPTY, with status 0 and no connection, stands for a failed call.
 */
package vn.weldalia.sdk.analytic.network.http;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpResponse implements Closeable {
    public static final HttpResponse EMPTY = new HttpResponse(0, "", "", null);

    private final AtomicBoolean closed = new AtomicBoolean(false);
    private final int statusCode;
    private final String message;
    private final String contentType;
    private final HttpURLConnection connection;

    public HttpResponse(int statusCode, String message, String contentType,
                        HttpURLConnection connection) {
        this.statusCode = statusCode;
        this.message = message;
        this.contentType = contentType;
        this.connection = connection;
    }

    @Override
    public void close() {
        // compareAndSet lets only the first call, even across threads, reach disconnect; later
        // calls return at once.
        if (closed.compareAndSet(false, true)) {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isSuccessful() {
        // Accepts exactly 200 to 299, so 204 passes while 301 and EMPTY's 0 fail.
        return 200 <= statusCode && statusCode <= 299;
    }
}
