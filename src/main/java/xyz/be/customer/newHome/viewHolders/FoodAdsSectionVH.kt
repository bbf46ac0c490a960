/*
 * Draws a titled horizontal list of food ads in a home-screen row. One FoodAdsAdapter is created
 * per holder and attached once. Each bind or payload update treats the payload as a list of
 * FoodAdsItem and either shows it or collapses the row to zero height. Item clicks go to
 * HomeItemListener.onFoodAdsClicked with the item's position.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.FoodAdsAdapter
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.FoodAdsItem
import xyz.be.customer.newHome.model.Session

class FoodAdsSectionVH(
    itemView: View, private val listener: HomeItemListener
) : NewHomeVH(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val sectionName: AppCompatTextView = itemView.findViewById(R.id.section_name)

    private val adapter: FoodAdsAdapter = FoodAdsAdapter { position, foodAds ->
        listener.onFoodAdsClicked(position, foodAds)
    }

    init {
        recyclerView.adapter = adapter
    }

    private fun bindFoodAds(
        data: Session,
        payloads: Any?
    ) {
        val titleLabel = data.metaData.titleSessionFood
        // A null payload changes nothing, so the row keeps whatever height and items it had
        // before.
        if (payloads != null) {
            // The height is reset to wrap content first, so a row that an earlier bind collapsed
            // to 0 can grow again.
            itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The lambda is called at once. A payload that is not a List<FoodAdsItem> becomes
            // null, and a list is copied so the adapter gets its own mutable list.
            val mutableData = { payloads as? List<FoodAdsItem>? }.let {
                it()?.toMutableList()
            }
            if (mutableData.isNullOrEmpty()) {
                // An empty or unusable payload hides the row by giving it zero height, and the
                // title is left as it was.
                itemView.layoutParams?.height = 0
            } else {
                adapter.submitList(mutableData)
                if (titleLabel.isNullOrEmpty()) {
                    sectionName.visibility = View.GONE
                } else {
                    sectionName.visibility = View.VISIBLE
                    sectionName.text = titleLabel
                }
            }
        }
    }

    override fun bind(data: Session) {
        bindFoodAds(data, data.payload)
    }

    override fun bindPayloads(
        data: Session,
        payloads: MutableList<Any>
    ) {
        // Payloads are applied in order, so the last non-null list decides what the row shows.
        payloads.forEach {
            bindFoodAds(data, it)
        }
    }

    override fun getKey(): String {
        return "mkp_food_banner"
    }
}
