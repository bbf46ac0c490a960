/*
 * Shows the nearby food section: a titled list whose entries arrive as the session payload. The
 * list may be preceded by a banner entry, and it sits over a background image. A full bind and
 * each partial payload both go through bindSection. The header and its arrow appear only when a
 * title is set, and tapping the header reports to the listener with a fixed entry.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import xyz.be.customer.R
import xyz.be.customer.newHome.adapter.NearbyFoodAdapterV2
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.NearByItemData
import xyz.be.customer.newHome.model.Session

class NearbyFoodSectionVHV2(itemView: View, private val listener: HomeItemListener) : NewHomeVH(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
    private val sectionTitle: ConstraintLayout = itemView.findViewById(R.id.section_title)
    private val sectionName: AppCompatTextView = itemView.findViewById(R.id.section_name)
    private val icNext: AppCompatImageView = itemView.findViewById(R.id.ic_next)
    private val imgBackground: AppCompatImageView = itemView.findViewById<AppCompatImageView?>(R.id.img_background)

    private val foodAdapter = NearbyFoodAdapterV2(listener)
    override fun getKey(): String = "mkp_food"

    init {
        recyclerView.adapter = foodAdapter
    }

    private fun bindSection(data: Session, payload: Any?) {
        val foodTitle = data.metaData.titleSessionFood
        val background = data.metaData.foodBackground
        val banner = data.metaData.foodBanner
        val deepLink = data.metaData.deepLink
        // If a banner exists, it is turned into an entry with id -2, which is later placed first
        // in the list.
        val finalBannerData = if (banner != null) NearByItemData(restaurantId = -2L, image = banner, deepLink = deepLink) else null
        // A null payload returns before any view is touched, so the section keeps whatever it
        // showed before.
        if (payload == null) return
        @Suppress("UNCHECKED_CAST")
        val list = (payload as? List<NearByItemData>)?.toMutableList()

        // An empty list hides both the whole item and the list. The next non-empty bind makes both
        // visible again.
        if (list.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            recyclerView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        // The banner is inserted after the empty check, so a banner alone never keeps the section
        // visible.
        finalBannerData?.let { list.add(0, it) }

        recyclerView.visibility = View.VISIBLE
        foodAdapter.submitList(list)
        sectionTitle.visibility = if (foodTitle.isNotEmpty()) View.VISIBLE else View.GONE
        sectionName.text = foodTitle
        icNext.visibility = if (foodTitle.isNotEmpty()) View.VISIBLE else View.GONE
        sectionTitle.setOnClickListener(::onSectionClick)
        imgBackground.visibility = if (background.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The background is requested at the image view's current width and height.
        Glide.with(itemView.context)
            .load(background)
            .apply(RequestOptions().centerCrop().override(imgBackground.width, imgBackground.height))
            .into(imgBackground)
    }

    private fun onSectionClick(view: View) {
        // The header click passes position -1 and an entry with id -3 in place of a real food
        // item.
        listener.onNearByItemClicked(-1, NearByItemData(restaurantId = -3L))
    }

    override fun bind(data: Session) = bindSection(data, data.payload)
    override fun bindPayloads(data: Session, payloads: MutableList<Any>) {
        // Each payload runs a full bindSection, so when there are several payloads the last one
        // decides the final state.
        payloads.forEach {
            bindSection(data, it)
        }
    }
}
