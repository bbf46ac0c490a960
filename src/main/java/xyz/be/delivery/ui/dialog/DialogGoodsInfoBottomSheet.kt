/*
 * Shows a bottom sheet that describes two delivery options for goods weight and size, filled from
 * terms data that a Koin-injected view model loads. onViewCreated clears the sheet container's
 * background, wires the close button, starts collecting the view model's state while the view is
 * at least started, and only then asks for the data with loadTnc. Each Success state fills up to
 * two rows (icon, title, description) through showDelivery, and any other state hides both
 * description lines. Closing dismisses the sheet and then notifies a parent fragment or host
 * activity that implements OnDismissListener.
 */
package xyz.be.delivery.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.customer.databinding.DialogGoodsInfoLayBinding
import xyz.be.delivery.ui.main.fourhour.PadImageView
import xyz.be.delivery.ui.revampv2.tnc.InstantDelivery
import xyz.be.delivery.ui.revampv2.tnc.TNCModel
import xyz.be.delivery.ui.revampv2.tnc.TNCState

class DialogGoodsInfoBottomSheet : BottomSheetDialogFragment() {

    // Khai báo ViewModel cho TNC
    private val tncViewModel: TNCModel by viewModel<TNCModel>()

    // Sử dụng ViewBinding để truy cập các view trong layout
    private lateinit var mBinding: DialogGoodsInfoLayBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Sử dụng ViewBinding để inflate layout
        mBinding = DialogGoodsInfoLayBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        setupClickListeners()

        // Lắng nghe SharedFlow từ ViewModel khi fragment được start
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                // Sử dụng collect để nhận và phản ứng với cập nhật từ SharedFlow
                tncViewModel.state.collect { state ->
                    // Hiện hoặc ẩn các view phụ thuộc vào trạng thái thành công hoặc không
                    arrayOf(mBinding.description, mBinding.description1).onEach {
                        // Both descriptions are visible only on Success; icons and titles are
                        // never cleared, so they keep whatever was last set.
                        it.isVisible = state is TNCState.Success
                    }

                    when (state) {
                        is TNCState.Success -> {
                            val data = state.data.weightAndSizeScreen
                            // Either section may be null. A missing section leaves that row's icon
                            // and title as the layout defines them, although its description was
                            // still made visible above.
                            data?.hDelivery?.let {
                                showDelivery(
                                    it, mBinding.icon, mBinding.title, mBinding.description
                                )
                            }
                            data?.instantDelivery?.let {
                                // The instant option uses the second set of views; both sections
                                // share the InstantDelivery type, so one helper fills either row.
                                showDelivery(
                                    it, mBinding.icon1, mBinding.title1, mBinding.description1
                                )
                            }
                        }

                        TNCState.Loading -> Unit
                    }
                }
            }
        }

        // Runs on every view creation, so a recreated view starts a new load.
        tncViewModel.getData()
    }

    /**
     * The description joins the size limit and the weight limit texts with a newline.
     */
    private fun showDelivery(
        instantDelivery: InstantDelivery,
        iconView: PadImageView,
        titleView: TextView,
        desView: TextView
    ) {
        Glide.with(requireContext())
            .load(instantDelivery.icon).into(iconView)
        titleView.text = instantDelivery.serviceTitle
        "${instantDelivery.sizeLimitText}\n${instantDelivery.weightLimitText}".also {
            desView.text = it
        }
    }

    private fun setupClickListeners() {
        mBinding.dialogInfoIvClose.setOnClickListener(::onDismissClicked)
    }

    /**
     * Dismisses first and then notifies listeners; if both the parent fragment and the activity
     * implement OnDismissListener, both are called.
     */
    private fun onDismissClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
        // Gọi đến phương thức onDismiss() của Fragment hoặc Activity cha nếu có
        val p = parentFragment
        if (p is DialogInterface.OnDismissListener) {
            p.onDismiss(dialog)
        }
        val activityInterface = activity
        if (activityInterface is DialogInterface.OnDismissListener) {
            activityInterface.onDismiss(dialog)
        }
    }

    override fun dismiss() {
        super.dismiss() // Gọi đến phương thức dismiss() mặc định của BottomSheetDialogFragment
    }
}
