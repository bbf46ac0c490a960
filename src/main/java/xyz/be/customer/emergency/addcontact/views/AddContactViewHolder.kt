/*
 * Inflates one contact row, fills it with the contact's name and phone, shows its divider as
 * flagged, and sends a tap on the row to the view model as a delete request for that contact.
 */
package xyz.be.customer.emergency.addcontact.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.databinding.ItemAddErmergencyContactBinding
import xyz.be.customer.emergency.addcontact.AddContactViewModel
import xyz.be.customer.emergency.models.ContactEmergency

class AddContactViewHolder(
    parent: ViewGroup,
    private val binding: ItemAddErmergencyContactBinding =
        ItemAddErmergencyContactBinding.inflate(LayoutInflater.from(parent.context), parent, false),
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(mContact: ContactEmergency, mViewModel: AddContactViewModel) {
        // The listener is set again on every bind, so a recycled row always deletes the contact it
        // currently shows.
        binding.root.setOnClickListener {
            mViewModel.requestDelete(binding.root.context, mContact)
        }

        binding.tvName.text = mContact.name
        binding.tvPhone.text = mContact.phone
        binding.lineDivider.visibility =
            if (mContact.isShowDivider) View.VISIBLE else View.GONE
    }
}
