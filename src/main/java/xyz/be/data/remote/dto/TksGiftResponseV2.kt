/*
 * Wraps one optional TksGiftDTO as the theme of a gift response.
 */
package xyz.be.data.remote.dto

data class TksGiftResponseV2(
    val theme: TksGiftDTO?,
)
