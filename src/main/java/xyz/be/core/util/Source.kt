/*
 * Lists address sources; asString lowercases the constant name, so SAVED_ADDRESS becomes
 * saved_address.
 */
package xyz.be.core.util

enum class Source {
    SAVED_ADDRESS, AUTO_COMPLETE, SUGGESTION;

    fun asString(): String {
        return name.lowercase()
    }
}
