/*
 * Either Empty, or Data mapping each SubmitKey to an untyped list of items.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

import xyz.be.model.delivery.GoodsType
import xyz.be.model.delivery.SubmitKey

sealed interface GoodTypesState {
    object Empty : GoodTypesState
    data class Data(val data: Map<String, List<GoodsType>>) : GoodTypesState {
        val goodTypes: Map<String, List<GoodsType>> get() = data
        fun goodTypes() = data
    }
}
