/*
 * Builds the launch intent for TaCConditionScreen, carrying the is_revamp flag that onCreate
 * reads.
 */
package xyz.be.delivery.ui.imcontract

import android.content.Context
import android.content.Intent

fun createIntent(context: Context, isRevamp: Boolean): Intent {
    val intent = Intent(context, TaCConditionScreen::class.java)
    intent.putExtra("is_revamp", isRevamp)
    return intent
}
