/*
 * Either None, or Ready holding two limits plus CheckNewOrder.Data.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

sealed class CreateNewOrder {
    object None: CreateNewOrder()
    class Ready(val limit: Int, val statusLimit: Int, val data: CheckNewOrder.Data): CreateNewOrder()
}
