/*
 * Shows a bottom sheet with a recipient's name, phone and optional notes, plus the category values
 * of one delivery's goods. newInstance puts all inputs into the arguments bundle; onCreateView
 * inflates the binding and onViewCreated fills the text views from the arguments, then observes
 * the activity-scoped PlaceOrderViewModel's order to feed a flexbox-laid list. The close button
 * dismisses the sheet and forwards onDismiss to a parent fragment or activity that implements the
 * listener.
 */
package xyz.be.delivery.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import xyz.be.customer.databinding.DialogRecipientInfoBottomSheetBinding
import xyz.be.delivery.ui.main.model.toGoodsType
import xyz.be.delivery.ui.placing.PlaceOrderViewModel
import xyz.be.model.delivery.GoodsType
import xyz.be.model.delivery.SubmitKey

class DialogRecipientBottomSheet : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so every setup method and onActivityCreated must run after it.
     */
    private lateinit var mBinding: DialogRecipientInfoBottomSheetBinding
    private val viewModel by activityViewModel<PlaceOrderViewModel>()

    private val adapter by lazy {
        AdapterDetail { }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The root's parent is the sheet's container; making it transparent leaves only the
        // inflated layout's own background visible.
        mBinding.root.apply {
            (parent as View).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = DialogRecipientInfoBottomSheetBinding.inflate(inflater, container, false)

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupGoodsList()
    }

    private fun setupGoodsList() {
        // A missing entry reads as 0, so the first delivery is used by default.
        val indexOf = arguments?.getInt("indexOf", 0) ?: 0
        viewModel.orderLive.observe(viewLifecycleOwner) { v ->
            if (indexOf < 0) return@observe
            // With null deliveries the size falls back to -1, so any non-negative index gives an
            // empty list; with 2 deliveries, index 2 also gives empty because 2 >= 2.
            val listProperty: List<GoodsType> =
                if (indexOf >= v.deliveries?.size ?: -1) emptyList() else v.deliveries?.get(indexOf)?.listGoodsType?.map {
                    it.toGoodsType()
                }
                    ?: emptyList()

            // Only the first goods type whose submit_key matches the category key is shown; if
            // none matches, the run branch clears the list and hides both title and list.
            listProperty.firstOrNull { it.submit_key == SubmitKey.CATEGORY.key }?.let {
                adapter.submitList(it.values)
                // The values are submitted even when null or empty, but then the title and list
                // are hidden.
                mBinding.tvTitle.visibility =
                    if (it.values.isNullOrEmpty()) View.GONE else View.VISIBLE
                mBinding.dialogPriceInfoContent.visibility =
                    if (it.values.isNullOrEmpty()) View.GONE else View.VISIBLE
            } ?: run {
                adapter.submitList(null)
                mBinding.tvTitle.isVisible = false
                mBinding.dialogPriceInfoContent.isVisible = false
            }
        }
        // Items flow left to right and wrap onto new rows, aligned to the start and top.
        val layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        mBinding.dialogPriceInfoContent.apply {
            // Turning off nested scrolling keeps the list from handling scroll gestures separately
            // from the sheet.
            setNestedScrollingEnabled(false)
            setLayoutManager(layoutManager)
            adapter = this@DialogRecipientBottomSheet.adapter
        }
    }

    private fun setupViews() {
        val displayName = arguments?.getString("displayName")
        val phoneNumber = arguments?.getString("phoneNumber")
        val notes = arguments?.getString("notes")

        // A null or empty name or phone leaves whatever text the layout already holds.
        if (!displayName.isNullOrEmpty()) {
            mBinding.tvDialogDisplayName.text = displayName
        }

        if (!phoneNumber.isNullOrEmpty()) {
            mBinding.tvDialogPhone.text = phoneNumber
        }

        val isNotEmptyNotes = !notes.isNullOrEmpty()
        when (isNotEmptyNotes) {
            true -> {
                mBinding.tvTitleNote.visibility = View.VISIBLE
                mBinding.dialogRecipientInfoContent.visibility = View.VISIBLE
            }
            else -> {
                mBinding.tvTitleNote.visibility = View.GONE
                mBinding.dialogRecipientInfoContent.visibility = View.GONE
            }
        }
        // Notes are set even when null or empty; the views are simply hidden in that case.
        mBinding.dialogRecipientInfoContent.text = notes
        mBinding.dialogRecipientInfoClose.setOnClickListener {
            // Dismissal happens first; afterwards both a parent fragment and the activity are told
            // if each implements the listener, so either may receive it.
            dismiss()
            (parentFragment as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
            activity?.let {
                if (it is DialogInterface.OnDismissListener) {
                    it.onDismiss(dialog)
                }
            }
        }
    }

    companion object {

        /**
         * A null indexOf is stored as null and read back as 0 in setupGoodsList.
         */
        fun newInstance(
            displayName: String,
            phoneNumber: String,
            notes: String,
            indexOf: Int?
        ): DialogRecipientBottomSheet {
            return DialogRecipientBottomSheet().apply {
                arguments = bundleOf(
                    "displayName" to displayName,
                    "phoneNumber" to phoneNumber,
                    "notes" to notes,
                    "indexOf" to indexOf
                )
            }
        }
    }
}
