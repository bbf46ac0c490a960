/*
 * Shows a list of GoodTypeItem as RecyclerView rows, with list changes worked out by
 * GoodTypeItemDetailDiffCallback. Every row is built with the same click callback, which receives
 * the tapped item.
 */
package xyz.be.delivery.ui.dialog

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import xyz.be.model.delivery.GoodTypeItem

internal class AdapterDetail(private val invoke: (GoodTypeItem) -> Unit) :
    ListAdapter<GoodTypeItem, ContentDetail>(GoodTypeItemDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentDetail {
        return ContentDetail(parent, invoke)
    }

    override fun onBindViewHolder(holder: ContentDetail, position: Int) {
        // Each bind replaces the row's text and click listener, so a recycled row reports its
        // current item.
        holder.bind(getItem(position))
    }

}
