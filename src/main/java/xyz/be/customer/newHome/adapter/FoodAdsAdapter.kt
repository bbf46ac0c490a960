/*
 * Shows a row of food ad cards. ListAdapter diffs each submitted list with
 * FoodAdsDataDiffCallback, and onCreateViewHolder inflates a card and hands it the click callback.
 * onBindViewHolder tells the holder whether it is the first or last card so bind can add an edge
 * margin. Each bind sets the name, loads a center-cropped image with rounded corners, wires the
 * click with a 1-based index and sends an impression event.
 */
package xyz.be.customer.newHome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.newHome.model.FoodAdsItem
import xyz.be.customer.transform.RoundedCornersTransform
import xyz.be.customer.utils.Utils

/**
 * onClickItem receives the 1-based position of the tapped card and that card's item.
 */
class FoodAdsAdapter(
    private val onClickItem: (Int, FoodAdsItem) -> Unit
) : ListAdapter<FoodAdsItem, FoodAdsAdapter.FoodAdsViewHolder>(FoodAdsDataDiffCallback()) {

    override fun onBindViewHolder(holder: FoodAdsViewHolder, position: Int) {
        // With a single item, isFirst and isLast are both true, but bind applies only the left
        // margin because its branches are exclusive.
        val isFirst = position == 0
        val isLast = position == itemCount - 1
        getItem(position).let {
            holder.bind(isFirst, isLast, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodAdsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ads_food, parent, false)
        return FoodAdsViewHolder(view, onClickItem)
    }

    class FoodAdsViewHolder(
        itemView: View,
        private val onClickItem: (Int, FoodAdsItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        private val foodImage: AppCompatImageView = itemView.findViewById(R.id.food_image)
        private val foodDescription: AppCompatTextView = itemView.findViewById(R.id.food_description)
        private val defaultLeftMargin = (itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        private val defaultRightMargin = (itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin

        fun bind(isFirst: Boolean, isLast: Boolean, data: FoodAdsItem) {
            foodDescription.text = data.name

            // Only the outer items of the row get an extra edge margin
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is written into the item's own layout params, so the cast above needs a
            // parent that supplies MarginLayoutParams and throws otherwise.
            params.leftMargin = defaultLeftMargin
            params.rightMargin = defaultRightMargin
            if (isFirst) {
                params.leftMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                itemView.layoutParams = params
            } else if (isLast) {
                params.rightMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                itemView.layoutParams = params
            }
            itemView.layoutParams = params

            // Glide center-crops first and then rounds all four corners with an 8dp radius
            // converted to pixels, so the rounding applies to the cropped bitmap.
            Glide.with(itemView.context)
                .load(data.image)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransform(
                        itemView.context,
                        Utils.dpToPx(itemView.context, 8),
                        0,
                        RoundedCornersTransform.CornerType.ALL
                    )
                )
                .into(foodImage)
            // position is read when bind runs, so the click and the impression both use the index
            // from that bind, for example 1 for the card at position 0.
            itemView.setOnClickListener { onClickItem(position + 1, data) }
            // An impression is sent every time the holder binds, so a card that scrolls back into
            // view sends another one. Missing campaign fields are sent as empty strings.
            BeAppTracking.trackEvent(
                "bead_impression",
                hashMapOf(
                    "screen_name" to "home",
                    "zone_id" to "be_home_food_ads_collection",
                    "campaign_id" to (data.campaignId ?: ""),
                    "campaign_name" to (data.campaignName ?: ""),
                    "index" to position + 1
                )
            )
        }
    }

    /**
     * Items match by foodAdsId, and contents are also compared only by foodAdsId, so an item that
     * keeps its id is treated as unchanged by the diff.
     */
    class FoodAdsDataDiffCallback : DiffUtil.ItemCallback<FoodAdsItem>() {
        override fun areItemsTheSame(oldItem: FoodAdsItem, newItem: FoodAdsItem): Boolean {
            return oldItem.foodAdsId == newItem.foodAdsId
        }

        override fun areContentsTheSame(oldItem: FoodAdsItem, newItem: FoodAdsItem): Boolean {
            return oldItem.foodAdsId == newItem.foodAdsId
        }

    }

}
