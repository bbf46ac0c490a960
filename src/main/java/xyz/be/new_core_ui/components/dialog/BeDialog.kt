/*
 * Builds a full-width dialog fragment whose body is drawn in Compose. Callers chain setters on a
 * fresh instance from create() to store the UI state, the composable content and the callbacks in
 * fields, then show it. Once the view exists, the layout is inflated, the window is stretched to
 * full width, and the stored fields are handed to DialogContent inside the binding's compose view.
 * initViews reads these fields when the view is created, so the setters should run before the
 * dialog is shown.
 */
package xyz.be.new_core_ui.components.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.databinding.DialogBeBinding

/**
 * A customizable dialog fragment with various types and configurations.
 */
class BeDialog : DialogFragment() {

    // UI configuration
    private var uiState: DialogUiState = DialogUiState()

    // Content and callbacks
    private var content: @Composable () -> Unit = {}
    private var onDismiss: () -> Unit = {}
    /**
     * Button callbacks receive this dialog, so a handler can dismiss it or call its other methods.
     */
    private var onPrimaryButtonClick: (BeDialog) -> Unit = {}
    private var onSecondaryButtonClick: (BeDialog) -> Unit = {}

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var uiBinding: DialogBeBinding

    /**
     * Sets the content of the dialog.
     * @param content The composable content to set.
     * @return This dialog instance for method chaining.
     */
    fun setContent(content: @Composable () -> Unit): BeDialog {
        this.content = content
        return this
    }

    /**
     * Sets the dismiss callback executed when the dialog is dismissed.
     * @param onDismiss The callback executed on dismiss.
     * @return This dialog instance for method chaining.
     */
    fun setOnDismiss(onDismiss: () -> Unit): BeDialog {
        this.onDismiss = onDismiss
        return this
    }

    /**
     * Sets the UI configuration for title, subtitle, icon, and button labels.
     * @param uiState The UI state configuration.
     * @return This dialog instance for method chaining.
     */
    fun setUiState(uiState: DialogUiState): BeDialog {
        this.uiState = uiState
        return this
    }

    /**
     * Sets the callback for the primary button click.
     * @param onPrimaryButtonClick The callback executed when the primary button is clicked.
     * @return This dialog instance for method chaining.
     */
    fun setOnPrimaryButtonClick(onPrimaryButtonClick: (BeDialog) -> Unit): BeDialog {
        this.onPrimaryButtonClick = onPrimaryButtonClick
        return this
    }

    /**
     * Sets the callback for the secondary button click.
     * @param onSecondaryButtonClick The callback executed when the secondary button is clicked.
     * @return This dialog instance for method chaining.
     */
    fun setOnSecondaryButtonClick(onSecondaryButtonClick: (BeDialog) -> Unit): BeDialog {
        this.onSecondaryButtonClick = onSecondaryButtonClick
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DialogFragment style only takes effect if it is set before the dialog is built, which
        // is why it is set here in onCreate.
        setStyle(STYLE_NORMAL, R.style.BeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        uiBinding = DialogBeBinding.inflate(inflater, container, false)
        return uiBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the framework's own dismissal handling, for every way the dialog closes:
        // a button, cancellation, or the close action below.
        onDismiss.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window layout is applied here because the dialog's window exists by onViewCreated.
        // It must also run before the content is composed.
        applyWindowLayout()
        initViews()
    }

    /**
     * Applies window layout settings for match parent dialog.
     */
    private fun applyWindowLayout() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Initializes the Compose view and its content.
     */
    private fun initViews() {
        // With the default false, back presses and outside touches do not close the dialog.
        isCancelable = uiState.isCancelable

        uiBinding.composeView.apply {
            // Dispose the composition when the view tree lifecycle is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                DialogContent(
                    this@BeDialog,
                    uiState,
                    content,
                    onPrimaryButtonClick,
                    onSecondaryButtonClick
                ) {
                    // This trailing lambda is the close action handed to DialogContent. Allowing
                    // state loss avoids an exception if the host's state has already been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of the BeDialog.
         * @return A new BeDialog instance.
         */
        fun create(): BeDialog {
            // Takes no arguments, so all configuration comes from the chained setters.
            return BeDialog()
        }
    }
}
