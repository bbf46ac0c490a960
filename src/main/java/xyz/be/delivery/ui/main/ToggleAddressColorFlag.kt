/*
 * Reads a Firebase Remote Config boolean on each call; visible only within this file.
 */
package xyz.be.delivery.ui.main

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

private object ToggleAddressColorFlag : () -> Boolean {
  /**
   * Gives false until the key has a fetched, activated or default value.
   */
  override fun invoke(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("android_toggle_change_ui_source")
}
