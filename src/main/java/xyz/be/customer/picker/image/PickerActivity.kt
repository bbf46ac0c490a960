/*
 * The image picker screen: asks the system for images (one, or up to the limit), copies each one
 * into the app's cache so that it has a readable file path, and returns them as the
 * ArrayList<ImageEntry> extra "imagesList". Cancelling returns RESULT_CANCELED.
 */
package xyz.be.customer.picker.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File
import xyz.be.customer.picker.image.model.ImageEntry

class PickerActivity : Activity() {

    private var limit = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // A theme passed by the caller is set before super.onCreate so it applies to this screen;
        // 0 means none was passed and the default theme stays.
        val theme = intent.getIntExtra(EXTRA_THEME, 0)
        if (theme != 0) setTheme(theme)
        super.onCreate(savedInstanceState)
        // Values below 1 become 1, and only a limit above 1 lets the system picker allow multiple
        // selection.
        limit = intent.getIntExtra(EXTRA_LIMIT, 1).coerceAtLeast(1)
        // The system picker opens only on a fresh start, so a recreated activity waits for the
        // pending result instead of opening a second picker.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val uris = mutableListOf<Uri>()
        // Multiple selections arrive in clipData; a single pick arrives in data, which is read
        // only when clipData gave nothing.
        data?.clipData?.let { clip -> for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri) }
        if (uris.isEmpty()) data?.data?.let { uris.add(it) }
        // Only the first limit images are copied, in order, and any that fail are dropped: with
        // limit 3 and five picked, three are copied, and if one copy fails two are returned.
        val images = ArrayList(uris.take(limit).mapNotNull { copyToCache(it) })
        if (resultCode != RESULT_OK || images.isEmpty()) {
            setResult(RESULT_CANCELED)
        } else {
            setResult(RESULT_OK, Intent().putExtra("imagesList", images))
        }
        finish()
    }

    private fun copyToCache(uri: Uri): ImageEntry? = try {
        // The cache file name joins the current time with the hash of the URI's last path segment,
        // as in picked_<millis>_<hash>.jpg.
        val file = File(cacheDir, "picked_${System.currentTimeMillis()}_${uri.lastPathSegment.hashCode()}.jpg")
        // Both streams are closed by use; a null input stream leaves copied null and gives no
        // entry, and any thrown exception also gives null.
        val copied = contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        if (copied != null) ImageEntry(file.absolutePath) else null
    } catch (e: Exception) {
        null
    }

    companion object {
        const val EXTRA_THEME = "picker_theme"
        const val EXTRA_LIMIT = "picker_limit"
        private const val REQUEST_PICK = 1
    }
}
