/*
 * Stores query parameters as strings for UrlParamsBuilder, and its mutable map keeps them in
 * insertion order.
 */
package xyz.be.networking.utils

import xyz.be.networking.exception.BeNetworkException

internal class ParamsMap {

    val params = mutableMapOf<String, String>()
    private val hashParams = HashMap<String, String>()

    fun putInt(name: String, value: Int) {
        putString(name, value.toString())
    }

    fun putString(name: String, value: String) {
        if ("" == name) { throw BeNetworkException("[Be URL] Key can not be null") }
        // An empty value is dropped without error, and any earlier value for that name stays. A
        // repeated name overwrites its value but keeps its first position.
        if ("" == value) { return }
        params[name] = value
    }

}
