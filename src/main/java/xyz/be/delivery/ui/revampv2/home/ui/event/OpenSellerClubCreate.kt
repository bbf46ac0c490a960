/*
 * A PadHomeEvent declared as an object, so it holds no state.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenSellerClubCreate: PadHomeEvent()
