/*
 * Sends booking analytics events through the tracker returned by getTracker(1). Each call emits
 * two events with the same fields: one whose name includes a fragment chosen from serviceType, and
 * one with a fixed delivery-wide name. Nullable inputs become 0, 0.0 or an empty string, so every
 * map always holds every key. If getTracker(1) returns null, neither event is sent.
 */
package xyz.be.delivery.platform.tracking

import xyz.be.common.tracking.BeAppTracking

// ── booking_confirmed ─────────────────────────────────────────────────────────

fun BeAppTracking.trackBookingConfirmed(
  price: Int?,
  currency: String?,
  destinationA: String?,
  destinationB: String?,
  distance: Double?,
  contentType: Int?,
  paymentMethodType: String?,
  city: String?,
  orderId: String?,
  driverId: String,
  serviceType: Int,
) {
  // Maps serviceType to the name fragment: 1 gives "af_2_booking_confirmed", 2 gives
  // "af_4_booking_confirmed", and any other value, including 0 or a negative, falls to "5".
  val segment =
    when (serviceType) {
      1 -> "2"
      2 -> "4"
      else -> "5"
    }
  getTracker(1)?.track(
    "af_${segment}_booking_confirmed",
    mapOf(
      "af_price" to (price ?: 0),
      "af_currency" to (currency ?: ""),
      "af_destination_a" to (destinationA ?: ""),
      "af_destination_b" to (destinationB ?: ""),
      "distance" to (distance ?: 0.0),
      "af_content_type" to (contentType ?: 0),
      "payment_method_type" to (paymentMethodType ?: ""),
      "af_city" to (city ?: ""),
      "order_id" to (orderId ?: ""),
      "driver_id" to driverId,
    ),
  )
  // Repeats the same payload under a fixed name, so this event is recorded whatever serviceType
  // is. getTracker(1) is called again here, so each event checks for null on its own.
  getTracker(1)?.track(
    "af_delivery_booking_confirmed",
    mapOf(
      "af_price" to (price ?: 0),
      "af_currency" to (currency ?: ""),
      "af_destination_a" to (destinationA ?: ""),
      "af_destination_b" to (destinationB ?: ""),
      "distance" to (distance ?: 0.0),
      "af_content_type" to (contentType ?: 0),
      "payment_method_type" to (paymentMethodType ?: ""),
      "af_city" to (city ?: ""),
      "order_id" to (orderId ?: ""),
      "driver_id" to driverId,
    ),
  )
}

// ── booking_requested ─────────────────────────────────────────────────────────

fun BeAppTracking.trackBookingRequested(
  price: Int?,
  currency: String?,
  destinationA: String?,
  destinationB: String?,
  distance: Double?,
  contentType: Int?,
  paymentMethodType: String?,
  city: String?,
  orderId: String?,
  sessionId: String,
  promoId: String,
  serviceType: Int,
) {
  // Uses the same serviceType-to-fragment mapping as trackBookingConfirmed; for example,
  // serviceType 7 yields "af_5_booking_requested".
  val segment =
    when (serviceType) {
      1 -> "2"
      2 -> "4"
      else -> "5"
    }
  getTracker(1)?.track(
    "af_${segment}_booking_requested",
    mapOf(
      "af_price" to (price ?: 0),
      "af_currency" to (currency ?: ""),
      "af_destination_a" to (destinationA ?: ""),
      "af_destination_b" to (destinationB ?: ""),
      "distance" to (distance ?: 0.0),
      "af_content_type" to (contentType ?: 0),
      "payment_method_type" to (paymentMethodType ?: ""),
      "af_city" to (city ?: ""),
      "order_id" to (orderId ?: ""),
      "session_id" to sessionId,
      "af_promotion" to promoId,
    ),
  )
  // Like the segmented event above, this one keeps both session_id and af_promotion.
  getTracker(1)?.track(
    "af_delivery_booking_requested",
    mapOf(
      "af_price" to (price ?: 0),
      "af_currency" to (currency ?: ""),
      "af_destination_a" to (destinationA ?: ""),
      "af_destination_b" to (destinationB ?: ""),
      "distance" to (distance ?: 0.0),
      "af_content_type" to (contentType ?: 0),
      "payment_method_type" to (paymentMethodType ?: ""),
      "af_city" to (city ?: ""),
      "order_id" to (orderId ?: ""),
      "session_id" to sessionId,
      "af_promotion" to promoId,
    ),
  )
}
