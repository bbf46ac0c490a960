/*
 * Registers two result launchers with a supplied registry when the observed lifecycle is created,
 * then passes the chosen image Uri, or null, to block. launchPicker uses the photo picker launcher
 * when the device offers it and an ACTION_PICK intent otherwise. It needs onCreate to have run
 * first, because both launchers are lateinit.
 */
package xyz.be.core.ui.core.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Picks an image with the system photo picker, or with ACTION_PICK when the photo picker is unavailable.
 */
class PhotoPickerLauncher(
    private val context: Context,
    private val key: String,
    private val registry: ActivityResultRegistry,
    private val block: (Uri?) -> Unit,
) : DefaultLifecycleObserver {

    private lateinit var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var legacyPickLauncher: ActivityResultLauncher<Intent>

    private fun deliverActivityResult(result: ActivityResult) {
        // Any result other than RESULT_OK, such as a cancelled pick, yields null.
        val data = if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data
        } else null
        block(data)
    }

    fun launchPicker() {
        // 检查照片选择器是否可用并调用相应的启动器
        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)) {
            pickImageLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else {
            legacyPickLauncher.launch(Intent(Intent.ACTION_PICK).apply { type = "image/*" })
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The 1 and 2 suffixes keep the two registry keys distinct. Passing owner lets the
        // registry unregister both launchers when that lifecycle is destroyed.
        pickImageLauncher = registry.register("${key}1", owner, ActivityResultContracts.PickVisualMedia()) { block(it) }
        legacyPickLauncher = registry.register("${key}2", owner, ActivityResultContracts.StartActivityForResult()) { deliverActivityResult(it) }
    }
}
