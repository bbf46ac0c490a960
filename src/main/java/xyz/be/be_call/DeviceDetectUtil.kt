/*
 * Tells whether the device is made by Xiaomi, whose MIUI needs its own lock-screen permission
 * check and settings screen.
 */
package xyz.be.be_call

import android.os.Build

object DeviceDetectUtil {
  fun isXiaomi(): Boolean {
    return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
  }
}
