/*
 * Renders advertised sessions as image cards and reports taps to a HomeItemListener. The adapter
 * keeps its own list of SessionData. submitList computes a DiffUtil result between that list and
 * the new one, dispatches it, then replaces the stored entries. Each view holder sizes its image
 * from the screen width, fills in the title, subtitle and an optional tag, and on a debounced
 * click notifies the listener and logs a click event.
 */
package xyz.be.customer.newHome.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.SessionData
import xyz.be.customer.v3.utils.getOrNull

class AvertismentServiceAdapterV2(
    private val listener: HomeItemListener
) : RecyclerView.Adapter<AvertismentServiceAdapterV2.AvertismentServiceViewHolder>()  {
    /**
     * Backing list owned by the adapter; only submitList changes its contents.
     */
    private val items = ArrayList<SessionData>()

    override fun getItemCount(): Int {
        return items.size
    }

    fun getSessionAt(position: Int): SessionData? {
        return items.getOrNull(position)
    }

    override fun onBindViewHolder(holder: AvertismentServiceViewHolder, position: Int) {
        holder.bindData(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvertismentServiceViewHolder {
        return AvertismentServiceViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_avertisment_service_view_v2, parent, false
            ), listener
        )
    }

    fun submitList(list: List<SessionData>) {
        // The diff is computed between the still-unchanged stored items and the incoming list.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(items, list))
        diffResult.dispatchUpdatesTo(this)

        items.clear()
        items.addAll(list)
    }

    class AvertismentServiceViewHolder(
        itemView: View,
        private val listener: HomeItemListener
    ) : RecyclerView.ViewHolder(itemView){
        private val titleText: AppCompatTextView = itemView.findViewById(R.id.text_title_av)
        private val image: AppCompatImageView = itemView.findViewById(R.id.img_avertisment)
        private val tagText: AppCompatTextView = itemView.findViewById(R.id.text_tag_av)
        private val subTitleText: AppCompatTextView = itemView.findViewById(R.id.text_sub_av)

        fun bindData(position: Int, data: SessionData){
            titleText.text = data.getTitle()
            subTitleText.text = data.subTitle2
            if (!data.subTitle2.isNullOrBlank()) {
                subTitleText.text = data.subTitle2!!
            }
            // Two images per row: the screen width minus dp_38, halved. For example, a 1080 px
            // screen with dp_38 at 114 px gives (1080 - 114) / 2 = 483 px, used for both width and
            // height.
            val size = (Resources.getSystem().displayMetrics.widthPixels - itemView.resources.getDimensionPixelSize(R.dimen.dp_38)) / 2
            image.updateLayoutParams {
                width = size
                height = size
            }

            // No load is started when imageLink_2 is null or blank.
            if (!data.imageLink2.isNullOrBlank()) {
                Glide.with(itemView.context).load(data.imageLink2).into(image)
            } else {
                Glide.with(itemView.context).clear(image)
                image.setImageDrawable(null)
            }

            // INVISIBLE rather than GONE keeps the tag's space in the layout. The tag becomes
            // visible only when tag_2 is non-blank.
            tagText.visibility = View.INVISIBLE
            if (!data.tag2.isNullOrBlank()) {
                tagText.visibility = View.VISIBLE
                tagText.text = data.tag2
            }

            // Uses the position captured at bind. The listener is called first, then a bead_click
            // event is logged with empty strings for missing ids and a 1-based index.
            itemView.setDebouncedClickListener {
                listener.onSessionItemClicked(position, data)
                BeAppTracking.trackEvent("bead_click", hashMapOf(
                    "screen_name" to "home",
                    "zone_id" to (data.zoneId ?: ""),
                    "ad_id" to (data.adTrackId ?: ""),
                    "campaign_id" to (data.campaignId ?: ""),
                    "campaign_name" to (data.campaignName ?: ""),
                    "index" to (position+1)
                ))
            }
        }
    }

    class DiffCallback(
        private val oldItems: List<SessionData>,
        private val newItems: List<SessionData>
    ) : DiffUtil.Callback() {
        /**
         * Contents count as unchanged whenever the two entries have equal hash codes.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].hashCode() == newItems[newItemPosition].hashCode()
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Any two entries of the same runtime class count as the same item, so the hash check
            // alone decides whether a paired row is rebound.
            return oldItems[oldItemPosition]::class.java == newItems[newItemPosition]::class.java
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun getOldListSize(): Int {
            return oldItems.size
        }
    }
}
