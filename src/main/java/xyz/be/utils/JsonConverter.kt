/*
 * Converts objects to JSON text and back; the app supplies the implementation.
 */
package xyz.be.utils

interface JsonConverter {
    fun <T> fromJson(json: String, clazz: Class<T>): T?
    fun toJson(obj: Any): String
}
