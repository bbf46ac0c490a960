/*
 * Holds either nothing or a mutable map of special-service models keyed by type.
 */
package xyz.be.delivery.ui.main.revamp.giftcard.model

sealed class ListSpecialServiceStatus {
    object None : ListSpecialServiceStatus()

    data class Success(val data: Map<String, MutableList<SpecialServiceUIStatus>>) :
        ListSpecialServiceStatus()
}
