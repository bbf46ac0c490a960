/*
 * Rings and vibrates for an incoming call from a started, unbound Service. startRinging and
 * stopRinging check the running-services list first, so a second start is skipped and a stop with
 * no running service does nothing. onStartCommand begins a looping vibration, turns the
 * speakerphone on and plays the default ringtone. onDestroy, reached through stopService, undoes
 * all three.
 */
package xyz.be.be_call

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator

class BeCallRingtoneService : Service() {

    companion object {
        private fun isServiceRunning(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Matches by class name across every running service that ActivityManager reports.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (BeCallRingtoneService::class.java.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        fun startRinging(context: Context) {
            if (!isServiceRunning(context)) {
                val intent = Intent(context, BeCallRingtoneService::class.java).apply {
                    // The explicit package confines the intent to this app.
                    `package` = context.packageName
                }
                context.startService(intent)
            }
        }

        fun stopRinging(context: Context) {
            if (isServiceRunning(context)) {
                val intent = Intent(context, BeCallRingtoneService::class.java).apply {
                    `package` = context.packageName
                }
                context.stopService(intent)
            }
        }
    }

    private var vibrator: Vibrator? = null
    /**
     * Waveform timings in milliseconds, alternating off and on and starting with an off delay;
     * onStartCommand sets how it repeats.
     */
    private val vibrationPattern = longArrayOf(0, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900)
    private var audioManager: AudioManager? = null
    private var ringtone: Ringtone? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Turns the speakerphone back off before the ringtone and vibration are released.
        audioManager?.isSpeakerphoneOn = false
        ringtone?.stop()
        vibrator?.cancel()
        vibrator = null
        ringtone = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Repeat index 1 makes the waveform loop from the second entry, so after the first pass
        // the leading delay is skipped; it stops only when onDestroy calls cancel. On devices
        // without a vibrator nothing vibrates, but the field still holds the service object.
        vibrator = (getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.apply {
            if (hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrate(VibrationEffect.createWaveform(vibrationPattern, 1))
                } else {
                    @Suppress("DEPRECATION")
                    vibrate(vibrationPattern, 1)
                }
            }
        }

        // Audio errors are caught, so vibration continues even when no ringtone can be played.
        try {
            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
            audioManager?.isSpeakerphoneOn = true

            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ringtone = RingtoneManager.getRingtone(this, notification)
            ringtone?.play()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The system does not recreate the service after killing it, so ringing never restarts on
        // its own.
        return Service.START_NOT_STICKY
    }
}
