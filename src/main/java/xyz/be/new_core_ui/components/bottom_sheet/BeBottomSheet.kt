/*
 * Shows a Material bottom-sheet dialog whose body and footer are Compose content hosted in two
 * views of an inflated layout. Callers build it in a chain from newInstance, and the setters only
 * store content, state and callbacks. onViewCreated reads those stored values, so set them before
 * the sheet is shown. The sheet opens fully expanded and never stops half-way, while its dragging
 * and height cap follow the ui state. The close button runs its callback and then dismisses, and
 * every dismissal runs the dismiss callback.
 */
package xyz.be.new_core_ui.components.bottom_sheet

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.databinding.BottomSheetBeBinding

class BeBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = BeBottomSheet()
    }

    private lateinit var uiBinding: BottomSheetBeBinding
    /**
     * Defaults to a draggable, height-capped sheet with a normal toolbar and empty labels.
     */
    private var uiState: BottomSheetUiState = BottomSheetUiState()

    private var content: @Composable () -> Unit = {}
    private var primaryButtonClickListener: (BeBottomSheet) -> Unit = {}
    private var secondaryButtonClickListener: (BeBottomSheet) -> Unit = {}
    private var navIconClickListener: (BeBottomSheet) -> Unit = {}
    private var actionLinkClickListener: (String, BeBottomSheet) -> Unit = { _, _ -> }
    private var closeClickListener: () -> Unit = {}
    private var dismissListener: () -> Unit = {}

    // Sheet height cap: 80% of the screen height, unless the ui state ignores it
    private val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.8f).toInt()

    override fun getTheme(): Int {
        return R.style.BeBottomSheetDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet recreated by the system has none of the content, state or callbacks set
        // through the setters, so it is closed instead of being shown empty.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigns the lateinit binding that initViews later reads, so touching uiBinding before
        // onCreateView throws.
        uiBinding = BottomSheetBeBinding.inflate(inflater, container, false)
        return uiBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, so a close-button tap fires both closeClickListener and
        // dismissListener, in that order.
        dismissListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        configureBehavior(view)
    }

    private fun configureBehavior(view: View) {
        // The root view sits inside the dialog's sheet container, and that container's layout
        // params carry the behavior; BottomSheetBehavior.from throws if they don't.
        val parentView = view.parent as View
        val behavior = BottomSheetBehavior.from(parentView)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With collapsing skipped, a downward drag from expanded goes straight to hidden instead
        // of resting at the peek height.
        behavior.skipCollapsed = true
        if (uiState.ignoreDragging) {
            behavior.isDraggable = false
        }
        if (!uiState.ignoreMaxHeight) {
            // For example, a 2400 px tall display gives a cap of 1920 px.
            behavior.maxHeight = maxHeight
        }
    }

    private fun initViews() {
        uiBinding.contentView.apply {
            // Disposes the composition when the fragment's view tree is destroyed, so it never
            // outlives the views it draws into.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SheetContent(
                    sheet = this@BeBottomSheet,
                    state = uiState,
                    content = content,
                    onCloseClick = { closeClickListener(); dismissAllowingStateLoss() },
                    onNavIconClick = navIconClickListener,
                    onActionLinkClick = actionLinkClickListener
                )
            }
        }
        uiBinding.footerView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SheetFooter(
                    sheet = this@BeBottomSheet,
                    state = uiState,
                    onPrimaryClick = primaryButtonClickListener,
                    onSecondaryClick = secondaryButtonClickListener,
                )
            }
        }
    }


    /**
     * Each setter returns the sheet itself via apply, so calls chain from newInstance().
     */
    fun setContent(content: @Composable () -> Unit) = apply {
        this.content = content
    }

    fun setCloseClickCallback(callback: () -> Unit) = apply {
        closeClickListener = callback
    }

    fun setDismissCallback(callback: () -> Unit) = apply {
        dismissListener = callback
    }

    fun setPrimaryButtonClickCallback(callback: (BeBottomSheet) -> Unit) = apply {
        primaryButtonClickListener = callback
    }

    fun setSecondaryButtonClickCallback(callback: (BeBottomSheet) -> Unit) = apply {
        secondaryButtonClickListener = callback
    }

    fun setNavIconClickCallback(callback: (BeBottomSheet) -> Unit) = apply {
        navIconClickListener = callback
    }

    fun setActionLinkClickCallback(callback: (String, BeBottomSheet) -> Unit) = apply {
        actionLinkClickListener = callback
    }

    /**
     * uiState is read by configureBehavior, and by both compositions as they are built.
     */
    fun setUiState(uiState: BottomSheetUiState) = apply {
        this.uiState = uiState
    }

}
