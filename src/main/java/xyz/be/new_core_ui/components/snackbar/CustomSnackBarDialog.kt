/*
 * Shows a snackbar as a full-screen, frameless dialog fragment whose Compose content is built from
 * a SnackBarUiState and anchored to the top or bottom edge with dp margins. The state and listener
 * must be set before the view is created, because onViewCreated reads them once to build the
 * content, set up the window and start a main-thread timer. That timer dismisses the dialog after
 * the state's duration and is cancelled when the view is destroyed.
 */
package xyz.be.new_core_ui.components.snackbar

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.dpToPxRounded
import xyz.be.new_core_ui.databinding.DialogCustomSnackBarBinding

class CustomSnackBarDialog : DialogFragment() {

    private lateinit var uiBinding: DialogCustomSnackBarBinding
    /**
     * Uses the main looper, so the delayed dismissal runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { this.dismissDialog() }
    private var uiState: SnackBarUiState =
        SnackBarUiState()
    private var dismissListener: (() -> Unit)? = null

    companion object

    //region Methods
    private fun dismissDialog() {
        // Allowing state loss lets the timer close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss()
    }

    fun setDismissListener(listener: (() -> Unit)?) {
        // The listener is handed to the content as its action callback; neither the timed nor
        // the manual dismissal calls it.
        dismissListener = listener
    }

    fun setUiState(uiState: SnackBarUiState) {
        // Only initViews and onViewCreated read this, so a state set after the view exists changes
        // nothing on screen.
        this.uiState = uiState
    }
    //endregion

    //region View Setup
    private fun configureWindow() {
        dialog?.window?.let { window ->
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.isAppearanceLightStatusBars = true

            window.apply {
                statusBarColor = Color.TRANSPARENT
                setLayout(MATCH_PARENT, MATCH_PARENT)
                // Forward touches to the activity so the screen behind stays usable
                decorView.setOnTouchListener { _, event ->
                    activity?.dispatchTouchEvent(event)
                    false
                }
            }
        }
    }

    private fun initViews() {
        val composeView = uiBinding.composeView

        // The cast requires the compose view's parent in the layout to be a FrameLayout.
        val layoutParams = composeView.layoutParams as FrameLayout.LayoutParams

        when (uiState.gravity) {
            SnackBarGravity.TOP -> layoutParams.gravity = Gravity.TOP
            SnackBarGravity.BOTTOM -> layoutParams.gravity = Gravity.BOTTOM
        }

        // Padding values are in dp; with the default state only the top margin is nonzero, at 64
        // dp.
        composeView.context?.let { context ->
            layoutParams.apply {
                topMargin = context.dpToPxRounded(uiState.padding.top)
                bottomMargin = context.dpToPxRounded(uiState.padding.bottom)
                marginStart = context.dpToPxRounded(uiState.padding.start)
                marginEnd = context.dpToPxRounded(uiState.padding.end)
            }
        }

        composeView.layoutParams = layoutParams

        composeView.apply {
            // The composition lives until the fragment's view lifecycle is destroyed, not merely
            // until the view detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                showSnackBarContent(
                    state = uiState,
                    onDismiss = { dismissAllowingStateLoss() },
                    onAction = dismissListener
                )
            }
        }
    }
    //endregion

    //region Lifecycle Callbacks
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is built, so the frameless style takes effect.
        setStyle(STYLE_NO_FRAME, R.style.SnackBarDialog)
        // A snackbar recreated by the system has lost the state set through setUiState, so it is
        // closed instead of being shown empty.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        uiBinding = DialogCustomSnackBarBinding.inflate(inflater, container, false)
        return uiBinding.root
    }

    override fun onDestroyView() {
        // Cancels a pending dismissal so it cannot fire after the view is gone.
        handler.removeCallbacks(dismissRunnable)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        configureWindow()
        // With the default state the dialog closes after 2750 ms.
        handler.postDelayed(dismissRunnable, uiState.duration)
    }

    //endregion
}
