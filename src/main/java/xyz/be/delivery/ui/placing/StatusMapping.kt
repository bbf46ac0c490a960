/*
 * Turns an order history record into a StatusModel for the placing screen. It first picks a time
 * to show (schedule range, arrival estimate, ETA or none), then builds a title by filling in ETA
 * placeholders, and finally picks the model variant from the status, batch and schedule flags.
 * toHourMinute reduces timestamp strings to "HH:mm" for the time pieces.
 */
package xyz.be.delivery.ui.placing

import xyz.be.core.util.DateUtils
import xyz.be.core.util.intOrZero
import xyz.be.delivery.ui.placing.model.StatusModel
import xyz.be.delivery.ui.placing.model.StatusModelTime
import xyz.be.delivery.util.isBatchOrder
import xyz.be.delivery.util.isNormalOrPlus
import xyz.be.model.remote.response.OrderHistoryObjectV2
import xyz.be.model.type.EngagementStatus

/**
 * Parses with a millisecond, literal-Z pattern and passes the true flag through to
 * DateUtils.parseDate, then formats only hour and minute.
 */
private fun toHourMinute(timeString: String) = DateUtils.formatDate(
    DateUtils.parseDate(timeString, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true)?.timeInMillis,
    "HH:mm"
)

fun OrderHistoryObjectV2.toStatusModel(
    eta: String?,
    etaRange: String?,
    handleByBE: Boolean = true,
    timeUnit: (Int) -> String
): StatusModel {

    //status could be eta or estimate
    val status = when {
        // With the default handleByBE = true every branch below is skipped, so the time is always
        // None.
        handleByBE -> StatusModelTime.None
        //Schedule order
        this.isSchedule -> {
            (this.schedule_from_time to this.schedule_to_time).let { (f, t) ->
                if (f.isNullOrEmpty() || t.isNullOrEmpty())
                    StatusModelTime.None
                else
                    StatusModelTime.ScheduleETATimeRangeWhenDriverAccepted(toHourMinute(f), toHourMinute(t))
            }
        }
        //Arrived
        this.status == EngagementStatus.ARRIVED.value -> this.getDodo_started_at().run {
            if (isNullOrEmpty()) StatusModelTime.None
            else StatusModelTime.Estimate(toHourMinute(this.orEmpty()))
        }
        //Normal or Plus order accepted/started
        (this.isNormalOrPlus() && this.status == EngagementStatus.STARTED.value && this.is_multiple_stop != true)
                || this.status == EngagementStatus.ACCEPTED.value -> {
            // A STARTED order uses the tracking delivery time, while an ACCEPTED one uses eta with
            // an empty string turned into "1". A null eta stays null and ends as None.
            val dropOffTime = if (this.status == EngagementStatus.STARTED.value) this.tracking?.delivery_time
            else eta?.ifEmpty { "1" }//ETA min
            if (dropOffTime.isNullOrEmpty()) StatusModelTime.None
            else StatusModelTime.ETA(dropOffTime)
        }
        else -> StatusModelTime.None
    }

    // Both placeholders are replaced once either one has a non-empty value, e.g. "in ETA_MINUTE"
    // with eta "5" becomes "in " + timeUnit(5). A non-numeric eta goes through intOrZero before
    // reaching timeUnit.
    val title = (this.getEta_status_text() ?: "").let { title ->
        when {
            (title.contains("ETA_MINUTE") && !eta.isNullOrEmpty())
                    || (title.contains("ETA_RANGE") && !etaRange.isNullOrEmpty()) ->
                title.replace("ETA_MINUTE", timeUnit(eta?.toIntOrNull().intOrZero()))
                    .replace("ETA_RANGE", etaRange ?: "")
            else -> this.status_text ?: ""
        }
    }

    val description = this.getDescription() ?: ""

    // Order matters: ARRIVED wins over the batch and schedule checks, and Default catches
    // everything else.
    return when {
        this.status == EngagementStatus.ARRIVED.value -> StatusModel.Arrived(
            title, description, status
        )
        // Uses icon when it is non-empty, otherwise deliveryIconUrl, or "" when both are missing.
        this.isBatchOrder() && this.status == EngagementStatus.REQUESTED.value -> StatusModel.OrderBatchingWaitForDriver(
            (this.icon ?: "").takeIf { it.isNotEmpty() }
                ?: this.deliveryIconUrl.orEmpty(), title, description
        )
        this.isSchedule && this.vehicleInfo == null -> StatusModel.OrderSchedule(
            title, description
        )
        else -> StatusModel.Default(
            title, description, status
        )
    }
}
