/*
 * A PadHomeEvent object carrying nothing; every reference is the same instance.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

object OpenSearch: PadHomeEvent()
