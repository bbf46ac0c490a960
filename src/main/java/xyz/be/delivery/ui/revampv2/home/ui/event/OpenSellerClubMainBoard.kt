/*
 * A PadHomeEvent object without parameters; equality is plain reference identity.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenSellerClubMainBoard: PadHomeEvent()
