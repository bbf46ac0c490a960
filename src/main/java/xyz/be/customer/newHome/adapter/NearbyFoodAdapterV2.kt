/*
 * Shows a horizontal strip of nearby food items that mixes three row kinds, chosen by sentinel
 * restaurant ids on each NearByItemData. getItemViewType maps an item to a view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands that holder the
 * item. Every holder gets the same HomeItemListener and reports clicks through onNearByItemClicked
 * with the holder's current adapter position. List updates go through ListAdapter, which diffs old
 * and new lists with NearByItemDataDiffCallback.
 */
package xyz.be.customer.newHome.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.NearByItemData
import xyz.be.customer.transform.RoundedCornersTransform
import xyz.be.customer.utils.Utils

class NearbyFoodAdapterV2(private val listener: HomeItemListener) :
    ListAdapter<NearByItemData, RecyclerView.ViewHolder>(NearByItemDataDiffCallback()) {

    // View types: 0 = zone image, 1 = restaurant, 2 = "view all"
    override fun getItemViewType(position: Int): Int {
        // Sentinel ids pick the row kind: -2 gives 0 (zone image) and -1 gives 2 (view all). Any
        // other id, such as 57, gives 1 (restaurant).
        return when(getItem(position).restaurantId) {
            -2L -> 0
            -1L -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on the holder's class rather than the view type, so a holder type with no
        // branch here is left unbound.
        when (holder) {
            is ZoneViewHolder -> holder.bind(getItem(position))
            is RestaurantNearByViewHolder -> holder.bindData(getItem(position))
            is ViewAllViewHolder -> holder.bindData()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Any unexpected view type falls through to the restaurant layout, so creating a
            // holder never fails on an unknown type.
            1 -> RestaurantNearByViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_restaurant_nearby_v2_view, parent, false), listener)
            2 -> ViewAllViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_all_restaurant_nearby_v2, parent, false), listener)
            0 -> ZoneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_zone, parent, false), listener)
            else -> RestaurantNearByViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_restaurant_nearby_v2_view, parent, false), listener)
        }
    }

    /**
     * All child views are looked up once per holder and reused on every bind.
     */
    class RestaurantNearByViewHolder(itemView: View, private val listener: HomeItemListener): RecyclerView.ViewHolder(itemView) {
        private val promoContainer: View = itemView.findViewById(R.id.promo_restaurant_container)
        private val restaurantImage: AppCompatImageView = itemView.findViewById(R.id.img_restaurant)
        private val campaignFrameImage: AppCompatImageView = itemView.findViewById(R.id.img_campaign_frame)
        private val statusContainer: View = itemView.findViewById(R.id.status_restaurant_container)
        private val nameText: AppCompatTextView = itemView.findViewById(R.id.text_name_restaurant)
        private val distanceText: AppCompatTextView = itemView.findViewById(R.id.text_distance_restaurant)
        private val ratingText: AppCompatTextView = itemView.findViewById(R.id.text_rating_restaurant)
        private val ratingContainer: View = itemView.findViewById(R.id.rating_container)
        private val distanceContainer: View = itemView.findViewById(R.id.distance_container)
        private val defaultNameMaxLines: Int = nameText.maxLines
        private var partnerIconTarget: CustomTarget<Bitmap>? = null

        /**
         * Each visibility is set both ways on every bind because recycled views keep whatever the
         * previous item left on them.
         */
        fun bindData(itemData: NearByItemData) {
            promoContainer.visibility = if(itemData.isPromo) View.VISIBLE else View.GONE
            statusContainer.visibility = if(itemData.isClosed) View.VISIBLE else View.GONE
            // An empty distance string hides the whole distance block instead of showing a blank
            // label.
            distanceContainer.visibility = if (itemData.distanceText.isNotEmpty()) View.VISIBLE else View.GONE
            distanceText.text = itemData.distanceText

            // Both images get a centre crop and then 8dp rounding on the top corners only, in that
            // order, so the rounding applies to the cropped bounds.
            Glide.with(itemView.context)
                .load(itemData.image)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransform(itemView.context, Utils.dpToPx(itemView.context, 8), 0, RoundedCornersTransform.CornerType.TOP)
                ).into(restaurantImage)
            Glide.with(itemView.context)
                .load(itemData.campaignFrameUrl)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransform(itemView.context, Utils.dpToPx(itemView.context, 8), 0, RoundedCornersTransform.CornerType.TOP)
                ).into(campaignFrameImage)
            // A null rating counts as 0.0, which hides the rating block. A rating of 4.5 shows the
            // block with the text "4.5".
            val rating = itemData.rating ?: 0.0
            ratingContainer.visibility = if(rating > 0.0) View.VISIBLE else View.GONE
            ratingText.text = "$rating"

            // Only an isPartner value of exactly 1 gets the icon treatment, and the plain name is
            // set first so text shows while the icon loads.
            partnerIconTarget?.let { Glide.with(itemView.context).clear(it) }
            partnerIconTarget = null
            nameText.maxLines = defaultNameMaxLines
            if(itemData.isPartner == 1) {
                nameText.text = itemData.name
                // The icon is loaded as a Bitmap at 12dp square and delivered to a custom target,
                // so the span can be built in the callback.
                partnerIconTarget = Glide.with(itemView.context)
                    .asBitmap()
                    .load(itemData.icon)
                    .override(Utils.dpToPx(itemView.context, 12), Utils.dpToPx(itemView.context, 12))
                    .centerCrop()
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) { }

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Partner icon is placed in front of the name
                            val spannable = SpannableString("<imagespan> " + itemData.name)
                            // The "<imagespan>" marker at the start of the string gets the ImageSpan
                            // with the loaded icon, baseline-aligned with the name after the space.
                            spannable.setSpan(
                                ImageSpan(itemView.context, resource, DynamicDrawableSpan.ALIGN_BASELINE),
                                0, "<imagespan>".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The name is split on single spaces. One resulting word, such as
                            // "Pho", limits the label to one line, while "Pho Bac" keeps the
                            // layout's default maxLines.
                            val split = itemData.name.split(" ")
                            if (split.size == 1) {
                                nameText.maxLines = 1
                            }
                            nameText.text = spannable
                        }

                        // If the icon fails to load, the name falls back to plain text with no
                        // icon.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            nameText.text = itemData.name
                        }
                    })
            } else {
                nameText.text = itemData.name
            }

            // adapterPosition is read when the click fires, not at bind time, so the reported
            // index follows any later moves in the list.
            itemView.setDebouncedClickListener {
                listener.onNearByItemClicked(adapterPosition, itemData)
            }
        }
    }

    /**
     * The view-all row carries no data of its own; bindData only wires the click.
     */
    class ViewAllViewHolder(itemView: View, private val listener: HomeItemListener): RecyclerView.ViewHolder(itemView) {
        private val viewAllContainer: ConstraintLayout = itemView.findViewById(R.id.viewAllContainer)

        fun bindData() {
            viewAllContainer.setDebouncedClickListener {
                val title = itemView.context?.getString(R.string.food_see_more) ?: ""
                // The click always builds a fresh item with restaurantId -1 and the localized
                // see-more title, and ignores the list item at this position. If the context is
                // null, the title is an empty string.
                listener.onNearByItemClicked(adapterPosition, NearByItemData(restaurantId = -1L, name = title))
            }
        }
    }

    /**
     * A zone row shows one image, gets a 16dp left margin, and reports its own item on click.
     */
    class ZoneViewHolder(itemView: View, private val listener: HomeItemListener) : RecyclerView.ViewHolder(itemView) {
        private val singleImage: AppCompatImageView = itemView.findViewById(R.id.single_img)

        fun bind(item: NearByItemData) {
            itemView.setDebouncedClickListener {
                listener.onNearByItemClicked(adapterPosition, item)
            }

            // The cast relies on the layout params being MarginLayoutParams, which RecyclerView's
            // own LayoutParams extend. Reassigning them makes the margin take effect.
            val itemLayoutParam = itemView.layoutParams as ViewGroup.MarginLayoutParams
            itemLayoutParam.leftMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
            itemView.layoutParams = itemLayoutParam

            Glide.with(itemView.context)
                .load(item.image)
                .apply(RequestOptions().centerCrop())
                .into(singleImage)
            // The impression event is sent each time this holder is bound, with fixed screen and
            // zone values.
            BeAppTracking.trackEvent("bead_impression", hashMapOf("screen_name" to "home", "zone_id" to "behome_near_by_merchant"))
        }
    }

    class NearByItemDataDiffCallback : DiffUtil.ItemCallback<NearByItemData>() {
        /**
         * Identity compares every displayed field, so an item differing in any of them, for
         * example only its rating, counts as a different item. DiffUtil then reports a removal and
         * an insertion instead of a change.
         */
        override fun areItemsTheSame(oldItem: NearByItemData, newItem: NearByItemData): Boolean {
            return oldItem.icon == newItem.icon
                    && oldItem.restaurantId == newItem.restaurantId
                    && oldItem.name == newItem.name
                    && oldItem.image == newItem.image
                    && oldItem.distanceText == newItem.distanceText
                    && oldItem.isClosed == newItem.isClosed
                    && oldItem.isPartner == newItem.isPartner
                    && oldItem.isPromo == newItem.isPromo
                    && oldItem.rating == newItem.rating
        }

        /**
         * Because this compares the same fields as areItemsTheSame, it returns true for every pair
         * that passed identity, so matched items are never rebound as changed.
         */
        override fun areContentsTheSame(oldItem: NearByItemData, newItem: NearByItemData): Boolean {
            return oldItem.icon == newItem.icon
                    && oldItem.restaurantId == newItem.restaurantId
                    && oldItem.name == newItem.name
                    && oldItem.image == newItem.image
                    && oldItem.distanceText == newItem.distanceText
                    && oldItem.isClosed == newItem.isClosed
                    && oldItem.isPartner == newItem.isPartner
                    && oldItem.isPromo == newItem.isPromo
                    && oldItem.rating == newItem.rating
        }
    }
}
