/*
 * The booking screen's names for DeliverySharedPref flags that the preferences hold under other
 * names: the "new" badges of the SMS and bulky services ("newSMS", "newBulky"), the Delivery Plus
 * intro ("has_deliplus_intro"), the two-hour intro ("has_2hour_intro") and the pending new order
 * ("createNewOrder").
 */
package xyz.be.delivery.ui.main

import xyz.be.core.data.sharedpreferences.DeliverySharedPref

fun DeliverySharedPref.setUseSmsService(isNew: Boolean) {
    localOnly = isNew
}

fun DeliverySharedPref.setBulkyPackageUnread(isNew: Boolean) {
    isSplashShown = isNew
}

val DeliverySharedPref.isDeliPlusIntroShown: Boolean get() = cameraAllowed

val DeliverySharedPref.isIntroDialogShown: Boolean get() = isPromoApplied()

fun DeliverySharedPref.hasPendingChanges(): Boolean = isNotificationEnabled()
