/*
 * Wraps one nullable flag, so callers must treat null separately from false.
 */
package xyz.be.data.remote.dto

data class CancelResponse(
    val needToReload: Boolean?
)
