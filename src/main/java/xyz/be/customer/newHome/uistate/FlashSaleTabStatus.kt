/*
 * Loading state of the flash-sale tab: in progress, finished, or failed.
 */
package xyz.be.customer.newHome.uistate

enum class FlashSaleTabStatus {
    LOADING, LOADED, LOAD_FAILED
}
