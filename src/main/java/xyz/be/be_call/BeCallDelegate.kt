/*
 * Declares what the host app must supply to the call code: context, environment, activity class,
 * user and token lookup, confirm dialogs, event tracking and messages.
 */
package xyz.be.be_call

import android.content.Context
import java.io.Serializable

interface BeCallDelegate: Serializable {
  val context: Context
  val environment: BeCallEnvironment
  val mainActivityClass: Class<*>
  fun fetchUserInfo(completion: (BeCallParticipant, String) -> Unit)
  fun showConfirmDialog(title:String, message:String, positiveButtonTitle:String, positiveButtonCallback:()->Unit, negativeButtonTitle:String, negativeButtonCallback:()->Unit): Boolean
  fun trackEvent(eventName:String, eventParameters: Map<String, Any?>)
  fun showMessage(message:String)
}
