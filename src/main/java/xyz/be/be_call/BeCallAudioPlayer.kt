/*
 * Plays named call sounds from bundled raw resources, keeping one MediaPlayer per sound name. play
 * looks up the resource, stops any player already under that name, switches the audio mode to
 * in-communication and starts a new voice-call player. Its callback waits in completionCallbacks
 * until the sound either finishes on its own or is stopped, and either path calls it once and
 * releases the player.
 */
package xyz.be.be_call

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

class BeCallAudioPlayer {
    /**
     * Keys stay after release with a null value, so anything counting live players has to skip
     * nulls.
     */
    private var mediaPlayers = HashMap<String, MediaPlayer?>()
    private val soundResources = hashMapOf(
        Pair("welcome", R.raw.welcome_sound),
        Pair("connecting", R.raw.connecting_sound),
        Pair("waiting", R.raw.waiting_sound),
        Pair("ending", R.raw.ending_sound),
        Pair("outgoing", R.raw.outgoing_sound),
        Pair("endcall", R.raw.endcall_sound)
    )
    /**
     * Holds the callback still pending for each sound, and removes it as soon as it has been
     * called so that stop does not call it a second time.
     */
    private val completionCallbacks = HashMap<String, (() -> Unit)?>()

    private fun initMedia(context: Context) {
        Log.d("freecall", "initMedia")
        val audioManager: AudioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // In-communication mode matches the voice-call usage and stream that the players are built
        // with.
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    private fun startPlayer(
        context: Context,
        soundName: String,
        loop: Boolean,
        resId: Int,
        onComplete: (() -> Unit)?
    ) {
        val mp =
            MediaPlayer.create(
                context, resId, AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setLegacyStreamType(AudioManager.STREAM_VOICE_CALL)
                    .build(), 0
            )
        // A looping player never reaches completion, so its callback only runs through stop.
        mp.isLooping = loop
        mp.setOnCompletionListener { onPlaybackComplete(soundName, resId, onComplete, it) }
        mp.setOnErrorListener { mp: MediaPlayer, what: Int, extra: Int ->
            onPlaybackError(
                mp,
                what,
                extra
            )
        }
        mp.start()
        mediaPlayers.put(soundName, mp)
    }

    private fun onPlaybackComplete(
        soundName: String,
        resId: Int,
        onComplete: (() -> Unit)?,
        mp: MediaPlayer
    ) {
        Log.d("freecall", "done: ${soundName}, ${resId}")
        onComplete?.invoke()
        completionCallbacks.remove(soundName)
        releasePlayer(soundName)
    }

    private fun onPlaybackError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.d("freecall", "error: ${what}, ${extra}")
        // Returning false makes MediaPlayer call the completion listener after the error, so the
        // callback and the release still happen.
        return false
    }

    private fun releasePlayer(soundName: String) {
        val mp = mediaPlayers.get(soundName)
        mp?.let {
            if (it.isPlaying) {
                it.stop()
            }

            it.reset()
            it.release()
        }
        mediaPlayers[soundName] = null
    }

    fun play(
        context: Context,
        soundName: String,
        loop: Boolean,
        onComplete: (() -> Unit)?
    ) {
        Log.d("freecall", "play ${soundName}")
        try {
            val id = soundResources.get(soundName)
            if (id == null) {
                Log.d("freecall", "$soundName not found")
                return
            }
            // Stopping first releases any player with the same name and fires its pending callback
            // before the new one is stored.
            stop(soundName)
            initMedia(context)
            completionCallbacks[soundName] = onComplete
            startPlayer(context, soundName, loop, id, onComplete)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop(soundName: String, onComplete: (() -> Unit)? = null) {
        releasePlayer(soundName)
        completionCallbacks.get(soundName)?.let {
            it()
            completionCallbacks.remove(soundName)
        }
        onComplete?.invoke()
    }

    fun stopAll(onComplete: (() -> Unit)? = null) {
        // Counts only players not yet released; with none, onComplete runs at once.
        val mediaLen = mediaPlayers.values.filterNotNull().size
        if (mediaLen == 0) {
            onComplete?.invoke()
            return
        }
        var count = 0
        mediaPlayers.entries.forEach { entry ->
            val live = entry.value != null
            stop(entry.key) {
                if (live && ++count == mediaLen) {
                    onComplete?.invoke()
                }
            }
        }
    }
}
