/*
 * Home event with no data, kept as a single shared object.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object SwapInput : PadHomeEvent()
