/*
 * Binds one FareItem into a vehicle row of a RecyclerView, showing the region's icon, seat count,
 * price trend, name, tag, subtitle, fares and selection styling. The view lookups happen once in
 * the constructor, and bind passes straight to the open updateView, so subclasses can override the
 * drawing while callers keep one entry point. Rows are recycled, so every optional view is shown
 * or hidden explicitly on each bind rather than relying on its earlier state. Row taps go to the
 * optional NewFareListener.
 */
package xyz.be.customer.v3.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.RideRequest
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.home.models.FareItem
import xyz.be.customer.home.models.Region
import xyz.be.customer.home.models.TrendType
import xyz.be.customer.newHome.extension.beMarginTop
import xyz.be.customer.newHome.interfaces.NewFareListener
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.v3.utils.isNotBlank

/**
 * fareListener may be null; taps on rows then have no effect beyond the debounce wrapper.
 */
open class VehicleTypeViewHolder(
    itemView: View,
    val fareListener: NewFareListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup is assigned to a non-null property, so the inflated layout must contain every
     * one of these ids or construction fails.
     */
    private val vehicleIcon: ImageView = itemView.findViewById(R.id.ivVehicle)
    private val vehicleName: AppCompatTextView = itemView.findViewById(R.id.tvVehicleName)
    private val vehicleTag: AppCompatTextView = itemView.findViewById(R.id.tvVehicleTag)
    private val vehicleSubName: AppCompatTextView = itemView.findViewById(R.id.tvVehicleSubName)
    private val vehicleFare: AppCompatTextView = itemView.findViewById(R.id.tvVehicleFare)
    private val vehicleOldFare: AppCompatTextView = itemView.findViewById(R.id.tvVehicleOldFare)
    private val itemLayout: LinearLayoutCompat = itemView.findViewById(R.id.llItemVehicle)
    private val infoImage: ImageView = itemView.findViewById(R.id.imgInfo)
    private val surgeIcon: ImageView = itemView.findViewById(R.id.ivSurge)
    private val seatImage: ImageView = itemView.findViewById(R.id.imgSeat)
    private val seatText: AppCompatTextView = itemView.findViewById(R.id.tvSeat)
    private val subscriptionContainer: View = itemView.findViewById(R.id.subscriptionView)
    private val subscriptionTitle: AppCompatTextView = itemView.findViewById(R.id.tvSubscriptionTitle)
    private val subscriptionPrice: AppCompatTextView = itemView.findViewById(R.id.tvSubscriptionPrice)



    /**
     * Sends a "select" event built from the vehicle_information component and the region's vehicle
     * type.
     */
    private fun trackVehicleInfoClick(region: Region, view: View) {
        BeAppTracking.trackEvent("select", ParamProvider.confirmBookingParams("vehicle_information", region.vehicleType.toString()))
    }

    fun bind(region: FareItem, position: Int, rideRequest: RideRequest?) {
        updateView(region, position, rideRequest)
    }

    /**
     * If fareItem has no region it returns at once, and the views keep whatever the previous bind
     * left in them.
     */
    open fun updateView(fareItem: FareItem, position: Int, rideRequest: RideRequest?) {
        val region = fareItem.region ?: return
        region.let {
            // Set layout margin
            val marginTop = if (position == 0) Utils.dpToPx(itemView.context, 6) else Utils.dpToPx(itemView.context, 0)
            // Only the first row gets a 6dp top gap; other rows get 0 explicitly so a recycled
            // first row loses its gap.
            itemLayout.beMarginTop(marginTop)

            // Set content description for the vehicle type
            itemLayout.contentDescription = "vehicleType_${region.vehicleType}"

            // Load vehicle icon
            Glide.with(itemView.context)
                .load(it.images.confirmBookingIcon)
                .placeholder(it.getTabSelected())
                .into(vehicleIcon)

            // Set seat information
            region.maximumSeat?.takeIf { seat -> seat > 1 }?.let { _ ->
                seatImage.visibility = View.VISIBLE
                // The seat badge appears only above one seat; a maximumSeat of 1 or null hides the
                // icon and clears the text.
                seatText.text = region.maximumSeat.toString()
            } ?: run {
                seatImage.visibility = View.GONE
                seatText.text = ""
            }

            // Set price trend icon
            when (it.getPriceTrend()) {
                // Only UP and DOWN show the trend icon; any other priceTrend, including null,
                // hides it.
                TrendType.UP -> {
                    surgeIcon.visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load(R.drawable.ic_surge_up)
                        .placeholder(R.drawable.ic_be_place_holder)
                        .into(surgeIcon)
                }
                TrendType.DOWN -> {
                    surgeIcon.visibility = View.VISIBLE
                    Glide.with(itemView.context)
                        .load(R.drawable.ic_surge_down)
                        .placeholder(R.drawable.ic_be_place_holder)
                        .into(surgeIcon)
                }
                else -> surgeIcon.visibility = View.GONE
            }

            // Set vehicle name
            vehicleName.text = it.regionName

            // Set meta data
            it.metaData?.label?.takeIf { label -> label.isNotEmpty() }?.let { label ->
                vehicleTag.text = label
                // The tag is shown only for a non-empty label, and a missing metaData hides both
                // the tag and the subtitle.
                vehicleTag.visibility = View.VISIBLE
            } ?: run { vehicleTag.visibility = View.GONE }

            it.metaData?.description?.takeIf { desc -> desc.isNotEmpty() }?.let { desc ->
                vehicleSubName.text = desc
                vehicleSubName.visibility = View.VISIBLE
            } ?: run { vehicleSubName.visibility = View.GONE }

            // Set fare and old fare
            rideRequest?.let { request ->
                AppData.setFareText(request, it, vehicleFare)
                // With a null rideRequest neither fare is rewritten, so both keep their earlier
                // text.
                AppData.setStrikeThroughFare(request, it, vehicleOldFare)
            }
            // The old fare is hidden whenever no strike-through text was set, so the line is shown
            // only when there is a price to compare.
            vehicleOldFare.visibility = if (TextUtils.isEmpty(vehicleOldFare.text)) View.GONE else View.VISIBLE
            // The strike-through flag is added alongside the view's other paint flags.
            vehicleOldFare.paintFlags = vehicleOldFare.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Handle info icon and click listener
            infoImage.setOnClickListener(null)
            // The info icon and subscription panel start hidden on every bind; only the selected
            // branch below turns them back on.
            infoImage.visibility = View.GONE
            subscriptionContainer.visibility = View.GONE

            // Determine if selected
            val isSelected = (rideRequest?.let { req ->
                (req.vehicleType == it.vehicleType &&
                        fareItem.tabIdx == 0) ||
                        (req.vehicleType == -1 && position == 0)
            } ?: false)

            if (isSelected) {
                itemLayout.background = AppCompatResources.getDrawable(itemView.context, R.drawable.bg_vehicle_item_selected)
                // Handle info text and subscription only for selected items
                val infoText = it.getInfoText() ?: ""
                val infoTitle = it.getInfoTitle() ?: ""

                // Set up info icon if there is both title and text
                if (infoTitle.isNotBlank() && infoText.isNotBlank()) {
                    infoImage.visibility = View.VISIBLE
                    infoImage.setOnClickListener {
                        trackVehicleInfoClick(region, it)
                    }
                }
                // Handle subscription view
                region.regionFare?.let { regionFare ->
                    if (regionFare.isUsingSubscription) {
                        // If subscriptionPrice is null the price view keeps its earlier text while
                        // the title is refreshed.
                        subscriptionContainer.visibility = View.VISIBLE
                        subscriptionTitle.text = region.regionFare?.additionalFeeNote
                        region.regionFare?.subscriptionPrice?.let { price ->
                            val formattedPrice = xyz.be.customer.utils.Utils.formatPrice(region.getCurrency(), price.toDouble())
                            subscriptionPrice.text = itemView.context.getString(R.string.subscription_price, formattedPrice)
                        }
                        // Track the subscription item view
                        BeAppTracking.getTracker(0)?.track(
                            "item_view",
                            hashMapOf(
                                "screen_name" to "ride_confirm_booking",
                                "component_id" to "subscription_selected",
                                "vehicle_id" to region.vehicleType.toString()
                            )
                        )
                    }
                }
            } else {
                // Unselected rows are reset to a plain white background.
                itemLayout.background = AppCompatResources.getDrawable(itemView.context, R.color.white)
            }

            // Handle row click
            itemLayout.setDebouncedClickListener {
                // isSelected and position are captured from this bind, so tapping the already
                // selected row is ignored and other rows report the position they were bound at.
                if (!isSelected) {
                    fareListener?.onItemClick(position, region)
                }
            }
        }
    }

}
