/*
 * Outcome of a repository call: Success carries the value, Error the exception that ended the
 * call.
 */
package xyz.be.utils

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error<out T>(val throwable: Throwable) : Result<T>()

    companion object {
        fun <T> success(data: T): Result<T> = Success(data)
        fun <T> error(throwable: Throwable): Result<T> = Error(throwable)
    }
}
