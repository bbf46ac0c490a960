/*
 * Row holder that inflates the checkbox detail layout without attaching it to the parent, shows an
 * item's value and reports taps through the callback.
 */
package xyz.be.delivery.ui.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.be.customer.databinding.CheckBoxDetailItemBinding
import xyz.be.model.delivery.GoodTypeItem

internal class ContentDetail(
    parent: ViewGroup,
    private val invoke: (GoodTypeItem) -> Unit,
    mBinding: CheckBoxDetailItemBinding = CheckBoxDetailItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) : RecyclerView.ViewHolder(mBinding.root) {

    private val binding: CheckBoxDetailItemBinding? = mBinding

    /**
     * A null item or a null value shows empty text.
     */
    fun bind(item: GoodTypeItem?): Unit? = binding?.run {
        tvKey.text = item?.value.orEmpty()
        itemView.setOnClickListener { invoke(item!!) }
    }

}
