/*
 * Shows banner ads whose item size depends on the BannerAdsType given at construction. ListAdapter
 * diffs submitted lists with AdditionalBannerDataDiffCallback, creates a view holder for each
 * inflated item, and passes each holder the item count and position so it can widen the outer
 * margins of the first and last items. On every bind, each holder loads the banner image for the
 * current language, sends clicks back through onItemClick with a 1-based index, and logs an
 * impression event.
 */
package xyz.be.customer.newHome.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.newHome.enums.BannerAdsType
import xyz.be.customer.transform.RoundedCornersTransform
import xyz.be.model.banner.BannerData

/**
 * onItemClick and type are passed unchanged to every holder, so one adapter instance renders a
 * single banner layout.
 */
class AdditionalBannerAdapter(
    private val onItemClick: (Int, BannerData) -> Unit,
    private val type: BannerAdsType,
) : ListAdapter<BannerData, AdditionalBannerAdapter.AdditionalBannerViewHolder>(
    AdditionalBannerDataDiffCallback()
) {
    override fun onBindViewHolder(holder: AdditionalBannerViewHolder, position: Int) {
        // itemCount is the size of the current list at bind time, which lets the holder recognise
        // the last position.
        holder.bindData(itemCount, position, getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalBannerViewHolder {
        return AdditionalBannerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_banner_additional, parent, false
            ), onItemClick, type
        )
    }

    class AdditionalBannerViewHolder(
        itemView: View, private val onItemClick: (Int, BannerData) -> Unit,
        private val type: BannerAdsType,
    ) : RecyclerView.ViewHolder(itemView) {
        private val foodImage: AppCompatImageView = itemView.findViewById(R.id.banner_food_image)
        private val backgroundLayout: ConstraintLayout =
            itemView.findViewById(R.id.banner_ads_bg)

        private fun handleItemClick(
            holder: AdditionalBannerViewHolder, adapterPosition: Int, data: BannerData, view: View
        ) {
            // Adds one so the callback gets a 1-based index, the same index the impression event
            // uses; position 0 arrives as 1.
            holder.onItemClick.invoke(adapterPosition + 1, data)
        }

        fun bindData(
            itemCount: Int,
            position: Int,
            data: BannerData,
        ) {
            // Sets the shared background drawable on every bind; ADS_3 later replaces it with
            // solid white, while ADS_1 and ADS_2 keep it.
            backgroundLayout.background = AppCompatResources.getDrawable(
                itemView.context,
                R.drawable.background_discovery_item
            )
            when(type) {
                BannerAdsType.ADS_1 -> {
                    // Square tile, dp_120 on each side, with dp_4 horizontal margins by default.
                    itemView.layoutParams = RecyclerView.LayoutParams(
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_120),
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_120)
                    ).apply {
                        leftMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_4)
                        rightMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_4)
                        // The first item gets dp_16 on its left and the last item gets dp_16 on
                        // its right. With a single item only the left side widens, because the two
                        // checks are exclusive.
                        if (position == 0) {
                            leftMargin =
                                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        } else if (position == itemCount - 1) {
                            rightMargin =
                                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        }
                    }
                }
                BannerAdsType.ADS_2 -> {
                    // Three quarters of the screen width, with an 8:3 aspect ratio
                    val width = Resources.getSystem().displayMetrics.widthPixels / 4 * 3
                    // The width comes from the system display metrics, not from the parent. The
                    // integer division runs before the multiply, so a 1081 px screen gives 1081 /
                    // 4 = 270, then 810 px wide, and 810 / 2.6666667 truncates to 303 px high.
                    itemView.layoutParams = RecyclerView.LayoutParams(
                        width,
                        (width / 2.6666667f).toInt()
                    ).apply {
                        leftMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_4)
                        rightMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_4)
                        if (position == 0) {
                            leftMargin =
                                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        } else if (position == itemCount - 1) {
                            rightMargin =
                                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        }
                    }
                }
                BannerAdsType.ADS_3 -> {
                    // Taller tile, dp_120 wide by dp_208 high, with the same edge-margin rule as
                    // ADS_1.
                    itemView.layoutParams = RecyclerView.LayoutParams(
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_120),
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_208)
                    ).apply {
                        leftMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_4)
                        rightMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_4)
                        if (position == 0) {
                            leftMargin =
                                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        } else if (position == itemCount - 1) {
                            rightMargin =
                                itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                        }
                    }
                    backgroundLayout.setBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.white)
                    )
                }
                else -> {
                }
            }
            // Picks the link from the imageLink map using the key from Utils.getLanguage. The
            // image is centre-cropped first, then all its corners are rounded by 8 dp converted to
            // pixels.
            Glide.with(itemView.context).load(
                data.imageLink?.get(Utils.getLanguage(itemView.context))
            ).transform(
                CenterCrop(),
                RoundedCornersTransform(
                    itemView.context,
                    xyz.be.customer.utils.Utils.dpToPx(itemView.context, 8),
                    0,
                    RoundedCornersTransform.CornerType.ALL
                )
            ).into(foodImage)
            // The listener is replaced on every bind and reads the holder's current adapter
            // position at click time.
            itemView.setOnClickListener { view ->
                val currentPosition = adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    handleItemClick(
                        this, currentPosition, data, view
                    )
                }
            }
            // Fires on every bind, so an item that scrolls away and is bound again logs another
            // impression. Missing ids are sent as empty strings.
            BeAppTracking.trackEvent("bead_impression", hashMapOf(
                "screen_name" to "home",
                "zone_id" to (data.zoneId ?: ""),
                "ad_id" to (data.adId ?: ""),
                "campaign_id" to (data.campaignId ?: ""),
                "campaign_name" to (data.campaignName ?: ""),
                "index" to (position+1)
            ))
        }
    }

    class AdditionalBannerDataDiffCallback : DiffUtil.ItemCallback<BannerData>() {
        /**
         * Both checks use BannerData equality, so an entry with any changed field counts as a
         * different item rather than an updated one.
         */
        override fun areItemsTheSame(
            oldItem: BannerData, newItem: BannerData
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: BannerData, newItem: BannerData
        ): Boolean {
            return oldItem == newItem
        }
    }
}
