/*
 * Shows an update prompt with continue and cancel buttons. The companion show() dismisses any
 * previous dialog, creates a new one with the given listener, stores it in a static instance and
 * shows it. onCreate inflates the binding, makes the window transparent and full width, and wires
 * the buttons. Continue calls listener.onUpdate() and then dismisses; cancel only dismisses.
 * dismiss and cancel both clear the static instance.
 */
package xyz.be.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.widget.TextViewCompat
import xyz.be.core.ui.custom.SafeDialog
import xyz.be.customer.R
import xyz.be.customer.databinding.DialogResponseUpdateBinding

@StabilityInferred(parameters = 0)
class ResponseUpdateDialog(context: Context, private val listener: UpdateListener): SafeDialog(context) {

    private var binding: DialogResponseUpdateBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogResponseUpdateBinding.inflate(LayoutInflater.from(context))
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        binding?.run {
            setUpViews()
            setContentView(root)
        }
    }

    private fun setUpViews() {
        binding?.apply {
            TextViewCompat.setTextAppearance(tvResponseContent, R.style.TextAppearance_be_reg_14)
            TextViewCompat.setTextAppearance(btnResponseContinue, R.style.TextAppearance_be_Title)
            TextViewCompat.setTextAppearance(btnResponseCancel, R.style.TextAppearance_be_Title)
            btnResponseContinue.setOnClickListener { onUpdateClick(it) }
            btnResponseCancel.setOnClickListener { onLaterClick(it) }
        }
    }

    /**
     * This dialog stays cancelable, so a back press or an outside touch comes through here and
     * still clears instance.
     */
    override fun cancel() {
        super.cancel()
        instance = null
    }

    /**
     * Exceptions from super.dismiss are swallowed, so instance is still cleared.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ex: Exception) {
            // ignored
        }
        instance = null
    }

    override fun show() {
        try {
            super.show()
        } catch (ex: Exception) {
            // ignored
        }
    }

    /**
     * The listener runs before dismissal.
     */
    private fun onUpdateClick(view: View) {
        listener.onUpdate()
        dismiss()
    }

    private fun onLaterClick(view: View) {
        dismiss()
    }

    /**
     * Callers implement this to start the update when continue is tapped.
     */
    interface UpdateListener {
        fun onUpdate()
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ResponseUpdateDialog? = null

        fun show(context: Context, listener: UpdateListener) {
            // The old dialog is dismissed if it is showing, and the reference is dropped either
            // way.
            instance?.run {
                if (isShowing)
                    dismiss()
                instance = null
            }
            try {
                synchronized(this) {
                    instance = ResponseUpdateDialog(context, listener)
                }
                instance?.show()
            } catch (ex: Exception) {
                // ignore
            }
        }
    }
}
