/*
 * Context helpers for checking whether a context is still usable, loading a remote image into a
 * map marker icon, and showing a snackbar. setImageFromGlide converts the requested size with the
 * density-based dpToPx and loads the bitmap inside withContext. It then scales the bitmap to that
 * exact size and sets it as the marker icon.
 */
package xyz.be.core.util

import android.app.Activity
import android.content.Context
import androidx.core.graphics.scale
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.be.new_core_ui.components.snackbar.BeSnackBar
import xyz.be.new_core_ui.components.snackbar.SnackBarCategory
import xyz.be.new_core_ui.components.snackbar.SnackBarType
import xyz.be.new_core_ui.components.snackbar.SnackBarUiState

/**
 * A null context, or an activity that is finishing or destroyed, is invalid; any other context,
 * such as an application context, is valid.
 */
fun Context?.isValid(): Boolean {
    if (this == null) return false
    if (this is Activity && (this.isDestroyed || this.isFinishing)) return false
    return true
}

suspend fun Context.setImageFromGlide(
    url: String?,
    marker: Marker?,
    targetWidthDp: Int = 57,
    targetHeightDp: Int = 57
) {
    // Any failure other than cancellation, such as a failed load or a bad url, is only printed, and the marker keeps its
    // old icon.
    try {
        // Convert DP to pixels
        val targetWidthPx = targetWidthDp.dpToPx(this).toInt()
        // With the default 57 dp and a densityDpi of 320, each side becomes 57 * 2 = 114 px; toInt
        // drops any fraction.
        val targetHeightPx = targetHeightDp.dpToPx(this).toInt()

        // Load the bitmap using Glide
        val bitmap = withContext(Dispatchers.IO) {
            Glide.with(this@setImageFromGlide)
                .asBitmap()
                .load(url)
                .apply(
                    RequestOptions()
                        .override(targetWidthPx, targetHeightPx)
                        .centerCrop()
                )
                .submit(targetWidthPx, targetHeightPx)
                .get()
        }

        // A null marker still pays for the full load and scale, and the bitmap is then discarded.
        bitmap?.let {
            val scaledBitmap = bitmap.scale(targetWidthPx, targetHeightPx)

            // Convert the bitmap to a marker icon
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(scaledBitmap)

            // Set the marker icon
            marker?.setIcon(bitmapDescriptor)
        }
    } catch (ex: CancellationException) {
        throw ex
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

fun FragmentActivity.showSnackBar(
    message: String,
    success: Boolean = true,
    type: SnackBarType? = null,
) {
    // When success is true the type is always SUCCESS and the type argument is ignored; otherwise
    // the given type is used, falling back to ERROR when it is null.
    BeSnackBar.show(
        supportFragmentManager,
        SnackBarUiState(
            category = SnackBarCategory.NON_TITLE,
            type = if (success) SnackBarType.SUCCESS else type ?: SnackBarType.ERROR,
            description = message
        )
    )
}

/** A success snackbar with the given text, for callers that name the argument text. */
fun FragmentActivity.showSnackBar(text: String) = showSnackBar(message = text)
