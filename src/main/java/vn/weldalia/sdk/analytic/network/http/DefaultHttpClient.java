/*
 * Implements HttpClient over HttpsURLConnection, with each connection wrapped by Firebase
 * Performance Monitoring's instrument call. execute sends GET to a path that puts parameters in
 * the URL and everything else to a path that writes a request body. Both paths set headers,
 * timeouts and an optional custom SSL socket factory before the connection opens. They return an
 * HttpResponse that owns the still-open connection, or log any exception and return
 * HttpResponse.EMPTY.
 */
package vn.weldalia.sdk.analytic.network.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import vn.weldalia.sdk.Logger;
import vn.weldalia.sdk.analytic.network.tls.SSLSocketFactoryHelper;
import vn.weldalia.sdk.analytic.utils.Charsets;

public class DefaultHttpClient implements HttpClient {
    private final SSLSocketFactory sslSocketFactory;

    public static abstract class Factory {
        public static HttpClient create() {
            return new DefaultHttpClient();
        }
    }

    DefaultHttpClient() {
        // May be null, in which case connections keep the platform's default socket factory.
        sslSocketFactory = SSLSocketFactoryHelper.getSocketFactory();
    }

    private void applySslSocketFactory(HttpsURLConnection urlConnection) {
        if (sslSocketFactory != null) {
            urlConnection.setSSLSocketFactory(sslSocketFactory);
        }
    }

    private HttpResponse executeGet(HttpRequest request) {
        HttpsURLConnection connection = null;
        try {
            String method = request.getMethod().getName();
            String url = buildUrl(request);

            // instrument returns Object, hence the cast; a connection that is not an
            // HttpsURLConnection fails the next cast and ends in the catch.
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());

            connection = (HttpsURLConnection) urlConnection;
            setHeaders(connection, request.getHeaders());
            applySslSocketFactory(connection);
            connection.setRequestMethod(method);
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setDoInput(true);

            connection.connect();

            // getResponseCode does not throw for 4xx or 5xx statuses, so those return as ordinary
            // responses that isSuccessful rejects.
            int statusCode = connection.getResponseCode();
            String message = connection.getResponseMessage();
            String contentType = connection.getContentType();

            // The caller owns the open connection and must close the response to disconnect it.
            return new HttpResponse(statusCode, message, contentType, connection);
        } catch (Exception e) {
            Logger.logError(e.toString());
            if (connection != null) {
                connection.disconnect();
            }
            return HttpResponse.EMPTY;
        }
    }

    private HttpResponse executePost(HttpRequest request) {
        HttpsURLConnection connection = null;
        try {
            Map<String, String> headers = request.getHeaders();

            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(request.getUrl()).openConnection());

            connection = (HttpsURLConnection) urlConnection;
            applySslSocketFactory(connection);
            setHeaders(connection, headers);
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setDoInput(true);
            // No request method is set on this path; with output enabled, HttpURLConnection turns
            // its default GET into POST when the body is written.
            connection.setDoOutput(true);

            // The form branch runs only when the Content-Type header names this type;
            // otherwise the RequestBody's bytes are sent, and a null body throws into the catch.
            if (isFormEncoded(headers)) {
                String query = request.buildQuery();
                byte[] bytes = query.getBytes(Charsets.UTF8);
                writeBody(connection, bytes);
            } else {
                RequestBody body = request.getBody();
                byte[] bytes = body.toBytes();
                writeBody(connection, bytes);
            }

            // getOutputStream in writeBody has already opened the connection, so headers and
            // timeouts must be set before it and this call changes nothing.
            connection.connect();

            return new HttpResponse(
                    connection.getResponseCode(),
                    connection.getResponseMessage(),
                    connection.getContentType(),
                    connection
            );
        } catch (Exception e) {
            Logger.logError(e.toString());
            if (connection != null) {
                connection.disconnect();
            }
            return HttpResponse.EMPTY;
        }
    }

    private String buildUrl(HttpRequest request) {
        String url = request.getUrl();
        String query = request.buildQuery();
        StringBuilder sb = new StringBuilder(url);
        // A URL without '?' and with no parameters ends up with a bare trailing '?'.
        if (!url.contains("?")) {
            sb.append('?');
        } else if (!query.isEmpty() && !url.endsWith("?") && !url.endsWith("&")) {
            sb.append('&');
        }
        sb.append(query);
        return sb.toString();
    }

    private void writeBody(HttpsURLConnection connection, byte[] bytes) throws IOException {
        OutputStream os = connection.getOutputStream();
        os.write(bytes);
        os.flush();
        os.close();
    }

    private boolean isFormEncoded(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null
                    && entry.getValue().contains("application/x-www-form-urlencoded")) {
                return true;
            }
        }
        return false;
    }

    private void setHeaders(HttpsURLConnection connection, Map<String, String> headers) {
        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String name = entry.getKey();
            String value = entry.getValue();
            connection.setRequestProperty(name, value);
        }
    }

    @Override
    public HttpResponse execute(HttpRequest request) {
        // Any method other than GET, including null, takes the body-writing path.
        if (request.getMethod() == HttpMethod.GET) {
            return executeGet(request);
        } else {
            return executePost(request);
        }
    }
}
