/*
 * Hands back the DeliveryActivity it was built with, typed as Activity.
 */
package xyz.be.delivery

import android.app.Activity

internal class ScheduleReceiverActivityProvider(private val activity: DeliveryActivity) : () -> Activity {
    override fun invoke(): Activity = activity
}
