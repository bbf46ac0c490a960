/*
 * Lists suggestion chips, each with an optional image and with text whose style and colour depend
 * on whether it is an add-message entry, and reports taps to a listener set afterwards. submitList
 * diffs the new suggestions against the current ones before replacing them, so RecyclerView gets
 * targeted insert, remove and move updates instead of a full redraw.
 */
package xyz.be.customer.chat.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.be.customer.R
import xyz.be.customer.chat.listener.SuggestionClickListener
import xyz.be.customer.chat.models.SuggestionMessage
import xyz.be.customer.databinding.ItemSuggestionBinding

class SuggestionAdapter(lstSuggestionMessage: ArrayList<SuggestionMessage>) :
    RecyclerView.Adapter<SuggestionAdapter.SuggestionVH>() {
    /**
     * The caller's list itself, changed in place by submitList.
     */
    private val suggestions = lstSuggestionMessage
    /**
     * Null until setListener is called; taps before that are ignored.
     */
    private var listener: SuggestionClickListener? = null

    override fun getItemCount(): Int = suggestions.size

    override fun onBindViewHolder(holder: SuggestionVH, position: Int) {
        holder.bind(suggestions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionVH {
        val binding = ItemSuggestionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SuggestionVH(binding)
    }

    inner class SuggestionVH(private val binding: ItemSuggestionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(suggestionMessage: SuggestionMessage) = with(binding) {
            // An empty string counts as no image, and visibility is set on every bind because a
            // recycled row may have shown an image before.
            val hasImage = !suggestionMessage.image.isNullOrEmpty()
            imgSuggestion.isVisible = hasImage
            if (hasImage) {
                Glide.with(imgSuggestion).load(suggestionMessage.image).into(imgSuggestion)
            }
            tvSuggestion.text = suggestionMessage.suggestion
            tvSuggestion.contentDescription = suggestionMessage.suggestion
            // Add-message entries get the semibold label style and ocean blue text; others get the
            // regular body style and the default text colour.
            val labelStyle =
                if (suggestionMessage.isAddMessage) R.style.LabelMediumSemi else R.style.BodyMediumRegular
            tvSuggestion.styleActive = labelStyle
            tvSuggestion.setTextColor(ContextCompat.getColor(itemView.context, if (suggestionMessage.isAddMessage) R.color.ocean_blue else R.color.text_default_color))
            // The click reads the adapter's listener at tap time, not at bind time, so a listener
            // set later still receives taps on rows already shown.
            itemView.setOnClickListener {
                listener?.onSuggestionClick(
                    suggestionMessage
                )
            }
        }
    }

    fun submitList(list: List<SuggestionMessage>) {
        // The diff must be computed before the clear, because DiffCallback holds a reference to
        // suggestions itself and would otherwise compare against the new contents.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(suggestions, list))
        suggestions.clear()
        suggestions.addAll(list)
        diffResult.dispatchUpdatesTo(this)
    }

    fun setListener(listener: SuggestionClickListener?) {
        this.listener = listener
    }

    inner class DiffCallback(
        private val oldItems: List<SuggestionMessage>,
        private val newItems: List<SuggestionMessage>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        /**
         * Both checks use the same equals, so any item whose equals differs is treated as a
         * removal plus an insertion, never as a change to an existing item.
         */
        override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
            return oldItems[oldPos] == newItems[newPos]
        }

        override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
            return oldItems[oldPos] == newItems[newPos]
        }
    }
}
