/*
 * Hosts CancelDeliveryFragmentV2 for one order. The fragment sets RESULT_OK with the chosen
 * status mode and note and finishes this activity, which hands the result to the caller.
 */
package xyz.be.delivery.ui.cancel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

class CancelDeliveryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CancelDeliveryFragmentV2.newInstance(intent.extras ?: Bundle()))
                .commit()
        }
    }

    companion object {
        /**
         * The extras are the fragment's arguments: hasVehicle goes under boolean_data, which the
         * fragment reads as whether the order was already dispatched to a driver.
         */
        fun newIntent(orderId: Int?, sessionId: Int?, serviceId: Int?, hasVehicle: Boolean, context: Context): Intent =
            Intent(context, CancelDeliveryActivity::class.java).putExtras(
                bundleOf(
                    "order_id" to (orderId ?: 0),
                    "session_id" to (sessionId ?: 0),
                    "service_type" to (serviceId ?: 0),
                    "boolean_data" to hasVehicle
                )
            )
    }
}
