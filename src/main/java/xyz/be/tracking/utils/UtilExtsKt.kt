/*
 * Copies every map entry into a JSONObject and returns its serialized text.
 */
package xyz.be.tracking.utils

import org.json.JSONObject

internal fun Map<String, *>.mapToJsonString(): String =
    JSONObject().let { json ->
        this.forEach {
            json.put(it.key, it.value)
        }
        json.toString()
    }
