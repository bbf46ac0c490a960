/*
 * Tells the pre-tip list which rows stand for the same suggestion (same id) and whether a row's
 * content changed (any field, the selection included).
 */
package xyz.be.core.ui.pretip

import androidx.recyclerview.widget.DiffUtil
import xyz.be.model.PreTipModel

class PreTipModelDiffCallback : DiffUtil.ItemCallback<PreTipModel>() {
    override fun areItemsTheSame(oldItem: PreTipModel, newItem: PreTipModel): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: PreTipModel, newItem: PreTipModel): Boolean =
        oldItem == newItem
}
