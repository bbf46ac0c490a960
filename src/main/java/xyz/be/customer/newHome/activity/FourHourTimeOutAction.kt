/*
 * Passes the stored message to onOrderCanceled when the given Context implements
 * OnScheduleDialogCancel; for any other context the call does nothing.
 */
package xyz.be.customer.newHome.activity

import android.content.Context
import xyz.be.delivery.ui.schedule.OnScheduleDialogCancel

class FourHourTimeOutAction(message: String) : (Context) -> Unit {

    private val message: String = message

    override fun invoke(context: Context) = with(context) {
        if(this is OnScheduleDialogCancel){
            onOrderCanceled(message)
        }
    }
}
