/*
 * Bottom sheet that lists ActiveSession items in a RecyclerView on a transparent sheet container.
 * The list comes from the constructor when the view is created and can be replaced later through
 * setItems. Tapping an item calls onItemClick and then dismisses the sheet, and the close button
 * also dismisses it. showAndTrack shows the sheet and logs a component_view event.
 */
package xyz.be.customer.bottomSheet

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.ScheduledDetailAdapter
import xyz.be.customer.newHome.model.ActiveSession

@StabilityInferred(parameters = 0)
class ScheduledDetailBottomSheet(
    private val items: List<ActiveSession> = emptyList(),
    private val onItemClick : ((ActiveSession) -> Unit)? = null
) : BottomSheetDialogFragment() {

    /**
     * Null until onCreateView runs.
     */
    private var adapter: ScheduledDetailAdapter? = null

    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The container's background is cleared each time the dialog is shown.
        dialog.setOnShowListener { makeBackgroundTransparent(it) }
        return dialog
    }

    /**
     * Finds the container by the Material library's design_bottom_sheet id. A missing view, or one
     * that is not a FrameLayout, is skipped without error.
     */
    private fun makeBackgroundTransparent(di: DialogInterface) {
        (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)?.apply {
            (this as? FrameLayout)?.setBackgroundColor(Color.TRANSPARENT)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_schedule_bottom_sheet, container, false)
        val closeImg = view.findViewById<AppCompatImageView>(R.id.btn_closed)
        val rclSchedule = view.findViewById<RecyclerView>(R.id.schedule_recyclerview)
        adapter = ScheduledDetailAdapter { session ->
            onItemClick?.invoke(session)
            // dismissAllowingStateLoss avoids an IllegalStateException when the tap arrives after
            // the host has saved its state.
            dismissAllowingStateLoss()
        }
        adapter?.submitList(items)
        rclSchedule?.adapter = adapter
        closeImg?.setOnClickListener { onCloseClick(it) }
        return view.rootView
    }


    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * The event is logged as soon as show is requested, without waiting for the sheet to appear.
     */
    fun showAndTrack(fragmentManager: FragmentManager, tag: String) {
        super.show(fragmentManager, tag)
        val event: HashMap<String, Any> = hashMapOf(
            "screen_name" to "home",
            "component_id" to "bottom_list_ongoing_activities",
        )
        BeAppTracking.trackEvent("component_view", event)
    }

    /**
     * Replaces the adapter's list. Before onCreateView the adapter is null, so the call does
     * nothing and the constructor list is shown instead.
     */
    fun setItems(items: List<ActiveSession>) {
        adapter?.submitList(items)

    }
}
