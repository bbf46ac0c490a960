/*
 * Shows one GoodTypeItem as a row: the item's selected flag sets the icon's selected state, its
 * value fills the text, and a tap hands the item to the adapter's callback.
 */
package xyz.be.delivery.ui.addrecipient.checkboxgroup

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.model.delivery.GoodTypeItem

internal class ViewHolder(itemView: View, private val onSelect: (GoodTypeItem) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * These getters run a lookup on every access instead of caching, so each bind searches the
     * row's view tree again.
     */
    private val infoIcon: ImageView
        get() = itemView.findViewById(R.id.ivInsuranceInfo)
    private val infoText: TextView
        get() = itemView.findViewById(R.id.tvInsuranceInfo)

    fun bind(goodsTypes: GoodTypeItem) {

        itemView.setBackgroundColor(Color.WHITE)
        infoIcon.isSelected = goodsTypes.selected
        infoText.text = goodsTypes.value

        // нажатие на элемент
        itemView.setOnClickListener {
            onSelect(goodsTypes)
        }

    }

}
