/*
 * A PadHomeEvent with no fields; a when branch matches it by identity.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object MarkInitIntrip: PadHomeEvent()
