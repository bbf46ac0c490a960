/*
 * Inflates one eKYC option row and fills it from an EKycIntro: the name as label text, the icon
 * loaded with Glide, and a click anywhere on the row that hands the item to the adapter's
 * callback.
 */
package xyz.be.delivery.ui.verify.ekyc.intro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.databinding.KycTypeItemBinding
import xyz.be.model.remote.response.EKycIntro

class ViewHolder(
    parent: ViewGroup,
    private val mBinding: KycTypeItemBinding = KycTypeItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    ),
    private val openOrderDetail: (EKycIntro) -> Unit
) : RecyclerView.ViewHolder(mBinding.root) {
    fun bind(data: EKycIntro) {
        mBinding.run {
            tvPadLabelName.text = data.name
            Glide.with(ivPadLocation).load(data.icon).into(mBinding.ivPadLocation)
            // Replaced on every bind, so a recycled row always reports the item it currently
            // shows.
            root.setSafeOnClickListener {
                openOrderDetail(data)
            }
        }
    }

}
