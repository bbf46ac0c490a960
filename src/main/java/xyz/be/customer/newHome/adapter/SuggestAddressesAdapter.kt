/*
 * Shows suggested addresses as rows with an icon and a label, and reports taps to the
 * SuggestAddressListener given at construction. onBindViewHolder works out whether a position is
 * the first or last row. It passes that, with the position and the item, to the holder, which sets
 * edge margins, picks the icon and label, and installs the click handler. Submitted lists are
 * diffed by coordinates.
 */
package xyz.be.customer.newHome.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import xyz.be.core.data.models.SearchResult
import xyz.be.customer.R

@StabilityInferred(parameters = 0)
class SuggestAddressesAdapter(
    private val listener: SuggestAddressListener
) : ListAdapter<SearchResult, SuggestAddressesAdapter.SuggestAddressViewHolder>(AddressDiffCallback()) {

    class SuggestAddressViewHolder(
        itemView: View,
        private val listener: SuggestAddressListener
    ) : RecyclerView.ViewHolder(itemView) {

        private val addressIcon: AppCompatImageView = itemView.findViewById(R.id.img_address)
        private val addressText: AppCompatTextView = itemView.findViewById(R.id.text_address)
        private val defaultLeftMargin = (itemView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        private val defaultRightMargin = (itemView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin

        fun bind(isFirst: Boolean, isLast: Boolean, position: Int, data: SearchResult) {
            // Only the first row gets the dp_16 left margin, and only the last row gets it as a
            // right margin. A one-item list counts as first, so it gets the left margin only. The
            // cast requires the parent to supply margin layout params.
            itemView.layoutParams.let { lp ->
                val marginLayoutParams = (lp as ViewGroup.MarginLayoutParams)
                marginLayoutParams.leftMargin = defaultLeftMargin
                marginLayoutParams.rightMargin = defaultRightMargin
                itemView.layoutParams = marginLayoutParams
                if (isFirst) {
                    val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                    marginLayoutParams.leftMargin = margin
                    itemView.layoutParams = marginLayoutParams
                } else if (isLast) {
                    val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.dp_16)
                    marginLayoutParams.rightMargin = margin
                    itemView.layoutParams = marginLayoutParams
                }
            }

            // A name that matches either of the fixed home labels or work labels, ignoring case,
            // is shown as a localized label with its own icon instead of the raw name.
            if (data.name.equals("home", true) ||
                data.name.equals("nh\u00e0", true)) {
                addressText.setText(R.string.home)
                addressIcon.setImageResource(R.drawable.be_ics_picon_user_interface_home_24)
            } else if (data.name.equals("work", true) ||
                data.name.equals("c\u00f4ng ty", true)) {
                addressText.setText(R.string.work)
                addressIcon.setImageResource(R.drawable.be_ics_picon_biz_finance_briefcase24)
            } else {
                // Any other result shows its name, else its address, else empty text, with a map
                // pin icon. A label over 22 characters is cut to its first 22 and passed into
                // address_formatter; for example, a 30-character name shows its first 22
                // characters inside that format.
                val address = if (!data.name.isNullOrEmpty()) {
                    data.name
                } else if (!data.address.isNullOrEmpty()) {
                    data.address
                } else {
                    ""
                }
                addressIcon.setImageResource(R.drawable.be_ics_picon_map_pin24)
                addressText.text = if (address!!.length > 22) {
                    itemView.context.getString(
                        R.string.address_formatter,
                        address.subSequence(0, 22).toString()
                    )
                } else {
                    address
                }
            }

            // Reports a 1-based index captured at bind time, so the first row reports 1.
            itemView.setOnClickListener {
                listener.onAddressSelected(position + 1, data)
            }
        }

    }

    override fun onBindViewHolder(holder: SuggestAddressViewHolder, position: Int) {
        val isFirst = position == 0
        // itemCount is read when the row is bound, so the last-row margin depends on the list size
        // at that moment.
        val isLast = position == itemCount - 1
        holder.bind(isFirst, isLast, position, getItem(position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = SuggestAddressViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_home_recent_address_v2, parent, false),
        listener
    )

    @StabilityInferred(parameters = 1)
    class AddressDiffCallback : DiffUtil.ItemCallback<SearchResult>() {
        // Both checks compare only latitude and longitude, so a result renamed at the same point
        // is treated as unchanged and not rebound.
        override fun areItemsTheSame(
            oldItem: SearchResult,
            newItem: SearchResult
        ) = (oldItem.latitude == newItem.latitude) &&
                (oldItem.longitude == newItem.longitude)

        override fun areContentsTheSame(
            oldItem: SearchResult,
            newItem: SearchResult
        ) = (oldItem.latitude == newItem.latitude) &&
                (oldItem.longitude == newItem.longitude)

    }

}
