/*
 * Reads a nested JSON object of an error body: the block builds a value from it, and a missing or
 * non-object entry gives null.
 */
package xyz.be.delivery.ui.main

import org.json.JSONObject

inline fun <T> JSONObject.getObjectOrNull(name: String, block: (JSONObject) -> T): T? =
    optJSONObject(name)?.let(block)
