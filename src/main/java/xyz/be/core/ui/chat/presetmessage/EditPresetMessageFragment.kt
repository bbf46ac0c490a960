/*
 * Full-screen editor for one preset chat message, laid over the chat or the preset list. It reads
 * the item to edit from its arguments (a null id means a new message), lets the user type the text
 * and attach a photo taken with the camera screen or picked from the gallery, and saves through
 * EditPresetMessageModel. A tap outside the sheet or the close icon dismisses it; after a
 * successful save the shared ChatViewModel is told to refresh the list.
 */
package xyz.be.core.ui.chat.presetmessage

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.parameter.parametersOf
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.ui.chat.ChatViewModel
import xyz.be.core.ui.chat.model.CUPresetMessageState
import xyz.be.core.ui.chat.model.PresetMessageItem
import xyz.be.core.ui.core.picker.PhotoPickerLauncher
import xyz.be.customer.R

class EditPresetMessageFragment : Fragment() {

    companion object {
        private const val KEY_ITEM = "preset_message_item"
        private const val PHOTO_HEIGHT_DP = 120f

        /** A new editor for [item], and the arguments bundle it was given. */
        fun newInstance(item: PresetMessageItem): Pair<EditPresetMessageFragment, Bundle> {
            val bundle = bundleOf(KEY_ITEM to item)
            return EditPresetMessageFragment().apply { arguments = bundle } to bundle
        }
    }

    val model: EditPresetMessageModel by lazy(
        EditPresetViewModelProvider(this, null, FragmentProvider(this), null, null)
    )

    val chatViewModel: ChatViewModel by createViewModelLazy(
        ChatViewModel::class,
        ActivityViewModelStoreProvider(this),
        ActivityCreationExtrasProvider(null, this),
        ActivityViewModelFactoryProvider(this),
    )

    val deliveryTracking: IDeliveryTracking by lazy(
        DeliveryTrackingInjector(this, null) { parametersOf(AddPresetMessageTrackingView()) }
    )

    val permissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    lateinit var photoPicker: PhotoPickerLauncher
        private set

    /** Opens the gallery once every media permission was granted. */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) {
                photoPicker.launchPicker()
            }
        }

    /** Receives the photo taken on the camera screen as the result's data Uri. */
    val imagePickerLauncher: ActivityResultLauncher<android.content.Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.data?.let { model.updatePicturePath(it.toString()) }
        }

    /** Whether every permission the photo picker needs is granted. */
    fun hasMediaPermissions(context: Context): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Closes the editor. */
    fun dismissFragment() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /** Sets up the photo picker and hands the item to edit to the model. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoPicker = PhotoPickerLauncher(
            requireContext(),
            "preset-message-photo",
            requireActivity().activityResultRegistry,
        ) { uri -> uri?.let { model.updatePicturePath(it.toString()) } }
        lifecycle.addObserver(photoPicker)
        @Suppress("DEPRECATION")
        (arguments?.getSerializable(KEY_ITEM) as? PresetMessageItem)?.let { model.updateItem(it) }
    }

    /** Draws the editor in a compose view. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderPresetEditor(model) }
        }

    /** Follows the model's events while the view lives. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            EditPresetObserver(this@EditPresetMessageFragment).observe(this)
        }
    }

    /** The dimmed backdrop (a tap on it closes the editor) with the editor sheet at the bottom. */
    @Composable
    fun renderPresetEditor(model: EditPresetMessageModel) {
        val state by model.uiState.collectAsStateWithLifecycle()
        val item = when (val s = state) {
            is CUPresetMessageState.Create -> s.data
            is CUPresetMessageState.Edit -> s.data
            CUPresetMessageState.Loading -> null
        }
        val text = item?.message.orEmpty()
        val tapHandler = EditPresetMessageTapHandler(this)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .pointerInput(Unit) { tapHandler.detectTaps(this) },
            contentAlignment = Alignment.BottomCenter,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.9f)
                    .pointerInput(Unit) { detectTapsInside() },
            ) {
                val focusManager = LocalFocusManager.current
                Scaffold(
                    topBar = { DialogTitle(stringResource(R.string.title_preset_message), model) },
                    bottomBar = { DialogSaveButton(text, model) },
                ) { padding ->
                    EditPresetMessageContent(
                        inputText = text,
                        focusManager = focusManager,
                        model = model,
                        pathPhoto = item?.iconRes?.ifEmpty { item.iconUrl }.orEmpty(),
                        sizeItemPhoto = PHOTO_HEIGHT_DP,
                    ).run { renderContent(padding) }
                }
            }
        }
    }
}

/** Swallows taps on the sheet itself so that they do not reach the backdrop that closes it. */
private suspend fun PointerInputScope.detectTapsInside() {
    detectTapGestures(onTap = EditPresetMessageOffsetIgnorer::invoke)
}
