/*
 * Holds the flavor, client id, app type, locale and notification config.
 */
package xyz.be.be_call

import java.io.Serializable

class BeCallEnvironment(
  val flavor: String,
  val clientId: String,
  val appType: BeCallAppType,
  val locale: String,
  val notificationConfig: BeCallNotificationConfig
):
  Serializable {
  /** The app-wide backend setting (system property be.backend, a base URL), read at each call. */
  val backendUrl: String?
    get() = System.getProperty("be.backend")
}
