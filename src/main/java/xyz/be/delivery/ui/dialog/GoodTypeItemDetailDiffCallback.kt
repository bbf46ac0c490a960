/*
 * Diffing for the goods-type rows: a row is the same item when its key matches, and unchanged
 * when all its fields match.
 */
package xyz.be.delivery.ui.dialog

import androidx.recyclerview.widget.DiffUtil
import xyz.be.model.delivery.GoodTypeItem

internal class GoodTypeItemDetailDiffCallback : DiffUtil.ItemCallback<GoodTypeItem>() {
    override fun areItemsTheSame(oldItem: GoodTypeItem, newItem: GoodTypeItem): Boolean =
        oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: GoodTypeItem, newItem: GoodTypeItem): Boolean =
        oldItem == newItem
}
