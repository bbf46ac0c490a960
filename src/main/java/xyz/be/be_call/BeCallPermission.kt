/*
 * Takes a call screen through the microphone permission and then the full-screen-intent
 * (lock-screen) permission, reporting the outcome once to a stored PermissionCallback. request
 * saves the callback and then either finishes at once, shows the lock-screen prompt, or asks the
 * system for RECORD_AUDIO. In the last case the host activity must forward its
 * onRequestPermissionsResult here so the flow can continue. Dialogs go to the BeCall delegate
 * first and fall back to a plain AlertDialog. The lock-screen prompt is shown at most three times,
 * counted in private shared preferences.
 */
package xyz.be.be_call

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class BeCallPermission {

  private fun getDelegate(): BeCallDelegate {
    return BeCall.getInstance().requireDelegate()
  }

  private fun getLocale(): BeCallLocale {
    return BeCall.getInstance().locale
  }

  interface PermissionCallback {
    fun onResult(granted: Boolean)
  }

  /**
   * Set by request and cleared by the first invokeCallback, so each request reports at most once;
   * a second request made before then replaces the earlier callback, which is then never called.
   */
  private var callback: PermissionCallback? = null

  /**
   * Check if the MIUI-specific app op 10020 is allowed; always allowed on other devices.
   */
  private fun isOpAllowed(context: Context): Boolean {
    if (!DeviceDetectUtil.isXiaomi()) {
      return true
    }
    try {
      val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
      // The method is looked up by reflection; a missing method, an access error or a non-Int
      // result all land in the catch and yield false.
      val method = AppOpsManager::class.java.getDeclaredMethod(
        "checkOpNoThrow",
        Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        String::class.java
      )
      val result = method.invoke(manager, 10020, Binder.getCallingUid(), context.packageName) as Int
      return result == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
      return false
    }
  }

  /**
   * Check if the sound recording permission is obtained 判断是否获取了录音权限
   */
  private fun hasMicrophonePermission(context: Context): Boolean {
    val permission = Manifest.permission.RECORD_AUDIO
    val result = ContextCompat.checkSelfPermission(context, permission)
    return result == PackageManager.PERMISSION_GRANTED
  }

  /**
   * Covers only the lock-screen side and ignores the microphone: true when the op check passes
   * and, on Android 14 and later, canUseFullScreenIntent() is true.
   */
  fun hasAllPermissions(context: Context): Boolean {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val hasFullScreenIntentPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      notificationManager.canUseFullScreenIntent()
    } else {
      true // Permission not required below Android 14
    }
    return isOpAllowed(context) && hasFullScreenIntentPermission
  }

  /**
   * Check if the microphone permission is obtained
   */
  fun checkPermission(activity: Activity, callback: PermissionCallback) {
    // Reports the current microphone state at once; it neither stores the callback nor prompts the
    // user.
    callback.onResult(hasMicrophonePermission(activity))
  }

  /**
   * Returns true only for REQUEST_MICROPHONE, telling the caller the result was consumed. A grant
   * moves on to the lock-screen step, where every branch ends in invokeCallback(true). A denial,
   * or an empty result from an interrupted request, shows the microphone dialog, whose buttons
   * both report false.
   */
  fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
    if (requestCode == REQUEST_MICROPHONE) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // Microphone permission granted, check lock screen permission
        if (hasAllPermissions(activity)) {
          invokeCallback(true)
        } else {
          requestLockScreenPermission(activity) { invokeCallback(true) }
        }
      } else {
        showMicrophoneRequiredDialog(activity)
      }
      return true
    }
    return false
  }

  fun request(
    activity: Activity,
    callback: PermissionCallback
  ) {
    this.callback = callback
    if (hasMicrophonePermission(activity)) {
      if (hasAllPermissions(activity)) {
        // All permissions granted
        invokeCallback(true)
      } else {
        // Microphone granted but lock screen permission missing
        requestLockScreenPermission(activity) {
          invokeCallback(true)
        }
      }
    } else {
      // Request microphone permission
      requestMicrophonePermission(activity)
    }
  }

  private fun requestMicrophonePermission(activity: Activity) {
    ActivityCompat.requestPermissions(
      activity,
      arrayOf(Manifest.permission.RECORD_AUDIO),
      REQUEST_MICROPHONE
    )
  }

  private fun showPermissionDialog(
    context: Context,
    title: String,
    message: String,
    positiveText: String,
    positiveCallback: () -> Unit,
    negativeText: String,
    negativeCallback: () -> Unit
  ) {
    val builder = AlertDialog.Builder(context)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.setPositiveButton(positiveText) { _, _ -> positiveCallback() }
    builder.setNegativeButton(negativeText) { _, _ -> negativeCallback() }

    val dialog = builder.create()
    // Not cancelable, so Back or an outside tap cannot close it without a button and leave the
    // stored callback uncalled.
    dialog.setCancelable(false)
    dialog.show()
  }

  /**
   * Invoke the callback with the permission result
   */
  private fun invokeCallback(granted: Boolean) {
    callback?.onResult(granted)
    // Cleared so that a later dialog button or permission result cannot report to the same caller
    // again.
    callback = null
  }

  /**
   * Show dialog when lock screen permission is missing
   */
  private fun requestLockScreenPermission(context: Context, callback: () -> Unit) {
    val prefs =
      context.getSharedPreferences(BePermissionPreferences, Context.MODE_PRIVATE)
    // The count rises on every prompt, whatever the user picks: stored counts 0, 1 and 2 show the
    // dialog and write 1, 2 and 3. From 3 on, the callback runs at once with no dialog.
    val requestCount = prefs.getInt(LockScreenPermissionRequestCount, 0)

    if (requestCount < 3) {
      prefs.edit().putInt(LockScreenPermissionRequestCount, requestCount + 1).apply()
      // Both buttons continue the flow. The positive one calls back before opening settings, so
      // the caller proceeds without waiting for the user to return from there.
      showOrDelegateDialog(context = context,
        title = getLocale().getLockScreenTitle(),
        message = getLocale().getLockScreenRationale(),
        positiveText = getLocale().getOpenSettingsLabel(),
        positiveCallback = {
          // Continue with the flow after user acknowledges
          callback()
          // Open settings
          openPermissionEditor(context)
        },
        negativeText = getLocale().getLaterLabel(),
        negativeCallback = {
          // User chose not to grant lock screen permission, but continue anyway
          callback()
        }
      )
    } else {
      // User has already been asked 3 times, don't ask again
      callback()
    }
  }

  /**
   * Show dialog when microphone permission is missing
   */
  private fun showMicrophoneRequiredDialog(activity: Activity) {
    // Opening app details lets the user grant the microphone by hand.
    showOrDelegateDialog(
      context = activity,
      title = getLocale().getMicrophoneTitle(),
      message = getLocale().getMicrophoneRationale(),
      positiveText = getLocale().getOpenSettingsLabel(),
      positiveCallback = {
        invokeCallback(false)
        openAppDetailsSettings(activity)
      },
      negativeText = getLocale().getCancelLabel(),
      negativeCallback = {
        invokeCallback(false)
      }
    )
  }

  /**
   * Attempt to show the dialog using the delegate if provided, otherwise fall back to default implementation.
   */
  private fun showOrDelegateDialog(
    context: Context,
    title: String,
    message: String,
    positiveText: String,
    positiveCallback: () -> Unit,
    negativeText: String,
    negativeCallback: () -> Unit
  ) {
    // A true return means the delegate showed its own dialog and now owns calling the callbacks;
    // false falls back to the built-in AlertDialog.
    if (getDelegate().showConfirmDialog(title, message, positiveText, positiveCallback, negativeText, negativeCallback)
    ) {
      return
    }
    showPermissionDialog(context, title, message, positiveText, positiveCallback, negativeText, negativeCallback)
  }

  /**
   * Open the app details settings where the user can manually grant permissions
   */
  private fun openAppDetailsSettings(context: Context) {
    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", context.packageName, null)
    intent.setData(uri)
    context.startActivity(intent)
  }

  private fun openPermissionEditor(context: Context) {
    // A failure to start either settings screen is caught and logged, so the caller's flow carries
    // on unaffected.
    try {
      // Check if the device is a Xiaomi device
      if (DeviceDetectUtil.isXiaomi()) {
        // Use MIUI-specific intent
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
          setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
          putExtra("extra_pkgname", context.packageName)
        }
        // The editor starts only if an activity resolves the explicit component. Devices where
        // isXiaomi() is false and the version is below Android 14 get no settings screen at all.
        if (intent.resolveActivity(context.packageManager) != null) {
          context.startActivity(intent)
        }
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // Use standard Android intent for other devices
        context.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT))
      }
    } catch (e: Exception) {
      // Settings screen could not be opened
      Log.e("freecall", "Error opening permission settings: ${e.message}")
    }
  }

  companion object {
    /**
     * Matched in onRequestPermissionsResult; it must differ from any other request code the host
     * activity uses.
     */
    private const val REQUEST_MICROPHONE = 1001
    private const val BePermissionPreferences = "BeCallPermissionPreferences"
    private const val LockScreenPermissionRequestCount = "lock_screen_permission_request_count"
  }
}
