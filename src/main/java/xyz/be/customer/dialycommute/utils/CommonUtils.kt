/*
 * Extension helpers that report whether the app may post notifications, map a numeric plan status
 * code to a PlanStatus, and check calendar access.
 */
package xyz.be.customer.dialycommute.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import xyz.be.core.data.models.dailycommute.PlanStatus

fun Context.isNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/**
 * Codes outside 0 to 2, including negatives, fall back to PlanStatus.NONE.
 */
fun Int.toPlanStatus(): PlanStatus =
    when (this) {
        0 -> PlanStatus.ON_GOING
        1 -> PlanStatus.TEMPORARY
        2 -> PlanStatus.FINISHED
        else -> PlanStatus.NONE
    }

@JvmName("planStatusOf")
fun toPlanStatus(index: Int): PlanStatus = index.toPlanStatus()

/**
 * Returns true only when both READ_CALENDAR and WRITE_CALENDAR are granted.
 */
fun Context.hasCalendarPermissions(): Boolean =
    ContextCompat.checkSelfPermission(
        this,
        android.Manifest.permission.READ_CALENDAR,
    ) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.WRITE_CALENDAR,
        ) == PackageManager.PERMISSION_GRANTED
