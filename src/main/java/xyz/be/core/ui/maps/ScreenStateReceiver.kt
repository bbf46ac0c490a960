/*
 * Reports the screen turning off and on (ACTION_SCREEN_OFF / ACTION_SCREEN_ON) to the two given
 * callbacks; other broadcasts are ignored.
 */
package xyz.be.core.ui.maps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenStateReceiver(
    private val onScreenOff: () -> Unit,
    private val onScreenOn: () -> Unit,
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_OFF -> onScreenOff()
            Intent.ACTION_SCREEN_ON -> onScreenOn()
        }
    }
}
