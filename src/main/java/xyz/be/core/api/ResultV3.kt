/*
 * Flow states: Loading, an Error with optional cause, or Success with data.
 */
package xyz.be.core.api

sealed interface ResultV3<out T> {
    object Loading : ResultV3<Nothing>
    data class Error(val exception: Throwable?) : ResultV3<Nothing>
    data class Success<out T>(val data: T) : ResultV3<T>
}
