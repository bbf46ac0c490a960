/*
 * Shows the destinations of a delivery in history as a list, one row per recipient. updateItems
 * stores two change-destination flags, replaces the backing list and triggers a full refresh.
 * onBindViewHolder then passes each item, its position and both flags to ItemViewHolder.bind. bind
 * restyles the row, fills or hides each section and wires the info, gift and change-destination
 * callbacks. Stop numbering and the connector line depend on the current item count, so every row
 * must be rebound when the list size changes.
 */
package xyz.be.delivery.ui.history.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.be.core.util.Utils
import xyz.be.core.util.setSafeOnClickListener
import xyz.be.customer.R
import xyz.be.customer.databinding.ItemRecipientHistoryAddressV2Binding
import xyz.be.model.delivery.SubmitKey
import xyz.be.model.remote.response.DeliveryObjectV2
import xyz.be.model.type.DestinationStatus

/**
 * The info button calls listener, the gift row calls onGift and the change-destination button
 * calls onChangeDest, each with that row's DeliveryObjectV2. context supplies the colors, strings
 * and currency formatting used while binding.
 */
class RecipientsHistoryAdapter(val context: Context, private val onGift: (DeliveryObjectV2) -> Unit, private val onChangeDest: (DeliveryObjectV2) -> Unit, private val listener: (DeliveryObjectV2) -> Unit) : RecyclerView.Adapter<RecipientsHistoryAdapter.ItemViewHolder>() {
    /**
     * The adapter owns this list and fills it only through updateItems, so later edits to the
     * caller's list are not seen until updateItems runs again.
     */
    private val items: ArrayList<DeliveryObjectV2> = arrayListOf()
    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * row.
     */
    private lateinit var mLayoutInflater: LayoutInflater
    /**
     * All rows share both flags: this one decides whether the change-destination button is shown,
     * and the next decides whether it is enabled and which color it uses.
     */
    private var enableChangeDest: Boolean = false
    private var validToShowChangeDestEnable: Boolean = false

