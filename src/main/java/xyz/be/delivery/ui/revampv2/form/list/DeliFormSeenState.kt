/*
 * The seen state of the delivery form list, read from the delivery prefs: whether the list was
 * opened before, and the comma-joined keys of the process items already seen.
 */
package xyz.be.delivery.ui.revampv2.form.list

import xyz.be.core.data.sharedpreferences.DeliverySharedPref
import xyz.be.model.deliform.list.ProcessItem

class DeliFormSeenState(private val pref: DeliverySharedPref) {
    fun isEnabled(): Boolean = pref.isSoundEnabled()

    fun selectedIds(): String? = pref.getCourierName()
}

internal fun ProcessItem.seenItemKey(): String = deliveryFormDetailId.toString()
