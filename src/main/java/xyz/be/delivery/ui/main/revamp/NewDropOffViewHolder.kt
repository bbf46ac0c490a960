/*
 * Binds one drop-off stop of a delivery booking into a recycler row, building on
 * DropOffViewHolder, which receives the inflated root and the adapter listener. bind first derives
 * flags from the DeliveryRequest: gift, bulky, COD, SMS, door-to-door and the selected weight
 * value. It uses them to size the vertical connector line, pick the stop marker and toggle the
 * badge rows. The name, address and phone shown depend on isValidBooking and on whether the
 * recipient name is blank. Click handlers are reassigned on every bind so they capture the current
 * position and data.
 */
package xyz.be.delivery.ui.main.revamp

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import xyz.be.core.ui.core.ui.v3.foundation.sty.color.BeColorV3
import xyz.be.core.util.Utils
import xyz.be.core.util.dpToPx
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.ItemRecipientDeliveryAddressV3Binding
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressName
import xyz.be.delivery.ui.main.RecipientsAdapter
import xyz.be.model.DeliveryRequest
import xyz.be.model.delivery.SubmitKey

/**
 * mBinding defaults to a fresh inflation using the parent's context, not attached to the parent;
 * its root is what the base holder receives.
 */
class NewDropOffViewHolder(
    listener: RecipientsAdapter.RecipientAdapterListener,
    parent: ViewGroup,
    private val onEditGift: (DeliveryRequest) -> Unit,
    private val mBinding:ItemRecipientDeliveryAddressV3Binding = ItemRecipientDeliveryAddressV3Binding.inflate(LayoutInflater.from(parent.context), parent, false)
) : DropOffViewHolder(mBinding.root, listener) {
    /**
     * Returns the layout that bind shows only while stop points are being changed.
     */
    override fun getSwipeLayout(): View {
        return mBinding.layRecipientSwipe
    }

    override fun bind(
        data: DeliveryRequest,
        position: Int,
        isAllowRemove: Boolean,
        isChangingStopPoint: Boolean,
        itemCount: Int,
        isValidBooking: Boolean,
        hasRoundTrip: Boolean,
        size: Int
    ) {
        val isGift = data.isGift == true
        val isBulky = data.isBulkyPackage == true
        val hasCod = data.cod > 0
        val useSms = data.useSmsService == true
        val useDoorToDoor = data.useDoorToDoorService == true
        // Null when the classification list is null, has no entry whose submit_key matches
        // SubmitKey.WEIGHT.key, or that entry has no selected value.
        val klValue = data.commodityClassification?.firstOrNull { it.submit_key == SubmitKey.WEIGHT.key }?.values?.firstOrNull { it.selected }
        // The connector line grows with the gift row and with the service badges row
        val lineHeight = (if (isGift) 45 else 0) + 40 + (if (isBulky || hasCod || klValue != null || useSms || useDoorToDoor) 20 else 0)
        mBinding.tvCommonDisplayName.isVisible = !isAllowRemove && !isChangingStopPoint
        // Uses the recipient name only when it is non-blank and the booking is valid; otherwise
        // the name comes from addressNameLabel.
        val displayName=data.name?.takeIf { it.isNotBlank() && isValidBooking }?:data.addressNameLabel.getAddressName(mBinding.root.context)
        // When the label name is used, its leading copy is cut from the address, once each for the
        // forms "name," and "name ,": with displayName "Home" and address "Home, 12 Main St", the
        // result is "12 Main St".
        val address=if (!data.name.isNullOrBlank() && isValidBooking) data.address else data.address.replaceFirst("$displayName,","",false).replaceFirst("$displayName ,","",false).trim()
        // The phone is shown only for valid bookings; an empty note hides both the phone and its
        // divider further down.
        val note=if (isValidBooking) data.phoneNo else ""
        // A lone stop gets no number and uses the coloured drop-off icon; with several stops, a
        // stroked oval is drawn in code.
        mBinding.tvRecipientNumber.isVisible = itemCount>1
        if (itemCount > 1) {
            val iconDrawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(BeColorV3.neutral.iconColor.toArgb())
                // The 2 dp stroke is converted to pixels because GradientDrawable takes a pixel
                // width.
                setStroke(2.dpToPx(mBinding.root.context).toInt(), BeColorV3.standard.iconColor.toArgb())
            }
            mBinding.ivRecipientFlat.setImageDrawable(iconDrawable)
        } else {
            mBinding.ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_dropoff)
        }
        mBinding.ivHozLine.isVisible = true
        // Invisible rather than gone, so the row keeps its space; it is hidden only on the last
        // row when there is no round trip.
        mBinding.ivHozLine2.isInvisible = position==size-1 && !hasRoundTrip
        // Height comes from lineHeight in dp: a gift stop with a COD badge gives 45 + 40 + 20 =
        // 105 dp, and a plain stop gives 40 dp. The width is fixed at 1 dp.
        mBinding.ivHozLine2.layoutParams = mBinding.ivHozLine2.context.run { LinearLayout.LayoutParams(1.dpToPx(this).toInt(), lineHeight.dpToPx(this).toInt()) }
        // Position is zero-based, so the first stop shows "1".
        mBinding.tvRecipientNumber.text=(position + 1).toString()
        // The listener call is skipped while stop points are being changed, but the row is still
        // marked pressed.
        mBinding.llContent.setSafeOnClickListener {
            if(!isChangingStopPoint)listener.onRemove(position)
            itemView.isPressed=true
        }
        mBinding.btnRecipientClose.setSafeOnClickListener {
            if(isAllowRemove)listener.onEditRequest(data)
        }
        // The weight badge shows the selected value's text.
        if (klValue==null){
            mBinding.layRecipientKL.isVisible = false
        }else{
            mBinding.layRecipientKL.isVisible = true
            mBinding.tvRecipientKL.text=klValue.value
        }
        mBinding.layRecipientBulky.visibility = if (isBulky) View.VISIBLE else View.GONE
        mBinding.layRecipientSms1.visibility = if (useSms) View.VISIBLE else View.GONE
        mBinding.layRecipientD2D.visibility = if (useDoorToDoor) View.VISIBLE else View.GONE
        // The COD text is set on every bind, even when showCod later hides its row.
        mBinding.tvRecipientCod.text=Utils.formatCurrency(mBinding.root.context,"",data.cod,true)
        mBinding.btnRecipientClose.visibility = if (isAllowRemove && !isChangingStopPoint) View.VISIBLE else View.GONE
        // The swipe layout appears only while stop points are being changed, which is also when
        // the close button above is hidden.
        mBinding.layRecipientSwipe.visibility = if (isChangingStopPoint) {
            View.VISIBLE
        } else {
            View.GONE
        }
        mBinding.tvAddMoreInfoLabel.text = itemView.context.getString(R.string.hint_pad_add_receiver_v3)
        mBinding.llGift.isVisible = isGift
        // A null or empty gift note falls back to the text_gift_des_no_note string.
        if(isGift){
            Glide.with(mBinding.imageGift).load(data.giftThemeThumb).into(mBinding.imageGift)
            mBinding.textNameGift.text = (data.giftNote ?: "")
                .ifEmpty { mBinding.textNameGift.resources.getString(R.string.text_gift_des_no_note)}
        }
        // The gift click is set even when the gift row is hidden.
        mBinding.llGift.setSafeOnClickListener{
            onEditGift.invoke(data)
        }
        // Unlike hasCod, which sizes the connector line, this also shows the row when maskCod is
        // "0" and cod is zero.
        val showCod = data.cod > 0.0 || data.maskCod == "0"
        mBinding.layRecipientCod.isVisible =showCod

        mBinding.dropOffs.tvCommonDisplayName.text=displayName
        mBinding.dropOffs.tvCommonDisplayName.isVisible = displayName.isNullOrEmpty().not()
        mBinding.dropOffs.tvCommonDivider.isVisible = note.isNullOrEmpty().not()
        mBinding.dropOffs.tvCommonPhone.isVisible = note.isNullOrEmpty().not()
        mBinding.dropOffs.tvCommonPhone.text=note
        // The add-more-info hint replaces the name when no display name could be derived.
        mBinding.tvAddMoreInfoLabel.isVisible = displayName.isNullOrEmpty()
        mBinding.tvAddressRecipient.isVisible = address.isNotEmpty()
        // The text colour is chosen by whether the address is empty.
        mBinding.tvAddressRecipient.setTextColor(ContextCompat.getColor(mBinding.root.context,
            if (address.isEmpty()) R.color.color_old_navy_solid_4 else R.color.pad_tv_reg_12_col))
        mBinding.tvAddressRecipient.text=address
    }
}
