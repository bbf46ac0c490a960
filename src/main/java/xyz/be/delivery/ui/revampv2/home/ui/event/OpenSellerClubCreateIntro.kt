/*
 * A fieldless PadHomeEvent singleton, shared by every place that emits it.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenSellerClubCreateIntro: PadHomeEvent()
