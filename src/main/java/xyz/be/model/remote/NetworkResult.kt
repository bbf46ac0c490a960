/*
 * Models an outcome as a Success holding data or an Error holding an exception; covariance lets
 * Error stand for any result type.
 */
package xyz.be.model.remote

sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    data class Error(val exception: Exception) : NetworkResult<Nothing>()
}
