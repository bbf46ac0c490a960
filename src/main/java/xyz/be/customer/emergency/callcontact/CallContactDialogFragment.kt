/*
 * Bottom sheet that lists emergency contacts to call. It inflates its layout and observes the view
 * model's contact list, handing each update to a binding helper for the RecyclerView. It also
 * attaches an adapter built on the same view model, and a close button that dismisses the sheet.
 * The view model is resolved lazily through Koin, so the observer and the adapter share one
 * instance.
 */
package xyz.be.customer.emergency.callcontact

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.customer.databinding.FragmentCallEmergencyContactBinding
import xyz.be.customer.emergency.callcontact.views.CallContactAdapter
import xyz.be.customer.emergency.callcontact.views.CallContactBinding

class CallContactDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = CallContactDialogFragment()
    }

    /**
     * Resolved on first access through getViewModel, which is first called in onViewCreated.
     */
    private val viewModelLazy = viewModel<CallContactViewModel>()

    private lateinit var binding: FragmentCallEmergencyContactBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCallEmergencyContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so updates stop once the sheet's view is destroyed; each
        // emitted list goes straight to the binding helper.
        getViewModel().getContacts().observe(viewLifecycleOwner) {
            CallContactBinding.bindItems(binding.rvEmergencyContact, it)
        }

        setupCloseButton()
        setupAdapter()
    }

    private fun getViewModel(): CallContactViewModel {
        return viewModelLazy.value
    }

    private fun setupCloseButton() {
        binding.ivClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setupAdapter() {
        // The adapter gets the view model so its rows can act on it.
        val adapter = CallContactAdapter(getViewModel())
        binding.rvEmergencyContact.adapter = adapter
    }
}
