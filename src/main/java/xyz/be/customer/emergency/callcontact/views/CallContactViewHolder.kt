/*
 * Binds one contact row: shows name and phone, shows or hides the divider from isShowDivider, and
 * on a tap passes the contact and the row's context to CallContactViewModel.callContact.
 */
package xyz.be.customer.emergency.callcontact.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.databinding.ItemCallEmergencyContactBinding
import xyz.be.customer.emergency.callcontact.CallContactViewModel
import xyz.be.customer.emergency.models.ContactEmergency

class CallContactViewHolder(
    parent: ViewGroup,
    private val mBinding: ItemCallEmergencyContactBinding = ItemCallEmergencyContactBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) : RecyclerView.ViewHolder(mBinding.root) {

    fun bind(
        mContact: ContactEmergency,
        mViewModel: CallContactViewModel
    ) {
        // The listener is set again on every bind, so a recycled row acts on its current contact.
        mBinding.root.setOnClickListener {
            val context = mBinding.root.context
            mViewModel.callContact(context, mContact)
        }
        mBinding.tvName.text = mContact.name
        mBinding.tvPhone.text = mContact.phone
        mBinding.lineDivider.visibility = if (mContact.isShowDivider) View.VISIBLE else View.GONE
    }
}
