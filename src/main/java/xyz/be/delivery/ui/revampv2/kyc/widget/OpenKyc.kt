/*
 * Builds the Intent that opens EKYCActivity, passing the status code and the reason as
 * string-keyed extras.
 */
package xyz.be.delivery.ui.revampv2.kyc.widget

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import xyz.be.delivery.ui.verify.ekyc.mainflow.EKYCActivity
import xyz.be.domain.entity.KycStatus

fun createEkycIntent(activity: FragmentActivity, status: KycStatus, rejectedReason: String): Intent {
    return Intent(activity, EKYCActivity::class.java).apply {
        putExtra("status", status.status)
        putExtra("status_reason", rejectedReason)
        // Intents built here always carry false for this flag.
        putExtra("is_be_market", false)
    }
}
