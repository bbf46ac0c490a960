/*
 * A DialogFragment configured through chained setters and then shown, with its body drawn by
 * Compose inside an inflated ComposeView. onCreate applies the style, onCreateView inflates the
 * binding, and onViewCreated widens the window and passes the UI state, content and click
 * listeners to DialogContent. The setters fill plain in-memory fields, so they must run before
 * the view is created. Later changes are not observed, because these fields are not Compose state.
 */
package xyz.be.delivery.ui.cancel.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import xyz.be.new_core_ui.databinding.DialogBeBinding

class BeDialogV2 : DialogFragment() {

    private lateinit var binding: DialogBeBinding

    /**
     * These defaults apply when setUiState is never called; initViews reads isCancelable from this
     * value.
     */
    private var uiState: DialogUiStateV2 = DialogUiStateV2()
    private var content: @Composable () -> Unit = {}
    private var primaryClickListener: (BeDialogV2) -> Unit = { _ -> }
    private var secondaryClickListener: (BeDialogV2) -> Unit = { _ -> }


    /**
     * Called from onDismiss, so it runs on every dismissal, including the onClosed path.
     */
    private var dismissListener: () -> Unit = {}


    /**
     * Safe calls make this a no-op when there is no dialog or window. MATCH_PARENT width with
     * WRAP_CONTENT height stretches the dialog across the screen while the height follows the
     * content.
     */
    private fun applyFullWidthLayout() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun initViews() {
        // When this is false, the back button and outside touches no longer dismiss the dialog.
        isCancelable = uiState.isCancelable

        binding.composeView.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so the content
            // lives exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DialogContent(
                    dialog = this@BeDialogV2,
                    uiState = uiState,
                    body = content,
                    primaryClickListener = primaryClickListener,
                    secondaryClickListener = secondaryClickListener,
                    dismissListener = { dismissAllowingStateLoss() }
                )
            }
        }
    }

    /**
     * Each setter returns this so that calls chain, for example create().setUiState(s).setContent
     * { ... }.
     */
    fun setContent(content: @Composable () -> Unit): BeDialogV2 {
        this.content = content
        return this
    }

    fun setPrimaryClickListener(callback: (BeDialogV2) -> Unit): BeDialogV2 {
        primaryClickListener = callback
        return this
    }

    fun setSecondaryClickListener(callback: (BeDialogV2) -> Unit): BeDialogV2 {
        secondaryClickListener = callback
        return this
    }

    fun setUiState(uiState: DialogUiStateV2): BeDialogV2 {
        this.uiState = uiState
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here because the dialog is built after onCreate.
        setStyle(STYLE_NORMAL, xyz.be.customer.R.style.BeDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned root to its
        // container itself.
        binding = DialogBeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFullWidthLayout()
        initViews()
    }

    companion object {
        fun create(): BeDialogV2 = BeDialogV2()
    }
}
