/*
 * Helpers that snapshot a view into a bitmap and share either that bitmap or a link through the
 * Facebook share dialog. The share result goes back to Flutter through the channel result. The
 * bitmap is recycled once the dialog reports any outcome, so the caller must not reuse it after a
 * share starts.
 */
package xyz.be.customer.flutter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.ShareMediaContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.widget.ShareDialog
import io.flutter.plugin.common.MethodChannel
import xyz.be.customer.R
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils

/**
 * Returns a snapshot of the view at its current laid-out size, or null if creating or drawing the
 * bitmap throws.
 */
fun captureViewBitmap(view: View): Bitmap? {
    var coverImage: Bitmap? = null
    try {
        // createBitmap throws for a zero width or height, so a view that is not yet measured ends
        // up returning null.
        coverImage =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(coverImage)
        view.draw(canvas)
    } catch (e: Exception) {
        // The view could not be drawn, so no bitmap is returned
        coverImage = null
    }
    return coverImage
}

fun shareToFacebook(
    callbackManager: CallbackManager,
    activity: Activity?,
    channelResult: MethodChannel.Result?,
    uriStr: String,
    quote: String?,
    hashtag: String?,
    bitmap: Bitmap?
) {
    // With a null activity no dialog is created and no callback is registered.
    activity?.run {
        // create an instance of ShareDialog
        val shareDialog = ShareDialog(activity)
        // Callback registration
        shareDialog.registerCallback(callbackManager, object :
            FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                channelResult?.success(true)
                bitmap?.recycle()
            }

            override fun onCancel() {
                channelResult?.success(false)
                bitmap?.recycle()
            }

            override fun onError(error: FacebookException) {
                channelResult?.success(false)
                bitmap?.recycle()
            }
        })

        // Photo sharing needs a bitmap and a uriStr that Utils.isEmpty treats as empty; otherwise
        // the link path is used, even when a bitmap is present.
        if (bitmap != null && Utils.isEmpty(uriStr)) {
            if (ShareDialog.canShow(ShareMediaContent::class.java)) {
                val photo = SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build()
                val photoShareContent = ShareMediaContent.Builder()
                    .addMedium(photo)
                    .setShareHashtag(
                        ShareHashtag.Builder().setHashtag(hashtag ?: "#sampleapp").build()
                    )
                    .build()
                shareDialog.show(photoShareContent)
            } else {
                // When the media dialog cannot be shown, a message dialog is displayed instead of
                // the share.
                DialogPopup.showMessageDialog(activity, resources.getString(R.string.rewind_dialog_content))
            }
        } else if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(uriStr))
                .setQuote(quote)
                .setShareHashtag(ShareHashtag.Builder().setHashtag(hashtag ?: "#sampleapp").build())
                .build()
            shareDialog.show(linkContent)
        }
    }
}
