/*
 * Shows a modal warning with an optional title, a message and an OK button, and tracks at most one
 * such dialog in current. Callers use showWarning, which closes the tracked dialog, builds a new
 * one, stores it in current and shows it. The constructor inflates and wires the views. OK runs
 * the caller's callback and then dismisses. Dismissing clears current while it holds this dialog,
 * and cancelling clears it.
 */
package xyz.be.core.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.TextViewCompat
import xyz.be.customer.R
import xyz.be.customer.databinding.DialogWarningBinding

class WarningDialog(
    context: Context,
    private val title: String?,
    private val message: String,
    private val onClickOk: ((View) -> Unit)?,
    private val onDismissListener: DialogInterface.OnDismissListener?,
) : Dialog(context) {
    /**
     * Inflated with no parent, so init sets the layout's root as the whole dialog content.
     */
    private val binding: DialogWarningBinding = DialogWarningBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        setupViews()
    }

    private fun setupViews() {
        TextViewCompat.setTextAppearance(binding.tvMessageResponse, R.style.TextAppearance_be_reg_14)
        TextViewCompat.setTextAppearance(binding.tvTitleResponse, R.style.TextAppearance_be_Display)
        TextViewCompat.setTextAppearance(binding.btnOkResponse, R.style.TextAppearance_be_Title)
        binding.tvTitleResponse.also {
            // A null title sets the title view to GONE, so it takes no space above the message.
            if (title != null) {
                it.text = title
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
        binding.tvMessageResponse.text = message
        binding.btnOkResponse.setOnClickListener { onOkClicked(it) }
        // The caller's listener also fires when OK closes the dialog and when showWarning replaces
        // it.
        setOnDismissListener(onDismissListener)
    }

    private fun onOkClicked(view: View) {
        // The callback runs before dismiss, so the dialog is still open while it runs. A null
        // callback means OK only closes the dialog.
        onClickOk?.invoke(view)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent window background leaves only the layout's own background visible. Full
        // width with wrap-content height stretches the dialog across the screen.
        this.window?.also {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    override fun cancel() {
        super.cancel()
        current = null
    }

    override fun dismiss() {
        // Any exception from the platform dismiss is swallowed, so current is cleared either way
        // while it still holds this dialog.
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
        if (current === this) {
            current = null
        }
    }

    override fun show() {
        // Any exception from the platform show is swallowed. The dialog then stays in current
        // without being on screen.
        try {
            super.show()
        } catch (e: Exception) {
        }
    }

    companion object {
        // The dialog currently on screen, so that only one is shown at a time
        @Volatile
        private var current: WarningDialog? = null

        fun showWarning(
            context: Context,
            message: String,
            title: String?,
            onClickOk: ((View) -> Unit)?,
            onDismissListener: DialogInterface.OnDismissListener?,
        ) {
            // The older dialog is closed first, and dismissing it already clears current. The
            // explicit reset also covers a dialog that was no longer showing.
            current?.also { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                current = null
            }
            // Only creating the dialog and assigning current run under the companion lock. show is
            // called after the lock is released.
            synchronized(this@Companion) {
                WarningDialog(
                    context,
                    title,
                    message,
                    onClickOk,
                    onDismissListener,
                ).also { dialog ->
                    current = dialog
                }
            }.show()
        }
    }
}
