/*
 * Whether an active order is already in its trip: a driver has taken it, so it has an engagement.
 */
package xyz.be.delivery.ui.revampv2.home

import xyz.be.core.util.orZero
import xyz.be.delivery.ui.manage.model.ActiveOrder

internal val ActiveOrder.isInTrip: Boolean
    get() = engagementId.orZero() > 0
