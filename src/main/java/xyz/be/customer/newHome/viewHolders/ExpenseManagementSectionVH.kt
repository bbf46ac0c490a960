/*
 * Draws the expense-management entry on the home screen from Session metadata. It shows an
 * optional section heading, a title and a description, and a click opens the metadata deeplink
 * through HomeItemListener.
 */
package xyz.be.customer.newHome.viewHolders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import xyz.be.customer.R
import xyz.be.customer.newHome.interfaces.HomeItemListener
import xyz.be.customer.newHome.model.Session

class ExpenseManagementSectionVH(itemView: View, private val listener: HomeItemListener) :
    NewHomeVH(itemView) {
    private val sectionName: AppCompatTextView = itemView.findViewById(R.id.section_name)
    private val titleView: AppCompatTextView = itemView.findViewById(R.id.title)
    private val descriptionView: AppCompatTextView = itemView.findViewById(R.id.description)
    private fun bindSection(data: Session) {
        sectionName.text = data.metaData.titleBlock
        // A blank titleBlock hides the heading with GONE so that it takes no space.
        sectionName.visibility =
            if (data.metaData.titleBlock.isNotEmpty()) View.VISIBLE else View.GONE
        titleView.text = data.title_2 ?: ""
        descriptionView.text = data.metaData.description
        itemView.setOnClickListener {
            // A null deepLink is passed on as an empty string, so the listener always gets a
            // non-null value.
            listener.onDeeplinkOpened(data.metaData.deepLink ?: "")
        }
    }

    override fun bind(data: Session) {
        bindSection(data)
    }

    override fun bindPayloads(
        data: Session,
        payloads: MutableList<Any>
    ) {
        // The whole section is rebound once for each payload entry, and the entries themselves are
        // not read. An empty payload list rebinds nothing.
        for (mutableData in payloads) {
            bindSection(data)
        }
    }

    override fun getKey(): String {
        return "mkp_expenses"
    }
}
