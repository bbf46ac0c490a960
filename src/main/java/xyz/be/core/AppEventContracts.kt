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
    this.listeners.filterIsInstance<TransportTripChangeStatusListener>().publish(Unit)
}

/**
 * The TripDriverLocation is passed through as is, so every listener receives the same instance.
 */
fun AppEventCenter.notifyTransportTripDriverLocation(driverLocation: TripDriverLocation) {
    this.listeners.filterIsInstance<TransportTripDriverLocationListener>().publish(driverLocation)
}

fun AppEventCenter.notifyTransportTripEnd() {
    this.listeners.filterIsInstance<TransportTripEndListener>().publish(Unit)
}

fun AppEventCenter.notifyTransportTripNoDriver(tripNoDriverInfo: TripNoDriverInfo) {
    this.listeners.filterIsInstance<TransportTripNoDriverListener>().publish(tripNoDriverInfo)
}

fun AppEventCenter.notifyTransportTripRedispatch() {
    this.listeners.filterIsInstance<TransportTripRedispatchListener>().publish(Unit)
}

/**
 * The two strings are wrapped in one new TripRejectInfo per call, and all listeners of that
 * publish share it.
 */
fun AppEventCenter.notifyTransportTripRejectByDriver(title: String, message: String) {
    this.listeners.filterIsInstance<TransportTripRejectByDriverListener>().publish(TripRejectInfo(title, message))
}

fun AppEventCenter.notifyUpdateInvoiceSuccess() {
    this.listeners.filterIsInstance<UpdateInvoiceSuccessListener>().publish(Unit)
}

fun AppEventCenter.notifyUserProfileUpdate() {
    this.listeners.filterIsInstance<UserProfileUpdateListener>().publish(Unit)
}

fun AppEventCenter.notifyBeCleanSharingMaidDialog(data: BeCleanSharingMaidDialogModel) {
    this.listeners.filterIsInstance<BeCleanSharingMaidDialogListener>().publish(data)
}

fun AppEventCenter.notifyCancelClosed() {
    this.listeners.filterIsInstance<CancelClosedListener>().publish(Unit)
}

/**
 * The count is sent as given; zero and negative values are not filtered here.
 */
fun AppEventCenter.notifyCartCountItem(cartCount: Int) {
    this.listeners.filterIsInstance<CartCountItemListener>().publish(cartCount)
}

fun AppEventCenter.notifyChangedPaymentMethod() {
    this.listeners.filterIsInstance<ChangedPaymentMethodListener>().publish(Unit)
}

fun AppEventCenter.notifyCloseCancelDelivery() {
    this.listeners.filterIsInstance<CloseCancelDeliveryListener>().publish(Unit)
}

fun AppEventCenter.notifyCloseLocationGuideline() {
    this.listeners.filterIsInstance<CloseLocationGuidelineListener>().publish(Unit)
}

fun AppEventCenter.notifyCreateBeOneOrder() {
    this.listeners.filterIsInstance<CreateBeOneOrderListener>().publish(Unit)
}

fun AppEventCenter.notifyCreateInvoiceSuccess() {
    this.listeners.filterIsInstance<CreateInvoiceSuccessListener>().publish(Unit)
}

fun AppEventCenter.notifyCreateSubscriptionOrder() {
    this.listeners.filterIsInstance<CreateSubscriptionOrderListener>().publish(Unit)
}

fun AppEventCenter.notifyDynamicBookingBookTripSuccess() {
    this.listeners.filterIsInstance<DynamicBookingBookTripSuccessListener>().publish(Unit)
}

fun AppEventCenter.notifyDynamicBookingUpdateInputInfo() {
    this.listeners.filterIsInstance<DynamicBookingUpdateInputInfoListener>().publish(Unit)
}

/** A dynamic-booking trip was created: the booking screens close. */
fun AppEventCenter.postTripCreated() = notifyDynamicBookingBookTripSuccess()

/** The fare screen was left without booking: the input form restores its components. */
fun AppEventCenter.postBookingClosed() = notifyDynamicBookingUpdateInputInfo()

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
    this.listeners.filterIsInstance<FetchRatingEventListener>().publish(RatingInfo(engagementId, ratingValue, isPostTripRating))
}

fun AppEventCenter.notifyInTripInvoiceRideEnd() {
    this.listeners.filterIsInstance<InTripInvoiceRideEndListener>().publish(Unit)
}

fun AppEventCenter.notifyNewChatMessage() {
    this.listeners.filterIsInstance<NewChatMessageListener>().publish(Unit)
}

fun AppEventCenter.notifyPadEWalletPaymentSuccess() {
    this.listeners.filterIsInstance<PadEWalletPaymentSuccessListener>().publish(Unit)
}

fun AppEventCenter.notifyRatingClosed() {
    this.listeners.filterIsInstance<RatingClosedListener>().publish(Unit)
}

fun AppEventCenter.notifyReceiveNotification() {
    this.listeners.filterIsInstance<ReceiveNotificationListener>().publish(Unit)
}

fun AppEventCenter.notifyRefreshPresetMessage() {
    this.listeners.filterIsInstance<RefreshPresetMessageListener>().publish(Unit)
}

/**
 * notifyReceiveNotification sends only Unit, but this event carries the new count to its
 * listeners.
 */
fun AppEventCenter.notifyReloadNotificationCount(notificationCount: Int) {
    this.listeners.filterIsInstance<ReloadNotificationCountListener>().publish(notificationCount)
}

fun AppEventCenter.notifyReloadProfile() {
    this.listeners.filterIsInstance<ReloadProfileListener>().publish(Unit)
}

fun AppEventCenter.notifySelectSubscription(subscriptionInfo: SubscriptionInfo) {
    this.listeners.filterIsInstance<SelectSubscriptionListener>().publish(subscriptionInfo)
}

fun AppEventCenter.notifyServiceChangeCity(city: CityInfo) {
    this.listeners.filterIsInstance<ServiceChangeCityListener>().publish(city)
}

fun AppEventCenter.notifyTransportEWalletPaymentSuccess() {
    this.listeners.filterIsInstance<TransportEWalletPaymentSuccessListener>().publish(Unit)
}

fun AppEventCenter.notifyTransportSelectPromotion(data: TransportSelectPromotionInfo) {
    this.listeners.filterIsInstance<TransportSelectPromotionListener>().publish(data)
}

/**
 * As with every event here, publish is still called when no listener matches, with an empty list.
 */
fun AppEventCenter.notifyTriggerLiveActivityInfo(data: LiveActivityTriggerInfo) {
    this.listeners.filterIsInstance<TriggerLiveActivityInfoListener>().publish(data)
}
