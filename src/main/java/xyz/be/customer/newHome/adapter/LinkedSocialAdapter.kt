/*
 * Lists social accounts with a switch for each and shows a loading group while an entry's state is
 * LOADING. updateItems diffs the current and new lists with DiffCallback, then replaces the
 * backing list that getItem and getItemCount read. A tap leaves the switch as it was, sends a
 * tracking event and passes the position and item to listener. The caller is then expected to
 * change the link state and push a new list.
 */
package xyz.be.customer.newHome.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import xyz.be.common.tracking.BeAppTracking
import xyz.be.customer.databinding.ItemLinkedSocialBinding
import xyz.be.customer.newHome.interfaces.OnItemClickListener
import xyz.be.customer.newHome.model.LinkedSocialData
import xyz.be.customer.newHome.model.SessionState
import xyz.be.customer.platform.tracking.trackSelectItemIndex

class LinkedSocialAdapter(
    var listener: OnItemClickListener<LinkedSocialData>? = null
) : RecyclerView.Adapter<LinkedSocialAdapter.LinkedSocialVH>() {
    /**
     * The adapter owns this list, and only updateItems changes it. The elements are copied in, so
     * later changes to the caller's list are not seen.
     */
    private val items: ArrayList<LinkedSocialData> = arrayListOf()

    fun updateItems(list: List<LinkedSocialData>) {
        // The diff is computed against the current items before they are replaced.
        DiffUtil.calculateDiff(DiffCallback(items, list)).dispatchUpdatesTo(this)
        items.clear()
        items.addAll(list)
    }

    fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LinkedSocialVH, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkedSocialVH {
        val binding = ItemLinkedSocialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LinkedSocialVH(binding)
    }


    inner class LinkedSocialVH(
        private val binding: ItemLinkedSocialBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: LinkedSocialData) {
            // While loading, the content is made invisible rather than gone, so the row keeps its
            // size while the loading group is shown.
            binding.groupContent.isInvisible = data.state == SessionState.LOADING
            binding.groupLoading.isVisible = data.state == SessionState.LOADING
            binding.tvName.text = data.name
            binding.imgSwitch.apply {
                setChecked(data.isLinked)
                setOnClickListener {
                    // Undo the automatic toggle so the switch keeps showing the current link state
                    setChecked(data.isLinked)
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    BeAppTracking.trackSelectItemIndex(
                        "link_account",
                        "button_link_social_network",
                        if (data.isLinked) "0" else "1",
                        adapterPosition + 1
                    )
                    // The item is looked up again from the holder's current position rather than
                    // taken from the bound data.
                    listener?.onItemClick(adapterPosition, getItem(adapterPosition))
                }
            }

        }
    }

    inner class DiffCallback(
        private val oldItems: List<LinkedSocialData>,
        private val newItems: List<LinkedSocialData>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        /**
         * Any two entries of the same runtime class count as the same item. Differences between
         * them are then decided by areContentsTheSame.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition]::class.java == newItems[newItemPosition]::class.java
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            // Contents count as equal when the two hash codes match.
            return oldItem.hashCode() == newItem.hashCode()
        }
    }

}
