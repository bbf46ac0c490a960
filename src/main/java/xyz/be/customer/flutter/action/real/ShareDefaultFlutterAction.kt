/*
 * Turns a Flutter share request into the Android system share sheet. doAction reads content,
 * subject and image paths from the first map in the argument list, and stops unless there is text
 * or at least one image. It then maps each path to a FileProvider content URI and lets
 * modifyIntentAccordingToInputFiles set the action, MIME type, clip data and extras before showing
 * the chooser. Nothing is sent back through methodResult.
 */
package xyz.be.customer.flutter.action.real

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import xyz.be.customer.R
import xyz.be.customer.flutter.FlutterContainer
import xyz.be.customer.flutter.action.FlutterAction
import xyz.be.customer.utils.Utils

class ShareDefaultFlutterAction : FlutterAction {

    /**
     * Each path becomes a content URI under the authority named by the file_provider_name string
     * resource, so other apps read the files only through the URI grant added later. The output
     * keeps the order of paths.
     */
    private fun getUrisFromPaths(paths: List<String>, activity: Activity): ArrayList<Uri> {
        val result = ArrayList<Uri>(paths.size)

        for (it in paths) {
            val file = File(it)
            val uri = FileProvider.getUriForFile(activity, Utils.getString(R.string.file_provider_name), file)
            result.add(uri)
        }

        return result
    }

    private fun modifyIntentAccordingToInputFiles(intent: Intent, content: String, subject: String, imageUris: ArrayList<Uri>): Intent {
        intent.action = Intent.ACTION_SEND
        intent.setType("text/plain")

        if (imageUris.isNotEmpty()) {
            if (imageUris.size == 1) {
                val imageUri = imageUris.first()
                // The clip holds the same URI as EXTRA_STREAM, so the read-permission flag below
                // covers it.
                val clip = ClipData.newRawUri(content, imageUri)
                intent.clipData = clip
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            } else {
                // The first clip item has no URI and only carries content as its label. The image
                // URIs are appended after it.
                val clip = ClipData.newRawUri(content, null)
                for (imageUri in imageUris) {
                    clip.addItem(ClipData.Item(imageUri))
                }
                intent.clipData = clip
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.type = "image/*"
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris)
            }
            // The read grant is added only when images are attached.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra(Intent.EXTRA_TEXT, content)
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        return intent
    }

    /**
     * Returns true for non-empty text. Otherwise it returns true only if imagePaths is non-null
     * and non-empty. For example, ("", ["a.jpg"]) gives true, and (null, null) or ("", []) gives
     * false.
     */
    private fun shouldTriggerDefaultSharingAction(content: String?, imagePaths: ArrayList<String>?): Boolean {
        if (TextUtils.isEmpty(content)) {
            return imagePaths?.isNotEmpty() ?: false
        }
        return true
    }

    override fun doAction(container: FlutterContainer, methodCall: MethodCall, methodResult: MethodChannel.Result) {
        // If the context is not an Activity, nothing is shared.
        val activity = container.hostContext as? Activity ?: return
        val arrayArgs = methodCall.arguments as ArrayList<Map<*, *>>
        val content = arrayArgs[0]["content"] as? String
        val subject = arrayArgs[0]["subject"] as? String
        val imagePaths = arrayArgs[0]["imagePaths"] as? ArrayList<String>
        if (shouldTriggerDefaultSharingAction(content, imagePaths)) {
            val intent = modifyIntentAccordingToInputFiles(
                    intent = Intent(Intent.ACTION_SEND),
                    content = content ?: "",
                    subject = subject ?: "",
                    imageUris = getUrisFromPaths(
                            paths = imagePaths ?: arrayListOf(), activity
                    )
            )
            // The chooser is given an empty title.
            activity.startActivity(Intent.createChooser(intent, ""))
        }
    }

}
