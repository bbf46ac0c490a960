/*
 * Shows a small popup of four page actions (reload, share, copy, open with), passes the tapped
 * action to an optional listener and then closes itself. onCreate inflates the binding and wires
 * the buttons. onStart makes the window transparent, wrap-content and closable by an outside
 * touch, and if an anchor was set beforehand, pins the window to the top-end below that anchor.
 */
package xyz.be.customer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import xyz.be.customer.databinding.DialogWebViewBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.utils.Utils

class WebViewDialog(context: Context, val listener: WebViewDialogListener?) : Dialog(context) {
	private lateinit var binding: DialogWebViewBinding
	private var anchorView: View? = null
	
	private val btnReloadPage get() = binding.btnReloadPage
	private val btnShare get() = binding.btnShare
	private val btnCopied get() = binding.btnCopied
	private val btnOpenWith get() = binding.btnOpenWith
	
	/**
	 * Returns the dialog so the call can be chained before show(). onStart reads the anchor, so
	 * setting it later only takes effect on the next start.
	 */
	fun setAnchorView(view: View): WebViewDialog {
		anchorView = view
		return this
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = DialogWebViewBinding.inflate(layoutInflater)
		setContentView(binding.root)
		initListener()
	}
	
	override fun onStart() {
		super.onStart()
		
		window?.let { win ->
			setCanceledOnTouchOutside(true)
			setCancelable(true)
			win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		}
		
		window?.let { win ->
			anchorView?.let { anchor ->
				val params = win.attributes
				params?.let {
					// anchor.y is measured within the anchor's parent, so the offset is the
					// anchor's bottom edge plus 10dp. For example, with y 0, height 150px and 30px
					// for 10dp, the offset is 180.
					it.y = anchor.y.toInt() + anchor.height + Utils.dpToPx(context, 10)
					it.gravity = Gravity.TOP or Gravity.END
				}
				win.attributes = params
			}
		}
	}
	
	/**
	 * Every button notifies the listener first and dismisses afterwards. A null listener still
	 * closes the dialog.
	 */
	private fun initListener() {
		btnReloadPage.setDebouncedClickListener {
			listener?.onReloadClick()
			dismiss()
		}
		
		btnShare.setDebouncedClickListener {
			listener?.onShareClick()
			dismiss()
		}
		
		btnCopied.setDebouncedClickListener {
			listener?.onCopyClick()
			dismiss()
		}
		
		btnOpenWith.setDebouncedClickListener {
			listener?.onOpenWithClick()
			dismiss()
		}
	}
	
	interface WebViewDialogListener {
		fun onReloadClick()
		fun onShareClick()
		fun onCopyClick()
		fun onOpenWithClick()
	}
}
