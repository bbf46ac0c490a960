/*
 * Custom RelativeLayout that renders the pickup point of a delivery booking and implements
 * PickUpItem, so callers feed it a DeliveryRequest and a PickUpState. Every constructor routes
 * through initView, which inflates the layout into this view, so binding is ready before bind
 * runs. bind sizes the title and left column by whether the state is HOME. Only in CONFIRM does it
 * show the recipient name and phone; otherwise it uses the address label name and strips it from
 * the front of the address.
 */
package xyz.be.delivery.ui.main.revamp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import xyz.be.customer.databinding.NewPickUpViewBinding
import xyz.be.core.util.dpToPx
import xyz.be.delivery.PickUpState
import xyz.be.delivery.PickUpWrapView
import xyz.be.delivery.ui.addrecipient.picklocation.getAddressName
import xyz.be.model.DeliveryRequest

class NewPickUpView :RelativeLayout ,PickUpItem {

    /**
     * Assigned by initView from every constructor.
     */
    lateinit var binding:NewPickUpViewBinding

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context, attrs, defStyle)
    }
    private fun initView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Passing attachToRoot as true adds the inflated views as children of this layout.
        binding= NewPickUpViewBinding.inflate(LayoutInflater.from(context), this, true)
        attrs?.let {
            PickUpWrapView(context, attrs, defStyle)
        }?: PickUpWrapView(context)

    }
    override fun bind(data: DeliveryRequest?, state: PickUpState) {
        // HOME shows the title with a 71 dp left column; every other state hides it and uses 52
        // dp.
        binding.dsTitle.visibility = if (state == PickUpState.HOME) View.VISIBLE else View.GONE
        binding.pickupLeftLayout.layoutParams = binding.pickupLeftLayout.layoutParams.apply {
            height = (if (state == PickUpState.HOME) 71 else 52).dpToPx(binding.root.context).toInt()
        }

        // With null data, the address is empty and displayName is null, so only the add-location
        // hint shows.
        var address = data?.address ?: ""
        val displayName = data?.name?.takeIf {
            it.isNotBlank() && state == PickUpState.CONFIRM
        } ?: data?.let { it.addressNameLabel.getAddressName(binding.root.context) }
        binding.tvHintPadAddLocationV2.isVisible = displayName.isNullOrEmpty()
        binding.pickupLayout.tvCommonDisplayName.text= displayName
        binding.pickupLayout.tvCommonDisplayName.isVisible = displayName.isNullOrEmpty().not()
        // The phone appears only in CONFIRM; a null or empty phone hides both the phone and its
        // divider.
        val note=if (state == PickUpState.CONFIRM){
            data?.phoneNo
        }else{
            ""
        }
        binding.pickupLayout.tvCommonPhone.text=note
        binding.pickupLayout.tvCommonPhone.isVisible = note.isNullOrEmpty().not()
        binding.pickupLayout.tvCommonDivider.isVisible = note.isNullOrEmpty().not()
        // Same stripping as the drop-off row: displayName "Office" turns "Office, 5 Park Rd" into
        // "5 Park Rd".
        address = if (data?.name.isNullOrBlank() || state != PickUpState.CONFIRM) {
            address.replaceFirst("$displayName,", "", false)
                .replaceFirst("$displayName ,", "", false).trim()
        } else address
        binding.tvSubTitle2.isVisible = address.isNotEmpty()
        binding.tvSubTitle2.text = address
    }



}
