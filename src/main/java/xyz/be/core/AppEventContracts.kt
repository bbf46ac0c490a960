/*
 * Defines one AppEventCenter extension per app event; each picks the listeners of one listener
 * type and publishes a single payload to them. Events without data send Unit, and the others pass
 * the given value or wrap their arguments in a small info object. Selection uses filterIsInstance,
 * which copies the matching listeners at call time, so a listener added during publishing misses
 * that event, and a listener that implements several listener interfaces receives each matching
 * event. What publish does with the list and the payload is decided by AppEventCenter.
 */
@file:JvmName("AppEventContracts")

package xyz.be.core

import xyz.be.common.AppEventCenter

/**
 * The payload is Unit, so listeners learn only that the status changed, not what the new status
 * is.
 */
fun AppEventCenter.notifyTransportTripChangeStatus() {
    publish(this.listeners.filterIsInstance<TransportTripChangeStatusListener>(), Unit)
}

/**
 * The TripDriverLocation is passed through as is, so every listener receives the same instance.
 */
fun AppEventCenter.notifyTransportTripDriverLocation(driverLocation: TripDriverLocation) {
    publish(this.listeners.filterIsInstance<TransportTripDriverLocationListener>(), driverLocation)
}

fun AppEventCenter.notifyTransportTripEnd() {
    publish(this.listeners.filterIsInstance<TransportTripEndListener>(), Unit)
}

fun AppEventCenter.notifyTransportTripNoDriver(tripNoDriverInfo: TripNoDriverInfo) {
    publish(this.listeners.filterIsInstance<TransportTripNoDriverListener>(), tripNoDriverInfo)
}

fun AppEventCenter.notifyTransportTripRedispatch() {
    publish(this.listeners.filterIsInstance<TransportTripRedispatchListener>(), Unit)
}

/**
 * The two strings are wrapped in one new TripRejectInfo per call, and all listeners of that
 * publish share it.
 */
fun AppEventCenter.notifyTransportTripRejectByDriver(title: String, message: String) {
    publish(
        this.listeners.filterIsInstance<TransportTripRejectByDriverListener>(),
        TripRejectInfo(title, message)
    )
}

fun AppEventCenter.notifyUpdateInvoiceSuccess() {
    publish(this.listeners.filterIsInstance<UpdateInvoiceSuccessListener>(), Unit)
}

fun AppEventCenter.notifyUserProfileUpdate() {
    publish(this.listeners.filterIsInstance<UserProfileUpdateListener>(), Unit)
}

fun AppEventCenter.notifyBeCleanSharingMaidDialog(data: BeCleanSharingMaidDialogModel) {
    publish(this.listeners.filterIsInstance<BeCleanSharingMaidDialogListener>(), data)
}

fun AppEventCenter.notifyCancelClosed() {
    publish(this.listeners.filterIsInstance<CancelClosedListener>(), Unit)
}

/**
 * The count is sent as given; zero and negative values are not filtered here.
 */
fun AppEventCenter.notifyCartCountItem(cartCount: Int) {
    publish(this.listeners.filterIsInstance<CartCountItemListener>(), cartCount)
}

fun AppEventCenter.notifyChangedPaymentMethod() {
    publish(this.listeners.filterIsInstance<ChangedPaymentMethodListener>(), Unit)
}

fun AppEventCenter.notifyCloseCancelDelivery() {
    publish(this.listeners.filterIsInstance<CloseCancelDeliveryListener>(), Unit)
}

fun AppEventCenter.notifyCloseLocationGuideline() {
    publish(this.listeners.filterIsInstance<CloseLocationGuidelineListener>(), Unit)
}

fun AppEventCenter.notifyCreateBeOneOrder() {
    publish(this.listeners.filterIsInstance<CreateBeOneOrderListener>(), Unit)
}

fun AppEventCenter.notifyCreateInvoiceSuccess() {
    publish(this.listeners.filterIsInstance<CreateInvoiceSuccessListener>(), Unit)
}

fun AppEventCenter.notifyCreateSubscriptionOrder() {
    publish(this.listeners.filterIsInstance<CreateSubscriptionOrderListener>(), Unit)
}

fun AppEventCenter.notifyDynamicBookingBookTripSuccess() {
    publish(this.listeners.filterIsInstance<DynamicBookingBookTripSuccessListener>(), Unit)
}

fun AppEventCenter.notifyDynamicBookingUpdateInputInfo() {
    publish(this.listeners.filterIsInstance<DynamicBookingUpdateInputInfoListener>(), Unit)
}

/**
 * With only defaults this sends a null engagementId, a rating of 0 and post-trip true. ratingValue
 * is nullable but defaults to 0, so a missing rating reaches listeners only when null is passed
 * explicitly.
 */
fun AppEventCenter.notifyFetchRatingEvent(
    engagementId: String? = null,
    ratingValue: Int? = 0,
    isPostTripRating: Boolean = true,
) {
    // For example, notifyFetchRatingEvent("x") publishes RatingInfo("x", 0, true).
    publish(
        this.listeners.filterIsInstance<FetchRatingEventListener>(),
        RatingInfo(engagementId, ratingValue, isPostTripRating)
    )
}

fun AppEventCenter.notifyInTripInvoiceRideEnd() {
    publish(this.listeners.filterIsInstance<InTripInvoiceRideEndListener>(), Unit)
}

fun AppEventCenter.notifyNewChatMessage() {
    publish(this.listeners.filterIsInstance<NewChatMessageListener>(), Unit)
}

fun AppEventCenter.notifyPadEWalletPaymentSuccess() {
    publish(this.listeners.filterIsInstance<PadEWalletPaymentSuccessListener>(), Unit)
}

fun AppEventCenter.notifyRatingClosed() {
    publish(this.listeners.filterIsInstance<RatingClosedListener>(), Unit)
}

fun AppEventCenter.notifyReceiveNotification() {
    publish(this.listeners.filterIsInstance<ReceiveNotificationListener>(), Unit)
}

fun AppEventCenter.notifyRefreshPresetMessage() {
    publish(this.listeners.filterIsInstance<RefreshPresetMessageListener>(), Unit)
}

/**
 * notifyReceiveNotification sends only Unit, but this event carries the new count to its
 * listeners.
 */
fun AppEventCenter.notifyReloadNotificationCount(notificationCount: Int) {
    publish(this.listeners.filterIsInstance<ReloadNotificationCountListener>(), notificationCount)
}

fun AppEventCenter.notifyReloadProfile() {
    publish(this.listeners.filterIsInstance<ReloadProfileListener>(), Unit)
}

fun AppEventCenter.notifySelectSubscription(subscriptionInfo: SubscriptionInfo) {
    publish(this.listeners.filterIsInstance<SelectSubscriptionListener>(), subscriptionInfo)
}

fun AppEventCenter.notifyServiceChangeCity(city: CityInfo) {
    publish(this.listeners.filterIsInstance<ServiceChangeCityListener>(), city)
}

fun AppEventCenter.notifyTransportEWalletPaymentSuccess() {
    publish(this.listeners.filterIsInstance<TransportEWalletPaymentSuccessListener>(), Unit)
}

fun AppEventCenter.notifyTransportSelectPromotion(data: TransportSelectPromotionInfo) {
    publish(this.listeners.filterIsInstance<TransportSelectPromotionListener>(), data)
}

/**
 * As with every event here, publish is still called when no listener matches, with an empty list.
 */
fun AppEventCenter.notifyTriggerLiveActivityInfo(data: LiveActivityTriggerInfo) {
    publish(this.listeners.filterIsInstance<TriggerLiveActivityInfoListener>(), data)
}
