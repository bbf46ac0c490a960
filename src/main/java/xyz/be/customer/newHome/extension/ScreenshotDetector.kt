/*
 * Watches the external MediaStore images collection and calls onScreenCaptured on the main thread
 * when it changes. Any insert or update under that URI counts, whether or not it is a screenshot.
 * Calls within one second of the last reported change are dropped. startObserving registers at
 * most one observer, and stopObserving unregisters it so a later start can register again.
 */
package xyz.be.customer.newHome.extension

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import java.lang.ref.WeakReference

class ScreenshotDetector(
    context: Context,
    private val onScreenCaptured: () -> Unit
) {
    /**
     * Held weakly so the detector does not keep the context alive; once it is collected, start and
     * stop do nothing.
     */
    private val contextRef = WeakReference(context)
    private var observer: ContentObserver? = null
    private var lastCaptureTime = 0L
    private val debounceMillis = 1000 // ignore duplicates within 1 second

    fun startObserving() {
        if (observer == null) {
            val resolver = contextRef.get()?.contentResolver
            observer = resolver?.registerObserver()
        }
    }

    fun stopObserving() {
        observer?.let { obs ->
            contextRef.get()?.contentResolver?.unregisterContentObserver(obs)
        }
        observer = null
    }

    private fun ContentResolver.registerObserver(): ContentObserver {
        val obs = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)

                val now = System.currentTimeMillis()
                // Example: changes at 0, 400 and 1200 ms report at 0 and 1200, because only
                // reported changes move lastCaptureTime.
                if (now - lastCaptureTime < debounceMillis) return
                lastCaptureTime = now

                onScreenCaptured()
            }
        }

        // Passing true also reports changes to individual item URIs beneath the collection.
        registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            obs
        )
        return obs
    }
}
