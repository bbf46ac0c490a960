/*
 * Three stateless outcomes, loading, success and fail, with no payload.
 */
package xyz.be.delivery.ui.padconfig.model

sealed interface TksForGift {
    object Loading : TksForGift
    object Success : TksForGift
    object Fail : TksForGift
}
