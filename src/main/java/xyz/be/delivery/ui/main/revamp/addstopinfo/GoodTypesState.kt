/*
 * Either Empty, or Data mapping each SubmitKey to an untyped list of items.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.delivery.SubmitKey

sealed interface GoodTypesState {
    object Empty : GoodTypesState
    data class Data(val data: Map<SubmitKey, List<Any>>) : GoodTypesState {
        val goodTypes: Map<SubmitKey, List<Any>> get() = data
        fun goodTypes() = data
    }
}
