/*
 * Shows one of three extra banner rows on the home screen, fed into an AdditionalBannerAdapter,
 * with an optional title in the user's language above it. Both bind and bindPayloads go through
 * updateSection. That method either fills the list and sizes the row to its content, or collapses
 * the row to zero height when the payload is not a non-empty list. Banner taps go to the
 * HomeItemListener along with their position. The BannerAdsType picks the key that getKey returns.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import android.view.ViewGroup.LayoutParams
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.util.Utils
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.AdditionalBannerAdapter
import xyz.be.customer.newHome.enums.BannerAdsType
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session
import xyz.be.model.banner.BannerData

class AdditionalBannerSectionVH(
    itemView: View,
    private val listener: HomeItemListener,
    type: BannerAdsType
) : NewHomeVH(itemView) {
    private val adapter: AdditionalBannerAdapter = AdditionalBannerAdapter({ position: Int, item: BannerData ->
        listener.onBannerItemClicked(position, item)
    }, type)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val sectionNameView: AppCompatTextView = itemView.findViewById(R.id.section_name)
    /**
     * Each BannerAdsType maps to its own fixed key. The when is exhaustive, so adding an enum
     * constant will not compile until it is mapped here.
     */
    private val sectionKey: String = when (type) {
        BannerAdsType.ADS_1 -> "mkp_home_additional_ads_1"
        BannerAdsType.ADS_2 -> "mkp_home_additional_ads_2"
        BannerAdsType.ADS_3 -> "mkp_home_additional_ads_3"
    }

    init {
        recyclerView.adapter = adapter
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateSection(session: Session, payloads: Any?) {
        // The title map is indexed by the current language. A missing map or a missing entry gives
        // null, and that hides the header.
        val sectionName = session.title?.let {
            it[Utils.getLanguage(itemView.context)]
        }
        // A null payload leaves the row as it is. The height is reset to WRAP_CONTENT first, so a
        // row collapsed by an earlier bind grows back when items arrive.
        if (payloads != null) {
            itemView.layoutParams?.height = LayoutParams.WRAP_CONTENT
            // The cast only checks for a List and not the element type. Any other payload gives
            // null and collapses the row.
            val items = (payloads as? List<BannerData>)?.toMutableList()
            if (!items.isNullOrEmpty()) {
                adapter.submitList(items)
                if (sectionName.isNullOrEmpty()) {
                    sectionNameView.visibility = View.GONE
                } else {
                    sectionNameView.visibility = View.VISIBLE
                    sectionNameView.text = sectionName
                }
            } else {
                // Collapse the section when there is nothing to show
                itemView.layoutParams?.height = 0
            }
        }
    }

    override fun bind(data: Session) {
        updateSection(data, data.payload)
    }

    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        // Payloads are applied in order, so the last one decides the final height and contents.
        for (i in payloads) {
            updateSection(data, i)
        }
    }

    override fun getKey() = sectionKey
}
