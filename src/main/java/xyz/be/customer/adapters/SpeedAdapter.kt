/*
 * Shows SpeedItem cards with at most one selected, tracked by selectedPosition, where -1 means
 * none. A tap toggles the card, rebinds the affected rows so their backgrounds update, and reports
 * (position, isSelected) through onItemClick. Binding sizes each card by the total item count: one
 * card spans the screen, two split it equally, and three or more keep their layout width and only
 * get margins. Items are diffed by plain equality.
 */
package xyz.be.customer.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.R
import xyz.be.customer.newHome.model.SpeedItem
import xyz.be.customer.utils.Utils

class SpeedAdapter(
    private val onItemClick: (Int, Boolean) -> Unit,
    private var selectedPosition: Int
) :
    ListAdapter<SpeedItem, SpeedAdapter.SpeedViewHolder>(SpeedDiffCallback()) {

    /**
     * Tapping the selected card clears the selection, and tapping another moves it and rebinds
     * both the old and new rows. For example, with 2 selected, tapping 0 sets it to 0, rebinds 2
     * and 0 and reports (0, true). Tapping 0 again sets -1, rebinds 0 and reports (0, false).
     */
    private fun handleItemClick(position: Int, holder: SpeedViewHolder, it: View) {
        val isSelected: Boolean
        if (selectedPosition == position) {
            // Click on the same item, deselect it
            selectedPosition = -1
            notifyItemChanged(position) // Notify the same position to remove selection
            isSelected = false
        } else {
            // Click on a new item, deselect the previous one and select the new one
            val previousSelectedPosition = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(previousSelectedPosition) // Notify the previously selected item to deselect it
            notifyItemChanged(selectedPosition) // Notify the currently selected item to select it
            isSelected = true
        }

        // Notify the selection change through the callback
        onItemClick(position, isSelected)
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        holder.bind(position, getItem(position))

        // The listener is replaced on every bind and reads the holder's current position on tap.
        holder.itemView.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                handleItemClick(currentPosition, holder, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_speed, parent, false)
        return SpeedViewHolder(view)
    }

    inner class SpeedViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.speed_title)
        private val descView: AppCompatTextView = itemView.findViewById(R.id.speed_desc)
        fun bind(position: Int, data: SpeedItem) {

            // itemCount is the outer adapter's count, reached through the inner class.
            if (itemCount == 1) {
                //Layout_1: one child => full width, dp_12 margin left and right
                val layoutParams = this.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // Width is the screen width minus twice dp_24. For example, if the screen is
                // 1080px and dp_24 is 72px, the card is 936px wide with dp_12 on each side.
                layoutParams.width =
                    Utils.getScreenWidth()
                        .toInt() - itemView.context.resources.getDimensionPixelSize(R.dimen.dp_24) * 2
                layoutParams.leftMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                itemView.layoutParams = layoutParams
            } else if (itemCount == 2) {
                //Layout_2: child equal width => 1/2
                val layoutParams = this.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // Each of the two cards gets half of the screen width minus twice dp_28. For
                // example, 1080px with dp_28 at 84px gives (1080 - 168) / 2 = 456px.
                layoutParams.width =
                    (Utils.getScreenWidth()
                        .toInt() - itemView.context.resources.getDimensionPixelSize(R.dimen.dp_28) * 2) / 2
                itemView.layoutParams = layoutParams

                // Only the first card carries spacing: dp_12 on its left and a dp_8 gap before the
                // second.
                if (position == 0) {
                    layoutParams.leftMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                    layoutParams.rightMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_8)
                } else {
                    layoutParams.leftMargin = 0
                    layoutParams.rightMargin = 0
                }
                itemView.layoutParams = layoutParams

            } else {
                //Layout_3: width left unchanged, only margins set
                val layoutParams = this.itemView.layoutParams as ViewGroup.MarginLayoutParams

                // Only the first card gets the dp_12 leading inset, and every card keeps dp_8
                // after it.
                if (position == 0) {
                    layoutParams.leftMargin =
                        itemView.context.resources.getDimensionPixelSize(R.dimen.dp_12)
                } else {
                    layoutParams.leftMargin = 0
                }
                layoutParams.rightMargin =
                    itemView.context.resources.getDimensionPixelSize(R.dimen.dp_8)
                    
                itemView.layoutParams = layoutParams
            }



            titleView.text = data.title
            descView.text = data.desc
            // The single full-width card uses its own selected drawable. In multi-card layouts the
            // selected card uses speed_item_selection and the others use the unselected one.
            if (getSelectedPosition() == position) {
                if (itemCount == 1) {
                    itemView.setBackgroundResource(R.drawable.speed_selection_background)
                } else {
                    itemView.setBackgroundResource(R.drawable.speed_item_selection)
                }
            } else {
                itemView.setBackgroundResource(R.drawable.bg_speed_item_unselected)
            }
        }
    }

    /**
     * Identity and contents both use full equality, so an edited item counts as a different one
     * and is handled as a removal plus an insertion.
     */
    class SpeedDiffCallback : DiffUtil.ItemCallback<SpeedItem>() {
        override fun areItemsTheSame(oldItem: SpeedItem, newItem: SpeedItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: SpeedItem, newItem: SpeedItem): Boolean {
            return oldItem == newItem
        }
    }
}
