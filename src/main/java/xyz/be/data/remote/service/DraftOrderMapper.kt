/*
 * Turns one draft order JSON object into an OrderHistoryObject by reading its keys into locals and
 * passing them all to the constructor in a single call. The mapper is a function of type
 * (JSONObject) -> OrderHistoryObject, so it can be handed to list or object helpers and applied
 * once per order. It holds parentJson, the enclosing object it was built with, and every order it
 * maps takes its images from there. Nested blocks go through their own mappers, and
 * DeliveryParser is given the current order as its parent, which repeats the same pattern one
 * level down.
 */
package xyz.be.data.remote.service

import org.json.JSONObject
import xyz.be.data.remote.dto.OrderHistoryObject
import xyz.be.utils.extension.getDoubleOrNull
import xyz.be.utils.extension.getIntOrNull
import xyz.be.utils.extension.getListMappedOrNull
import xyz.be.utils.extension.getLongOrNull
import xyz.be.utils.extension.getObjectOrNull
import xyz.be.utils.extension.getStringOrNull

/**
 * Maps a draft order JSON object to an OrderHistoryObject.
 */
class DraftOrderMapper(private val parentJson: JSONObject) : (JSONObject) -> OrderHistoryObject {

    /**
     * Reads every key from orderJson first and builds the result once at the end. No local depends
     * on another, so the reads can be reordered freely, but the constructor argument list cannot
     * be (see the call below).
     */
    override fun invoke(orderJson: JSONObject): OrderHistoryObject {
        // optInt yields 0 for a missing or non-numeric order_id, so an order without an id maps to
        // orderId 0 instead of throwing.
        val orderId       = orderJson.optInt("order_id")
        val fromAddress   = orderJson.getStringOrNull("from_address")
        val fromAddressName = orderJson.getStringOrNull("from_address_name")
        val fromAddressLabel = orderJson.getStringOrNull("from_address_label")
        val fromAddressInfo = orderJson.getStringOrNull("from_address_info")
        val fromLatitude  = orderJson.getDoubleOrNull("from_latitude")
        val fromLongitude = orderJson.getDoubleOrNull("from_longitude")
        val tipAmount     = orderJson.getDoubleOrNull("tip_amount")
        // name and phone_no are passed to the constructor as picUpName and picUpPhoneNo, not under
        // their JSON names.
        val name          = orderJson.getStringOrNull("name")
        val phoneNo       = orderJson.getStringOrNull("phone_no")
        val toAddress     = orderJson.getStringOrNull("to_address")
        val toAddressName = orderJson.getStringOrNull("to_address_name")
        val toAddressLabel = orderJson.getStringOrNull("to_address_label")
        val toLatitude    = orderJson.getDoubleOrNull("to_latitude")
        val toLongitude   = orderJson.getDoubleOrNull("to_longitude")
        val details       = orderJson.getStringOrNull("details")
        // Flags read with optInt, such as is_immediate, give 0 both when the key is missing and
        // when it is an explicit 0, so a caller cannot tell the two apart.
        val isImmediate   = orderJson.optInt("is_immediate")
        // optInt truncates fractional numbers, so a service_charge of 12.5 in the JSON arrives as
        // 12.
        val serviceCharge = orderJson.optInt("service_charge")
        val deliveryTime  = orderJson.getStringOrNull("delivery_time")
        val createdAt     = orderJson.getStringOrNull("created_at")
        // order_status_int is passed as the constructor's trackingStatus, while the
        // tracking_status object read further down goes to trackingStatusobj; keep the two apart
        // when editing either.
        val orderStatusInt = orderJson.optInt("order_status_int")
        val category      = orderJson.optInt("category")
        val dodoDeliveryStatus = orderJson.optInt("dodo_delivery_status")
        val deliveryId    = orderJson.optInt("delivery_id")
        // Pickup coordinates fall back to 0.0, unlike the from and to coordinates above, which
        // stay nullable; if the helper returns null for both pickup keys, the point becomes 0.0,
        // 0.0.
        val pickupLatitude  = orderJson.getDoubleOrNull("pickup_latitude") ?: 0.0
        val pickupLongitude = orderJson.getDoubleOrNull("pickup_longitude") ?: 0.0
        val driverPhoneNo = orderJson.getStringOrNull("driver_phone_no")
        // The amounts and charges in this block are nullable Doubles with no default, so code
        // reading the result must handle null for each of them.
        val originalAmount = orderJson.getDoubleOrNull("original_amount")
        val deliveryCharges = orderJson.getDoubleOrNull("delivery_charges")
        val deliveryChargesWithoutDiscount = orderJson.getDoubleOrNull("delivery_charges_without_discount")
        val scheduleDeliveryCharges = orderJson.getDoubleOrNull("schedule_delivery_charges")
        val originalDeliveryCharges = orderJson.getDoubleOrNull("original_delivery_charges")
        val scheduleOriginalDeliveryCharges = orderJson.getDoubleOrNull("schedule_original_delivery_charges")
        val amount        = orderJson.getDoubleOrNull("amount")
        // total_distance and total_time stay nullable, while google_distance and google_time read
        // later default to 0.0.
        val totalDistance  = orderJson.getDoubleOrNull("total_distance")
        val totalTime     = orderJson.getDoubleOrNull("total_time")
        val driverName    = orderJson.getStringOrNull("driver_name")
        val paymentMode   = orderJson.optInt("payment_mode")
        val deliveriesCount = orderJson.optInt("deliveries_count")
        val discount      = orderJson.getDoubleOrNull("discount")
        val spendCoin     = orderJson.getDoubleOrNull("spend_coin")
        val totalDeliveries = orderJson.optInt("total_deliveries")
        val totalCodAmount = orderJson.getDoubleOrNull("total_cod_amount")
        val baseFare      = orderJson.getDoubleOrNull("base_fare")
        val deliveryFare  = orderJson.getDoubleOrNull("delivery_fare")
        val distanceFare  = orderJson.getDoubleOrNull("distance_fare")
        val timeFare      = orderJson.getDoubleOrNull("time_fare")

        // The deliveries list is mapped with a DeliveryParser built from this order, so that
        // mapper sees the order as its parent the way this one sees parentJson; a new instance is
        // created on every invoke.
        val deliveries = orderJson.getListMappedOrNull("deliveries", DeliveryParser(orderJson))
        // Nested blocks are mapped by singleton mapper objects passed as functions, and their
        // nullable results are stored as feedback and trackingObject.
        val feedbackInfo = orderJson.getObjectOrNull("feedback_info", FeedbackInfoMapper)
        val liveTracking = orderJson.getObjectOrNull("live_tracking", LiveTrackingMapper)
        // images are read from the enclosing JSON, not from each order
        val images = parentJson.getObjectOrNull("images", ImageOrderParser)
        val vehicleInfo = orderJson.getObjectOrNull("vehicle_info", VehicleParser)
        val currency      = orderJson.getStringOrNull("currency")
        val payableAmount = orderJson.getDoubleOrNull("payable_amount")
        val scheduleTime  = orderJson.getStringOrNull("schedule_time")
        val bookingId     = orderJson.getStringOrNull("booking_id")
        // optBoolean gives false when free_call_available is missing, and the same holds for every
        // optBoolean flag in this method.
        val freeCallAvailable = orderJson.optBoolean("free_call_available")
        val activeOrderCount  = orderJson.optInt("active_order_count")
        // insurance, tracking, tracking_status and addn_component each go through their own
        // mapper; tracking and tracking_status are separate keys that end up in tracking and
        // trackingStatusobj.
        val insurance     = orderJson.getObjectOrNull("insurance", InsuranceMapper)
        val tracking      = orderJson.getObjectOrNull("tracking", TrackingMapper)
        val serviceType   = orderJson.optInt("service_type")
        val deliveryTypeIcon = orderJson.getStringOrNull("delivery_type_icon")
        val isLiveTracking = orderJson.optBoolean("is_live_tracking")
        val trackingStatus = orderJson.getObjectOrNull("tracking_status", TrackingStatusMapper)
        val addnComponent = orderJson.getObjectOrNull("addn_component", TipForCakeBannerMapper)

        // driver_id uses optInt, so it is 0 when absent, whereas several of the d_ fields below
        // can stay null.
        val driverId      = orderJson.optInt("driver_id")

        // d_id is read as a Double defaulting to 0.0, as is d_amount, so dId and dAmount are never
        // null, while d_status, d_name and the other d_ strings can be.
        val dId           = orderJson.getDoubleOrNull("d_id") ?: 0.0
        val dNotes        = orderJson.getStringOrNull("d_notes")
        val dStatus       = orderJson.getIntOrNull("d_status")
        val dName         = orderJson.getStringOrNull("d_name")
        val dAmount       = orderJson.getDoubleOrNull("d_amount") ?: 0.0
        val dPhoneNo      = orderJson.getStringOrNull("d_phone_no")
        // total_tip_amount is read as a nullable Int, whereas tip_amount above is a nullable
        // Double.
        val totalTipAmount= orderJson.getIntOrNull("total_tip_amount")
        val cardId        = orderJson.getStringOrNull("card_id")

        // The order status text and its two colour strings pass through unchanged; nothing here
        // parses them.
        val orderStatus   = orderJson.getStringOrNull("order_status")
        val orderStatusColor = orderJson.getStringOrNull("order_status_color")
        val orderStatusTextColor = orderJson.getStringOrNull("order_status_text_color")

        // From here on, several Int fields get a 0 default through ?:, so if getIntOrNull returns
        // null for cancellable, the order gets cancellable 0 and the constructor never sees null.
        val showCancellationReasons = orderJson.getIntOrNull("show_cancellation_reasons") ?: 0
        val cancellable   = orderJson.getIntOrNull("cancellable") ?: 0
        val canReorder    = orderJson.getIntOrNull("can_reorder") ?: 0
        val orderTime     = orderJson.getStringOrNull("order_time")
        val engagementId  = orderJson.getIntOrNull("engagement_id") ?: 0
        val debtAdded     = orderJson.getDoubleOrNull("debt_added") ?: 0.0
        val googleDistance = orderJson.getDoubleOrNull("google_distance") ?: 0.0
        val googleTime    = orderJson.getDoubleOrNull("google_time") ?: 0.0
        val googleTimeText = orderJson.getStringOrNull("google_time_text")
        val isCancelledRide = orderJson.getIntOrNull("is_cancelled_ride") ?: 0
        val autosStatus   = orderJson.getIntOrNull("autos_status") ?: 0
        // The payment status and its colours are nullable strings, unlike the neighbouring Int
        // flags that default to 0.
        val paymentStatus = orderJson.getStringOrNull("payment_status")
        val paymentStatusColor = orderJson.getStringOrNull("payment_status_color")
        val paymentStatusTextColor = orderJson.getStringOrNull("payment_status_text_color")
        val invoiceId     = orderJson.getStringOrNull("invoice_id")
        val requestEInvoiced = orderJson.getIntOrNull("request_e_invoiced") ?: 0
        // session_id, pending_feedback and paid_by_recipient have no default and can reach the
        // constructor as null.
        val sessionId     = orderJson.getIntOrNull("session_id")
        val pendingFeedback = orderJson.getIntOrNull("pending_feedback")
        // The three first-trip flags come from three different keys and are kept separate; none is
        // derived from another.
        val afRiderFirstTrip = orderJson.optBoolean("af_rider_first_trip")
        val isFirstTrip   = orderJson.optBoolean("is_first_trip")
        val firstTrip     = orderJson.optBoolean("first_trip")
        val paidByRecipient = orderJson.getIntOrNull("paid_by_recipient")
        // loyalty_point is a Long defaulting to 0L, while order_offer_id and account_id remain
        // nullable Longs.
        val loyaltyPoint  = orderJson.getLongOrNull("loyalty_point") ?: 0L
        val driverImage   = orderJson.getStringOrNull("driver_image")
        val orderOfferId  = orderJson.getLongOrNull("order_offer_id")
        val accountId     = orderJson.getLongOrNull("account_id")
        val needCancelReason = orderJson.optBoolean("need_cancel_reason")
        val deliveryTimeText = orderJson.getStringOrNull("delivery_time_text")
        val slStatusNoteText = orderJson.getStringOrNull("sl_status_note_text")
        // The background colours and image strings are copied as they arrive; nothing here checks
        // their format.
        val backgroundGradientFrom = orderJson.getStringOrNull("background_gradient_from")
        val backgroundGradientTo = orderJson.getStringOrNull("background_gradient_to")
        val scheduleBackgroundImg = orderJson.getStringOrNull("schedule_background_img")
        val findingDriverBackgroundImg = orderJson.getStringOrNull("finding_driver_background_img")
        val pickupBackgroundImg = orderJson.getStringOrNull("pickup_background_img")
        val intripBackgroundImg = orderJson.getStringOrNull("intrip_background_img")
        val footerBackgroundImg = orderJson.getStringOrNull("footer_background_img")
        val engagementStatus = orderJson.getIntOrNull("engagement_status") ?: 0
        // The bulky, SMS and door-to-door options each pair a Boolean flag, false when missing,
        // with a nullable fee; the two service flags are passed under names ending in Dodo.
        val showProof = orderJson.optBoolean("show_proof")
        val isBulky = orderJson.optBoolean("is_bulky")
        val bulkyFee = orderJson.getDoubleOrNull("bulky_fee")
        val smsFee = orderJson.getDoubleOrNull("sms_fee")
        val doorToDoorFee = orderJson.getDoubleOrNull("door_to_door_fee")
        val useSmsService = orderJson.optBoolean("use_sms_service")
        val useDoorToDoorService = orderJson.optBoolean("use_door_to_door_service")
        val repeatedInvoice = orderJson.optBoolean("repeated_invoice")
        val allowChangeInvoice = orderJson.optBoolean("allow_change_invoice")
        val businessId = orderJson.getStringOrNull("business_id")

        // Kotlin accepts the two trailing positional arguments only because every named argument
        // sits at its own declared position. Adding, removing or reordering a named argument here,
        // or a parameter of OrderHistoryObject, changes what the null and the empty string bind
        // to.
        return OrderHistoryObject(
            orderId = orderId,
            fromAddress = fromAddress,
            fromAddressName = fromAddressName,
            fromAddressLabel = fromAddressLabel,
            fromAddressInfo = fromAddressInfo,
            fromLatitude = fromLatitude,
            fromLongitude = fromLongitude,
            tipAmount = tipAmount,
            name = name,
            phoneNo = phoneNo,
            toAddress = toAddress,
            toAddressName = toAddressName,
            toAddressLabel = toAddressLabel,
            toLatitude = toLatitude,
            toLongitude = toLongitude,
            details = details,
            isImmediate = isImmediate,
            serviceCharge = serviceCharge,
            deliveryTime = deliveryTime,
            createdAt = createdAt,
            orderStatusInt = orderStatusInt,
            category = category,
            dodoDeliveryStatus = dodoDeliveryStatus,
            deliveryId = deliveryId,
            pickupLatitude = pickupLatitude,
            pickupLongitude = pickupLongitude,
            driverPhoneNo = driverPhoneNo,
            originalAmount = originalAmount,
            deliveryCharges = deliveryCharges,
            deliveryChargesWithoutDiscount = deliveryChargesWithoutDiscount,
            scheduleDeliveryCharges = scheduleDeliveryCharges,
            originalDeliveryCharges = originalDeliveryCharges,
            scheduleOriginalDeliveryCharges = scheduleOriginalDeliveryCharges,
            amount = amount,
            totalDistance = totalDistance,
            totalTime = totalTime,
            driverName = driverName,
            paymentMode = paymentMode,
            deliveriesCount = deliveriesCount,
            discount = discount,
            spendCoin = spendCoin,
            totalDeliveries = totalDeliveries,
            totalCodAmount = totalCodAmount,
            baseFare = baseFare,
            deliveryFare = deliveryFare,
            distanceFare = distanceFare,
            timeFare = timeFare,
            dId = dId,
            dNotes = dNotes,
            dStatus = dStatus,
            dName = dName,
            dAmount = dAmount,
            dPhoneNo = dPhoneNo,
            deliveries = deliveries,
            orderStatus = orderStatus,
            orderStatusColor = orderStatusColor,
            orderStatusTextColor = orderStatusTextColor,
            liveTracking = liveTracking,
            showCancelReasons = showCancellationReasons,
            cancellable = cancellable,
            images = images,
            currency = currency,
            vehicleInfo = vehicleInfo,
            payableAmount = payableAmount,
            canReorder = canReorder,
            orderTime = orderTime,
            engagementId = engagementId,
            debtAdded = debtAdded,
            googleDistance = googleDistance,
            googleTime = googleTime,
            googleTimeText = googleTimeText,
            isCancelledRide = isCancelledRide,
            autosStatus = autosStatus,
            paymentStatus = paymentStatus,
            paymentStatusColor = paymentStatusColor,
            paymentStatusTextColor = paymentStatusTextColor,
            invoiceId = invoiceId,
            requestEInvoiced = requestEInvoiced,
            sessionId = sessionId,
            feedbackInfo = feedbackInfo,
            pendingFeedback = pendingFeedback,
            afRiderFirstTrip = afRiderFirstTrip,
            isFirstTrip = isFirstTrip,
            firstTrip = firstTrip,
            paidByRecipient = paidByRecipient,
            loyaltyPoint = loyaltyPoint,
            driverImage = driverImage,
            promoId = orderOfferId,
            accountId = accountId,
            needCancelReason = needCancelReason,
            scheduleTime = scheduleTime,
            bookingId = bookingId,
            deliveryTimeText = deliveryTimeText,
            freeCallAvailable = freeCallAvailable,
            activeOrderCount = activeOrderCount,
            insurance = insurance,
            tracking = tracking,
            serviceType = serviceType,
            deliveryIconUrl = deliveryTypeIcon,
            isLiveTracking = isLiveTracking,
            trackingStatus = trackingStatus,
            slStatusNoteText = slStatusNoteText,
            tipForCakeBanner = addnComponent,
            driverId = driverId,
            totalTipAmount = totalTipAmount,
            cardId = cardId,
            backgroundGradientFrom = backgroundGradientFrom,
            backgroundGradientTo = backgroundGradientTo,
            scheduleBackgroundImg = scheduleBackgroundImg,
            findingDriverBackgroundImg = findingDriverBackgroundImg,
            pickupBackgroundImg = pickupBackgroundImg,
            intripBackgroundImg = intripBackgroundImg,
            footerBackgroundImg = footerBackgroundImg,
            engagementStatus = engagementStatus,
            showProof = showProof,
            isBulky = isBulky,
            bulkyFee = bulkyFee,
            useSmsService = useSmsService,
            useDoorToDoorService = useDoorToDoorService,
            smsFee = smsFee,
            doorToDoorFee = doorToDoorFee,
            repeatedInvoice = repeatedInvoice,
            allowChangeInvoice = allowChangeInvoice,
            businessId = businessId,
            tenor = null,
            dispatchPriorityMessage = "",
        )
    }
}
