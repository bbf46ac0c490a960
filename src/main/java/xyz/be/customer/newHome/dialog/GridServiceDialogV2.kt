/*
 * Bottom sheet listing the services grouped under "other services" on the home grid, four per
 * row, drawn like the home grid tiles. Tapping a service closes the sheet and hands the service
 * and its position to the listener; the source names the entry point for the tiles' tracking.
 */
package xyz.be.customer.newHome.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.services.ServiceViewHolder
import xyz.be.customer.newHome.model.SessionData

class GridServiceDialogV2 : BottomSheetDialogFragment() {

    interface OnServiceClickListener {
        fun onDialogServiceClick(idx: Int, data: SessionData)
    }

    /**
     * Each row and the item count are read from this list; it stays empty until setServices is
     * called.
     */
    private var services: List<SessionData> = emptyList()
    private var listener: OnServiceClickListener? = null
    /**
     * Handed to every ServiceViewHolder as it is made; it stays null if setSource is never called.
     */
    private var source: String? = null

    fun setServices(services: List<SessionData>) {
        this.services = services
    }

    fun setListener(listener: OnServiceClickListener?) {
        this.listener = listener
    }

    fun setSource(source: String) {
        this.source = source
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.dp_16)
        return RecyclerView(inflater.context).apply {
            setPadding(padding, padding, padding, padding)
            // SPAN_COUNT sets the columns, so six services fill one row of four and put two in the
            // next.
            layoutManager = GridLayoutManager(inflater.context, SPAN_COUNT)
            adapter = ServiceAdapter()
        }
    }

    private inner class ServiceAdapter : RecyclerView.Adapter<ServiceViewHolder>() {
        override fun getItemCount(): Int = services.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_grid_normal_service, parent, false)
            // The click lambda needs the holder it is passed to, so the holder is declared first
            // and assigned next; the lambda runs only on a tap, after the assignment.
            lateinit var holder: ServiceViewHolder
            holder = ServiceViewHolder(view, null, false, source) {
                // The position is read at tap time; when it is NO_POSITION (-1), getOrNull gives
                // null, so the listener is skipped but the sheet still closes.
                val position = holder.bindingAdapterPosition
                services.getOrNull(position)?.let { listener?.onDialogServiceClick(position, it) }
                // dismissAllowingStateLoss closes the sheet even after the host's state has been
                // saved.
                dismissAllowingStateLoss()
            }
            return holder
        }

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
            holder.bind(services[position])
        }
    }

    private companion object {
        const val SPAN_COUNT = 4
    }
}
