/*
 * Either Waiting with no payload, or Ready holding one GoodAttributeData value.
 */
package xyz.be.delivery.ui.main.revamp.addstopinfo

sealed interface GoodAttributeState {
    object Waiting : GoodAttributeState
    data class Ready(val data: GoodAttributeData) : GoodAttributeState
}
