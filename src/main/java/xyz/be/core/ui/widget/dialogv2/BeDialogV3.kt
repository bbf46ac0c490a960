/*
 * Shows a Compose screen inside a bottom-sheet dialog fragment. onCreateView inflates the binding.
 * onViewCreated then places Content, fed by the subclass's view model, into the ComposeView, and
 * opens the sheet expanded with its height capped at 80% of the screen. Below API 30, subclasses
 * that return true from shouldAdjustForKeyboard get a global layout listener. That listener shifts
 * the root up by getKeyboardPadding when the visible frame shrinks and resets it when the frame
 * grows. uiBinding is assigned in onCreateView, so everything that touches it must run after that.
 */
package xyz.be.core.ui.widget.dialogv2

import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.customer.R
import xyz.be.new_core_ui.databinding.BottomSheetBeBinding

abstract class BeDialogV3<T : ViewModel> : BottomSheetDialogFragment() {

    private lateinit var uiBinding: BottomSheetBeBinding

    /**
     * Uses the system display metrics and is computed once on first use. For example, a screen
     * 2000 pixels high gives 1600.
     */
    private val sheetMaxHeight: Int by lazy {
        (Resources.getSystem().displayMetrics.heightPixels * 0.8f).toInt()
    }
    /**
     * A value of 0 means no baseline has been recorded yet. After that, it holds the last visible
     * bottom that differed from the one before it.
     */
    private var previousVisibleBottom = 0
    private var keyboardOffset = 0
    private val visibleFrame = Rect()

    override fun getTheme(): Int = R.style.BeBottomSheetDialog

    abstract val viewModel: T

    @Composable
    abstract fun BeDialogV3UI(beDialogV2Model: T)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        uiBinding = BottomSheetBeBinding.inflate(inflater, container, false)
        return uiBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        configureBottomSheet(view)

        // Fallback keyboard handling for SDK < 30
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && shouldAdjustForKeyboard()) {
            uiBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
                adjustForKeyboard()
            }
        }
    }

    private fun initViews() {
        uiBinding.contentView.apply {
            // Ties disposal of the composition to the lifecycle of the view tree, so it ends with
            // the fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The nested-scroll interop connection lets scrolling inside the Compose content
                // cooperate with the sheet's drag behaviour.
                Surface(
                    modifier = Modifier
                        .nestedScroll(rememberNestedScrollInteropConnection())
                        .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
                ) {
                    BeDialogV3UI(viewModel)
                }
            }
        }
    }

    private fun adjustForKeyboard() {
        uiBinding.root.getWindowVisibleDisplayFrame(visibleFrame)

        // The first call only records a baseline. For example, with a baseline of 2000 and a
        // keyboard that shrinks the frame to 1200, the offset is -800 and the root moves up. When
        // the frame returns to 2000, the offset is +800 and the root resets.
        if (previousVisibleBottom > 0) {
            keyboardOffset = visibleFrame.bottom - previousVisibleBottom

            if (keyboardOffset != 0) {
                if (keyboardOffset < 0) {
                    // Keyboard is opening
                    uiBinding.root.translationY = -1f * getKeyboardPadding().toFloat()
                    uiBinding.root.setPadding(
                        0,
                        getKeyboardPadding(),
                        0,
                        0
                    )
                } else {
                    // Keyboard is closing
                    uiBinding.root.translationY = 0f
                    uiBinding.root.setPadding(0, 0, 0, 0)
                }

                // The baseline is updated only when the frame actually moved, so repeated layouts
                // with an unchanged frame do nothing.
                previousVisibleBottom = visibleFrame.bottom
            }
        } else {
            previousVisibleBottom = visibleFrame.bottom
        }
    }

    open fun configureBottomSheet(view: View) {
        // BottomSheetBehavior.from throws if the parent has no BottomSheetBehavior, so this relies
        // on the dialog's sheet container being the direct parent.
        val bottomSheet = view.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)

        behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With skipCollapsed set, dismissing goes straight from expanded to hidden without
            // stopping in the collapsed state.
            skipCollapsed = true
            maxHeight = sheetMaxHeight
        }
    }

    open fun shouldAdjustForKeyboard(): Boolean {
        return false
    }

    /**
     * Because the default is 0, an opted-in subclass gets no movement or padding unless it also
     * overrides this.
     */
    open fun getKeyboardPadding(): Int {
        return 0
    }
}
