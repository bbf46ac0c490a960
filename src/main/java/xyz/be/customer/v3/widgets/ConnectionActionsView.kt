/*
 * Compound LinearLayout that inflates the connection actions layout into itself, attaches click
 * handlers to the messenger, normal call and free call rows, and hides the free call row when it
 * is constructed.
 */
package xyz.be.customer.v3.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import xyz.be.customer.databinding.ViewConnectionActionsBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener

class ConnectionActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * textual order, so binding is set before hideFreeCall reads it; attachToRoot true makes the
     * inflated views children of this layout.
     */
    private val binding: ViewConnectionActionsBinding =
        ViewConnectionActionsBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        hideFreeCall()
        initListeners()
    }

    /**
     * These getters have no backing field and read binding on each access, so init can use them
     * even though they are declared after it.
     */
    private val lnlMessenger get() = binding.messengerLayout
    private val lnlNormalCall get() = binding.normalCallLayout
    private val lnlFreeCall get() = binding.freeCallLayout

    private fun initListeners() {
        lnlMessenger.setDebouncedClickListener {  }
        lnlNormalCall.setDebouncedClickListener {  }
        lnlFreeCall.setDebouncedClickListener {  }
    }

    private fun hideFreeCall() {
        // GONE also frees the row's space in the layout, unlike INVISIBLE.
        lnlFreeCall.visibility = GONE
    }
}
