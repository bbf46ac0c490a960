/*
 * Wraps one ContactEmergency as a list cell with layout item_contact_emergency, whose holder fills
 * the checkbox icon and visibility, name, phone and divider from the item. The cell remembers the
 * last holder it bound, so toggleSelection can redraw that row at once after flipping isSelected.
 * Two items have the same contents when they are equal, and b packs the new item into a Bundle under
 * KEY_CONTACT_EMERGENCY.
 */
package xyz.be.customer.emergency.common

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.jaychang.srv.SimpleCell
import com.jaychang.srv.Updatable
import xyz.be.customer.R
import xyz.be.customer.emergency.component.BeViewHolder
import xyz.be.customer.emergency.models.ContactEmergency

class ItemContactEmergency(item: ContactEmergency) :
    SimpleCell<ContactEmergency, ItemContactEmergency.ItemViewHolder>(item), Updatable<ContactEmergency> {

    /**
     * Holds only the most recently bound holder; it is null until i first runs, and until then
     * toggleSelection skips the redraw.
     */
    private var boundHolder: ItemViewHolder? = null

    override fun getLayoutRes(): Int = R.layout.item_contact_emergency

    override fun areContentsTheSame(newItem: ContactEmergency): Boolean = item == newItem

    override fun getChangePayload(newItem: ContactEmergency): Any? {
        val bundle = Bundle()
        bundle.putParcelable("KEY_CONTACT_EMERGENCY", newItem)
        return bundle
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, context: Context, payload: Any?) {
        this.boundHolder = holder
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): ItemViewHolder {
        return ItemViewHolder(cellView)
    }

    fun toggleSelection() {
        val item = this.item
        item.isSelected = !item.isSelected
        setItem(item)
        boundHolder?.bind(this.item)
    }

    class ItemViewHolder(itemView: View) : BeViewHolder(itemView) {
        fun bind(item: ContactEmergency) {
            with(itemView) {
                val checkBox = findViewById<AppCompatImageView>(R.id.iv_check_box_selection)
                // A checkBoxIcon of 0 keeps whatever icon the recycled view already shows.
                checkBox.setIconResource(item.checkBoxIcon)
                checkBox.visibility = if (item.isShowCheckBox) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tv_name_contact).text = item.name
                findViewById<TextView>(R.id.tv_phone_contact).text = item.phone
                val divider = findViewById<View>(R.id.divider)
                divider.visibility = if (item.isShowDivider) View.VISIBLE else View.GONE
            }
        }
    }

    companion object
}
