/*
 * A PadHomeEvent reporting the service block entry the user selected.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

import xyz.be.delivery.ui.revampv2.home.ui.model.ServiceModel

data class ServiceSelected(val item: ServiceModel) : PadHomeEvent()
