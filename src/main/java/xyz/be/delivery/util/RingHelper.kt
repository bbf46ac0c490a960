/*
 * Plays an alert sound from a resource together with a repeating vibration, and stops both
 * together. startRinging records the loop flag, stops anything still playing, then starts the
 * vibration and a fresh MediaPlayer. stopRinging cancels the vibrator and releases the player, and
 * the player's completion listener also calls it. mediaPlayer and vibrator are non-null only while
 * ringing, so stopRinging can be called any number of times.
 */
package xyz.be.delivery.util

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * A helper class for playing ringtones with optional vibration.
 * 
 * This class provides functionality to play ringtones and trigger vibration patterns
 * with customizable loop behavior. It manages the lifecycle of both vibration and
 * audio playback.
 * 
 * @param context The context used to access system services and resources
 */
class RingHelper(
		private val context : Context
)
{
	/** The MediaPlayer instance used for playing ringtones */
	private var mediaPlayer : MediaPlayer? = null
	
	/** The Vibrator instance used for vibration effects */
	private var vibrator : Vibrator? = null
	
	/** Flag indicating whether the ringtone should loop */
	private var looping : Boolean = false
	
	/**
	 * Defines the vibration pattern.
	 * Each pair of values represents [off duration, on duration] in milliseconds.
	 * The pattern creates a distinctive rhythm for the vibration.
	 */
	private val vibrationPattern : LongArray = longArrayOf(
			0, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900,
			1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, 1350, 3900, )
	
	/**
	 * Plays a ringtone using a resource ID.
	 * Ringing is stopped once playback completes.
	 * 
	 * @param resId The resource ID of the sound file to play
	 */
	internal fun playRingtone(resId : Int)
	{
		mediaPlayer = MediaPlayer.create(context, resId).apply {
			isLooping = looping
			// A looping MediaPlayer never reports completion, so a looped ring lasts until
			// stopRinging is called; a one-shot ring ends its vibration here when the sound
			// finishes.
			setOnCompletionListener { stopRinging() }
			start()
		}
	}
	
	/**
	 * Initializes vibration based on the configured pattern.
	 * Handles different Android versions appropriately.
	 */
	private fun startVibration()
	{
		// as? leaves vibrator null when the service is unavailable; on a device with no vibrator
		// the instance is still kept, so stopRinging can cancel it.
		vibrator = (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.apply {
			if(hasVibrator())
			{
				// Repeat index 1 loops from the second entry, so after the initial 0 ms delay the
				// device vibrates 1350 ms and pauses 3900 ms until cancel(), whatever the loop
				// flag is.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// For newer Android versions, use VibrationEffect
					vibrate(VibrationEffect.createWaveform(vibrationPattern, 1))
				}
				else
				{
					// For older Android versions, use deprecated API
					@Suppress("DEPRECATION") vibrate(vibrationPattern, 1)
				}
			}
		}
	}
	
	/**
	 * Plays the ringtone if the predicate returns true.
	 * 
	 * @param resId The resource ID of the sound file to play
	 * @param loop Whether the ringtone should loop continuously
	 * @param block A lambda that returns true if the ringtone should be played
	 */
	fun playWhen(resId : Int, loop : Boolean = false, block : () -> Boolean)
	{
		// The predicate is evaluated once, at call time.
		if(block())
		{
			startRinging(loop, resId)
		}
	}
	
	/**
	 * Starts both vibration and ringtone playback.
	 * 
	 * @param loop Whether the ringtone should loop continuously
	 * @param resId The resource ID of the sound file to play
	 */
	fun startRinging(loop : Boolean, resId : Int)
	{
		looping = loop
		// Stopping first releases a player left from an earlier ring and cancels its vibration
		// before new ones replace the references.
		stopRinging()
		startVibration()
		playRingtone(resId)
	}
	
	/**
	 * Stops all ringing activities (vibration and sound) and releases resources.
	 */
	fun stopRinging()
	{
		vibrator?.cancel()
		
		// After release() the player cannot be reused, which is why both references are cleared
		// below and a new player is created for every ring.
		mediaPlayer?.apply {
			stop()
			reset()
			release()
		}
		
		vibrator = null
		mediaPlayer = null
	}
}
