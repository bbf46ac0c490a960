/*
 * Binds ContactData into the content and header rows of a sticky-header list, and a header shows
 * the item's name as its title. Tapping a content row passes its ContactData to the listener given
 * through setListener. isRecentContact only decides whether the trailing imgNext view shows.
 */
package xyz.be.customer.adapters

import android.view.View
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.R
import xyz.be.customer.datastructure.ContactData
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.v3.views.stickRecyclerView.StickHeaderRecyclerView

class ContactsAdapter(
    private val isRecentContact: Boolean = false
) : StickHeaderRecyclerView<ContactData>() {

    private var listener: OnItemContactClickListener? = null

    override fun getContentLayoutRes(): Int {
        return R.layout.item_content_contact
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.item_header_contact
    }

    override fun bindContentItem(itemView: View, item: ContactData) {
        val tvName = itemView.findViewById<BeTextView>(R.id.tvName)
        val tvPhone = itemView.findViewById<BeTextView>(R.id.tvPhone)
        val imgNext = itemView.findViewById<View>(R.id.imgNext)

        tvName.text = item.name
        tvPhone.text = item.phoneNo
        imgNext.visibility = if (isRecentContact) View.VISIBLE else View.GONE
        // The listener field is read at tap time, so a listener set after rows are bound still
        // receives clicks. With none set, taps do nothing.
        itemView.setDebouncedClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun bindHeaderItem(itemView: View, item: ContactData) {
        val tvTitle = itemView.findViewById<BeTextView>(R.id.tvTitle)
        tvTitle.text = item.name
    }

    fun setListener(listener: OnItemContactClickListener?) {
        this.listener = listener
    }

    fun getListener(): OnItemContactClickListener? {
        return listener
    }

    interface OnItemContactClickListener {
        fun onItemClick(item: ContactData)
    }
}
