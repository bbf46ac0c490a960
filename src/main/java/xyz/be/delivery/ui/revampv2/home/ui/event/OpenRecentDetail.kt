/*
 * A PadHomeEvent that opens the history details of a recent or active order.
 */
package xyz.be.delivery.ui.revampv2.home.ui.event

import xyz.be.delivery.ui.manage.model.ActiveOrder

data class OpenRecentDetail(val order: ActiveOrder) : PadHomeEvent()
