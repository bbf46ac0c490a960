/*
 * Writes a map as JSON object text for the tracking metadata.
 */
package vn.weldalia.sdk.analytic.utils;

import java.util.Map;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJsonString(Map map) {
        return new JSONObject(map).toString();
    }
}
