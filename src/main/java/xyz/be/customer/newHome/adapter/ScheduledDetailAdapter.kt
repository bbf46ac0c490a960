/*
 * Shows a list of active sessions as rows with an image, a title and a status. Transport sessions
 * also get vehicle details, and pending group orders get fallback texts. A submitted list is
 * diffed with the nested callback; onCreateViewHolder inflates rows and onBindViewHolder fills
 * them. Each holder receives the adapter's optional click callback when it is created. A tap first
 * logs a tracking event and then forwards the bound session to that callback.
 */
package xyz.be.customer.newHome.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.model.ActiveSession
import xyz.be.customer.newHome.model.RedirectTo
import xyz.be.customer.newHome.model.SessionType
import xyz.be.customer.utils.Utils

/**
 * itemClick is optional; when it is null, taps are still tracked but nothing else is done with the
 * session.
 */
@StabilityInferred(parameters = 1)
class ScheduledDetailAdapter(
    private val itemClick: ((ActiveSession) -> Unit)? = null,
) : ListAdapter<ActiveSession, ScheduledDetailAdapter.ScheduledDetailViewHolder>(ScheduledDetailDiffCallback()) {

    class ScheduledDetailViewHolder(
        itemView: View,
        private val itemClick: ((ActiveSession) -> Unit)? = null,
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused each time the recycled row is bound
         * again.
         */
        private val vehicleImage: ShapeableImageView = itemView.findViewById(R.id.imgVehicle)
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.tvTitle)
        private val statusView: AppCompatTextView = itemView.findViewById(R.id.tvStatus)
        private val brandView: AppCompatTextView = itemView.findViewById(R.id.vehicle_brand)
        private val plateView: AppCompatTextView = itemView.findViewById(R.id.vehicle_plate)
        private val vehicleInfoLayout: LinearLayout = itemView.findViewById(R.id.vehicle_info)
        private val defaultImageBackground = vehicleImage.background

        @SuppressLint("SetTextI18n")
        fun bind(data: ActiveSession) {
            vehicleImage.background = defaultImageBackground
            Glide.with(itemView.context)
                .load(data.image)
                .into(vehicleImage)

            // Null texts become empty, so a recycled row never keeps the previous session's title
            // or status.
            titleView.text = data.titleText.orEmpty()
            statusView.text = data.statusText.orEmpty()

            // Vehicle info is hidden first so a recycled row does not keep it. It is shown only
            // for a TRANS session that has both plate and name. The brand text is a bullet
            // separator followed by the name, shown after the plate.
            vehicleInfoLayout.visibility = View.GONE
            if (data.type == SessionType.TRANS && data.vehicleNo != null && data.vehicleName != null) {
                vehicleInfoLayout.visibility = View.VISIBLE
                plateView.text = data.vehicleNo
                brandView.text = " \u2022 ${data.vehicleName}"
            }

            // Fallbacks fill only the fields the session left null or empty, so given values are
            // kept. If hostName is null, the status starts with a single space before the pending
            // text.
            if (data.redirectTo == RedirectTo.PENDING_GROUP_ORDER) {
                if (data.image.isNullOrEmpty()) {
                    vehicleImage.setBackgroundResource(R.drawable.ic_pending_group_order)
                }
                if (data.titleText.isNullOrEmpty()) {
                    titleView.text = Utils.getString(R.string.pending_group_order_title)
                }
                if (data.statusText.isNullOrEmpty()) {
                    statusView.text =
                        "${data.hostName.orEmpty()} ${Utils.getString(R.string.pending_group_order_status)}"
                }
            }

            // The handler captures this bind's session. The logged index is 1-based, so the top
            // row logs 1.
            itemView.setDebouncedClickListener {
                BeAppTracking.trackEvent(
                    "select",
                    hashMapOf(
                        "screen_name" to "home",
                        "component_id" to "each_activity_from_bottom_sheet",
                        "display_name" to data.titleText.toString(),
                        "index" to adapterPosition + 1
                    )
                )

                itemClick?.invoke(data)
            }
        }
    }

    override fun onBindViewHolder(holder: ScheduledDetailViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ScheduledDetailViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_schedule_detail_view, parent, false),
        itemClick
    )

    @StabilityInferred(parameters = 1)
    class ScheduledDetailDiffCallback : DiffUtil.ItemCallback<ActiveSession>() {
        // Both checks use ActiveSession equality. Any changed field makes DiffUtil see a different
        // item, so the row is replaced instead of rebound in place.
        override fun areItemsTheSame(
            oldItem: ActiveSession,
            newItem: ActiveSession
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ActiveSession,
            newItem: ActiveSession
        ) = oldItem == newItem
    }

}
