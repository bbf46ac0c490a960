/*
 * In-app toast shown over a screen: the toast list (layout_toast_alert, at most two rows, see
 * ToastAdapter) is laid over the content frame of the anchor's window, at the top or bottom with
 * the given margin; a toast shown while that list is up joins it. The list is removed again once
 * its last toast is dismissed.
 */
package xyz.be.customer.widgets.toastAlert

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import xyz.be.customer.databinding.LayoutToastAlertBinding
import xyz.be.customer.widgets.toastAlert.model.ToastData

class ToastAlert private constructor(
    private val context: Context,
    private val anchor: View,
    private val data: ToastData
) {
    private var gravity = Gravity.BOTTOM
    private var topMargin = 0
    private var bottomMargin = 0

    fun setGravity(gravity: Int): ToastAlert = apply { this.gravity = gravity }

    fun setTopMargin(margin: Int): ToastAlert = apply { topMargin = margin }

    fun setBottomMargin(margin: Int): ToastAlert = apply { bottomMargin = margin }

    fun show() {
        val container = anchor.rootView.findViewById<ViewGroup>(android.R.id.content)
            ?: anchor as? ViewGroup ?: return
        // A toast list already shown there takes the new toast as its next row.
        container.findViewWithTag<View>(TAG)?.let { shown ->
            (LayoutToastAlertBinding.bind(shown).rcv.adapter as ToastAdapter).addItem(data)
            return
        }
        val binding = LayoutToastAlertBinding.inflate(LayoutInflater.from(context), container, false)
        lateinit var adapter: ToastAdapter
        adapter = ToastAdapter(object : OnItemDismissListener {
            override fun onDismiss() {
                if (adapter.itemCount == 0) container.removeView(binding.root)
            }
        })
        binding.rcv.layoutManager = LinearLayoutManager(context)
        binding.rcv.adapter = adapter
        binding.root.tag = TAG
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = gravity or Gravity.CENTER_HORIZONTAL
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        container.addView(binding.root, params)
        adapter.addItem(data)
    }

    companion object {
        private const val TAG = "ToastAlert"

        @JvmStatic
        fun create(context: Context, anchor: View, data: ToastData): ToastAlert = ToastAlert(context, anchor, data)
    }
}
