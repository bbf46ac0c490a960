/*
 * Sealed outcome of an operation: loading, success, exception error, or an error flag carrying
 * data.
 */
package xyz.be.model

sealed class Result<out T> {
    object Loading : Result<Nothing>()
    data class ErrorFlag<T>(val flag: Int, val data: T) : Result<T>()
    data class Success<out T : Any>(val data: T) : Result<T>()
    data class Error(val error: java.lang.Exception) : Result<Nothing>()
}
