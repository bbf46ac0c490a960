/*
 * Feeds PreTipModel items into a RecyclerView. ListAdapter diffs each submitted list against the
 * previous one, and every row it creates gets the same click callback.
 */
package xyz.be.core.ui.pretip

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import xyz.be.model.PreTipModel

class PreTipAdapter(private val onClick: (PreTipModel) -> Unit) :
    ListAdapter<PreTipModel, ViewHolder>(PreTipModelDiffCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent, onClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item comes from the list most recently submitted through submitList.
        val model = getItem(position)
        holder.bind(model)
    }
}
