/*
 * Receives the result of a backend call: success gets the response body, and onError gets the
 * failure.
 */
package xyz.be.be_call

interface BeCallAPICallback<T> {
    fun success(response: Any)
    fun onError(error: Exception)
}
