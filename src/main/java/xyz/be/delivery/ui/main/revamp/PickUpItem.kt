/*
 * Contract for views that show a pickup point from a nullable request and a state.
 */
package xyz.be.delivery.ui.main.revamp

import xyz.be.delivery.PickUpState
import xyz.be.model.DeliveryRequest

interface PickUpItem{
    fun bind(data: DeliveryRequest?, state: PickUpState)
}