    /**
     * Runs on every bind, so a recycled row never keeps styling it picked up elsewhere.
     */
    private fun applyTextStyles(binding: ItemRecipientHistoryAddressV2Binding) {
        val resources = context.resources
        binding.layoutDropOffs.apply {
            TextViewCompat.setTextAppearance(tvCommonDisplayName, R.style.TextAppearance_be_Title)
            TextViewCompat.setTextAppearance(tvCommonDivider, R.style.TextAppearance_be_Title)
            TextViewCompat.setTextAppearance(tvCommonPhone, R.style.TextAppearance_be_Title)
        }

        binding.tvRecipientNumber.apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_be_bold_12)
            // This must follow setTextAppearance, which would otherwise overwrite the size; the
            // pixel offset is applied in raw px so it is not scaled by density a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.text_size_mini).toFloat()
            )
        }

        binding.tvAddressNameRecipient.apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_be_bold_12)
            // The color is set after the appearance for the same reason: the appearance would
            // replace it.
            setTextColor(ContextCompat.getColor(context, R.color.pad_tv_reg_14_col))
        }

        binding.tvAddressRecipient.apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_be_reg_12)
        }

        binding.tvRecipientCod.apply {
            TextViewCompat.setTextAppearance(this, R.style.TextAppearance_be_bold_12)
            setTextColor(ContextCompat.getColor(context, R.color.pad_tv_reg_14_col))
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.text_size_mini).toFloat()
            )
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The flags are read at bind time, so every row reflects the most recent updateItems call.
        holder.bind(items[position], position, enableChangeDest, validToShowChangeDestEnable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The inflater is built once, from whichever parent first asks for a row.
        if (!::mLayoutInflater.isInitialized) {
            mLayoutInflater = LayoutInflater.from(parent.context)
        }

        return ItemViewHolder(
            listener,
            onGift,
            onChangeDest,
            ItemRecipientHistoryAddressV2Binding.inflate(
                mLayoutInflater,
                parent,
                false
            )
        )
    }

    /**
     * A null data argument leaves the list empty, but the flags are still stored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(data: List<DeliveryObjectV2>?, enableChangeDest: Boolean, validToShowChangeDestEnable: Boolean) {
        this.enableChangeDest = enableChangeDest
        this.validToShowChangeDestEnable = validToShowChangeDestEnable
        items.clear()
        data?.apply {
            items.addAll(this)
        }

        // A full refresh is needed because each row's number and connector line depend on
        // itemCount, not only on its own item.
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(val listener: (DeliveryObjectV2) -> Unit, val openGift: (DeliveryObjectV2) -> Unit, val onChangeDest: (DeliveryObjectV2) -> Unit, private var mBinding: ItemRecipientHistoryAddressV2Binding) :
        RecyclerView.ViewHolder(mBinding.root) {
        @SuppressLint("SetTextI18n", "StringFormatInvalid")
        fun bind(data: DeliveryObjectV2, position: Int, enableChangeDest: Boolean, validToShowChangeDestEnable: Boolean) {
            // Every field below is set on each bind, in either the visible or the hidden case,
            // because holders are reused for other items.
            applyTextStyles(mBinding)
            mBinding.tvAddressRecipient.apply {
                text = data.address ?: ""
                visibility = if (data.address.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            mBinding.layoutDropOffs.apply {
                tvCommonDisplayName.text = data.name
                tvCommonDisplayName.visibility = if (data.name.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The divider depends on the phone number, not on the name, so it appears only
                // when a phone number follows it.
                tvCommonDivider.visibility = if (data.phoneNo.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvCommonPhone.text = data.phoneNo
                tvCommonPhone.visibility = if (data.phoneNo.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            mBinding.layRecipientFloor.visibility =
                if (data.addressInfo.isNullOrEmpty()) View.GONE else View.VISIBLE
            mBinding.tvRecipientFloor.text = data.addressInfo ?: ""

            val isShowGift = data.giftAttributes != null
            mBinding.llGift.visibility = if (isShowGift) View.VISIBLE else View.GONE

            // A null fee list counts as empty, and null entries are skipped because the key is
            // read with a safe call.
            val isShowBulky = data.addnFee.orEmpty().any { it?.key == "bulky" }
            val isShowSMS = data.addnFee.orEmpty().any { it?.key == "sms" }
            val isShowDoorToDoor = data.addnFee.orEmpty().any { it?.key == "door_to_door" }
            mBinding.layRecipientBulky.visibility = if (isShowBulky) View.VISIBLE else View.GONE
            mBinding.layRecipientSMS.visibility = if (isShowSMS) View.VISIBLE else View.GONE
            mBinding.layRecipientD2D.visibility = if (isShowDoorToDoor) View.VISIBLE else View.GONE

            if (isShowGift) {
                Glide.with(mBinding.imageGift)
                    .load(data.giftAttributes?.theme?.cardThumbnailImage)
                    .into(mBinding.imageGift)
                // Only an empty note gets the default text. For example, a null note becomes ""
                // and then text_gift_des_no_note, while a note of spaces is shown as it is.
                mBinding.textNameGift.text = (data.giftAttributes?.note ?: "").ifEmpty {
                    mBinding.textNameGift.resources.getString(R.string.text_gift_des_no_note)
                }
                mBinding.llGift.setSafeOnClickListener {
                    openGift.invoke(data)
                }
            }

            // INVISIBLE keeps the line's space in the layout. With 3 items, positions 0 and 1 show
            // the connector and position 2 hides it.
            mBinding.tvRecipientLine.visibility =
                if (position < itemCount - 1) View.VISIBLE else View.INVISIBLE

            mBinding.btnRecipientInfo.apply {
                // The button is hidden only when there are no notes and the CATEGORY goods entry
                // is missing or has no values.
                visibility =
                    if (data.notes.isNullOrEmpty() && data.listGoodsType?.find { it.submit_key == SubmitKey.CATEGORY.key }?.values.isNullOrEmpty()) View.GONE else View.VISIBLE
                setSafeOnClickListener {
                    listener(data)
                }
            }
            mBinding.tvAddressNameRecipient.apply {
                // A blank addressLabel falls back to addressName; for example, a label of "  "
                // shows addressName, and if both are blank the view is hidden.
                val label = data.addressLabel?.takeIf { it.isNotBlank() } ?: data.addressName
                if (!label.isNullOrBlank()) {
                    visibility = View.VISIBLE
                    text = label
                } else {
                    visibility = View.GONE
                }
            }

            // Cod
            data.codAmount?.also { cod ->
                mBinding.layRecipientCod.visibility = if (cod.toDouble() > 0.0) View.VISIBLE else View.GONE
                // pad_cod is used as a format string around the formatted amount. The text is set
                // even when an amount of 0 hides the layout, and the run branch handles only a
                // null codAmount.
                mBinding.tvRecipientCod.text = String.format(
                    context.getString(R.string.pad_cod),
                    Utils.formatCurrency(context, "", cod.toDouble(), true)
                )
            } ?: run {
                mBinding.layRecipientCod.visibility = View.GONE
            }

            // Weight
            data.listGoodsType?.find {
                // Only the first value of the WEIGHT entry is shown. A missing entry, an empty
                // value list or a null chain hides the layout, because also returns a non-null
                // weight otherwise.
                it.submit_key == SubmitKey.WEIGHT.key
            }?.values?.getOrNull(0)?.also { weight ->
                mBinding.layRecipientKL.visibility = View.VISIBLE
                mBinding.tvRecipientKL.text = weight.value
            } ?: run {
                mBinding.layRecipientKL.visibility = View.GONE
            }

            // A one-destination delivery shows the plain drop-off icon with no number. Longer
            // lists show a 1-based stop number, so position 0 shows "1".
            if (itemCount > 1) {
                mBinding.tvRecipientBackground.visibility = View.VISIBLE
                mBinding.tvRecipientNumber.visibility = View.VISIBLE
                mBinding.tvRecipientNumber.text = (position + 1).toString()

                // The status is matched against each DestinationStatus value. Any other value,
                // including null, gets the default stop icon and the default text color instead of
                // white.
                when (data.status) {
                    DestinationStatus.COMPLETED.value -> {
                        mBinding.ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stop_success)
                        mBinding.tvRecipientNumber.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.white
                            )
                        )
                    }

                    DestinationStatus.FAILED.value -> {
                        mBinding.ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stop_fail)
                        mBinding.tvRecipientNumber.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.white
                            )
                        )
                    }

                    DestinationStatus.IN_PROGRESS.value -> {
                        mBinding.ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stop_headingto)
                        mBinding.tvRecipientNumber.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.white
                            )
                        )
                    }

                    else -> {
                        mBinding.ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_stop)
                        mBinding.tvRecipientNumber.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.be_sty_colus_text_default
                            )
                        )
                    }
                }
            } else {
                mBinding.ivRecipientFlat.setImageResource(R.drawable.be_ics_illicon_colored_dropoff)
                mBinding.tvRecipientBackground.visibility = View.GONE
                mBinding.tvRecipientNumber.visibility = View.GONE
            }


            mBinding.btnChangeDest.apply {
                // The button can be visible but disabled: its visibility follows enableChangeDest,
                // while its enabled state and link or disabled color follow
                // validToShowChangeDestEnable.
                visibility = if (enableChangeDest) View.VISIBLE else View.GONE
                isEnabled = validToShowChangeDestEnable
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        if (validToShowChangeDestEnable) R.color.be_sty_colus_text_link else R.color.be_sty_colus_text_disable
                    )
                )

                // The click handler is reattached on every bind, so a recycled holder reports the
                // item it currently shows.
                setSafeOnClickListener {
                    onChangeDest(data)
                }
            }
        }
    }
}
