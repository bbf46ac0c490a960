/*
 * Shows an error dialog with an optional title and a single OK button. The companion show() closes
 * any previous dialog, builds a new non-cancelable one, keeps it in a static instance and shows
 * it; onCreate inflates the binding, sizes the window and fills the views. OK runs the caller's
 * callback and then dismisses. Both dismiss and cancel clear the static instance, so only one
 * dialog is tracked at a time.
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
import xyz.be.customer.databinding.DialogResponseErrorBinding

@StabilityInferred(parameters = 0)
class ResponseErrorDialog(context: Context, private val title: String?, private val message: String, private val onClickOk: ((View) -> Unit)?) : SafeDialog(context) {

    private var binding: DialogResponseErrorBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent window background lets the layout's own background show; the width fills
        // the screen and the height wraps the content.
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        binding = DialogResponseErrorBinding.inflate(LayoutInflater.from(context))
        binding?.run {
            setUpViews()
            setContentView(root)
        }
    }

    private fun setUpViews() {
        binding?.apply {
            TextViewCompat.setTextAppearance(tvMessageResponse, R.style.TextAppearance_be_reg_14)
            TextViewCompat.setTextAppearance(tvTitleResponse, R.style.TextAppearance_be_Display)
            TextViewCompat.setTextAppearance(btnOkResponse, R.style.TextAppearance_be_Title)
            tvTitleResponse.apply {
                // A null title hides the title view instead of leaving an empty line.
                if (title != null) {
                    text = title
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            tvMessageResponse.text = message
            btnOkResponse.setOnClickListener { onOkClick(it) }
        }
    }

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
     * The callback runs before dismissal, while the dialog is still showing.
     */
    private fun onOkClick(view: View) {
        onClickOk?.invoke(view)
        dismiss()
    }

    companion object {

        /**
         * Holds a dialog, and so its Context, in a static field; Volatile makes writes visible
         * across threads.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: ResponseErrorDialog? = null

        fun show(context: Context, message: String, title: String? = null, onClickOk: ((View) -> Unit)? = null) {
            // The old dialog is dismissed if it is showing, and the reference is dropped either
            // way.
            instance?.run {
                if (isShowing)
                    dismiss()
                instance = null
            }
            try {
                synchronized(this) {
                    instance = ResponseErrorDialog(context, title, message, onClickOk)
                    instance?.run {
                        // Back press and outside touches can't close it, which leaves OK as the
                        // only way out.
                        setCancelable(false)
                    }
                }
                instance?.show()
            } catch (ex: Exception) {
                // ignore
            }
        }
    }
}
