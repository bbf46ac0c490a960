/*
 * Shows a searchable, category-grouped list of emergency contacts, lets the user select some up to
 * a limit, and sends a ride status message for the engagement id stored in the arguments. Each
 * edit to the search field goes to the view model. Its searchQuery LiveData comes back into
 * submitQuery, which runs filterContacts on a background coroutine, and the contacts LiveData then
 * rebuilds the list. Every selection tap calls updateCanSend, and the resulting canSend value
 * enables the done button. The loading, sendSucceeded and sendFailed events drive a loading
 * dialog, a bottom toast followed by back navigation, or an error dialog.
 */
package xyz.be.customer.emergency.sendcontact

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.jaychang.srv.decoration.SimpleSectionHeaderProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.common.observeEventWith
import xyz.be.customer.R
import xyz.be.customer.databinding.FragmentSendContactBinding
import xyz.be.customer.databinding.ItemCategoryContactEmergencyBinding
import xyz.be.customer.emergency.EmergencyActivity
import xyz.be.customer.emergency.common.ItemContactEmergency
import xyz.be.customer.emergency.component.hideKeyboard
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.hideKeyboard
import xyz.be.customer.v3.utils.setSoftInputVisible
import xyz.be.customer.v3.utils.setupHideKeyboardOnTouch
import xyz.be.customer.widgets.toastAlert.ToastAlert
import xyz.be.customer.widgets.toastAlert.model.ToastData

class SendContactFragment : Fragment() {

    private lateinit var binding: FragmentSendContactBinding

    private val viewModel by viewModel<SendContactViewModel>()
    /**
     * Created lazily on the main looper and used only for the delayed search focus.
     */
    private val searchHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Holds the newest filter coroutine, so each new query can cancel the one before it.
     */
    private var searchJob: Job? = null

    companion object {
        /**
         * The done button handler is the only place that reads this key back.
         */
        private const val KEY_CONTACT_EMERGENCY_ENGAGEMENT_ID =
            "KEY_CONTACT_EMERGENCY_ENGAGEMENT_ID"
        /**
         * Without this factory the argument is missing, the lookup in the done handler yields
         * null, and tapping done sends nothing.
         */
        fun newInstance(engagementId: String) =
            SendContactFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(KEY_CONTACT_EMERGENCY_ENGAGEMENT_ID, engagementId)
                    }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSendContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // The filter coroutine runs in its own scope rather than the fragment's, so it has to be
        // cancelled by hand.
        searchJob?.cancel()
        binding.searchEditText.hideKeyboard()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pending focus runnable so it can't reach the search field after the view is
        // gone.
        searchHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Utils.applyStatusBarPadding(view)
        activity?.setupHideKeyboardOnTouch(view)
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit is forwarded, including the clear button's, and filtering starts only
            // once searchQuery emits.
            override fun afterTextChanged(s: Editable) {
                viewModel.onSearchChanged(s)
            }
        })
        // maxContacts holds a View visibility constant, which is applied to the clear search
        // button.
        viewModel.maxContacts.observe(viewLifecycleOwner) {
            binding.clearSearchButton.visibility = it
        }
        // observeContacts sets this value to VISIBLE for an empty list and GONE otherwise.
        viewModel.maxContactsLimit.observe(viewLifecycleOwner) {
            binding.noResultLayout.visibility = it
        }
        viewModel.canSend.observe(viewLifecycleOwner) {
            binding.doneButton.isEnabled = it
        }
        scheduleSearchFocus()
        setupToolbar()
        observeEvents()
        observeContacts()
        setupRecyclerView()
        setupClearButton()
        // Runs last, so the contacts and event observers are already registered when fetching
        // starts.
        attachViewModelToActivity()
    }

    private fun setupClearButton() {
        binding.apply {
            clearSearchButton.setOnClickListener {
                // Setting null empties the field, which fires afterTextChanged and so starts an
                // empty-query search.
                binding.searchEditText.setText(null)
            }
        }
    }

    private fun setupRecyclerView() {
        binding.apply {
            contactList.apply {
                // Groups contacts under one header per category
                setSectionHeader(object : SimpleSectionHeaderProvider<ContactEmergency>() {

                    override fun isSticky(): Boolean = true

                    // Inflates a header view that has no parent and is titled with the category
                    // item's name; the title is blank when categoryContactItem is null.
                    override fun getSectionHeaderView(item: ContactEmergency, position: Int): View {
                        val categoryBinding = ItemCategoryContactEmergencyBinding.inflate(
                            LayoutInflater.from(requireContext()),
                            null,
                            false
                        )
                        categoryBinding.tvCategoryName.text =
                            item.categoryContactItem?.name
                        return categoryBinding.root
                    }

                    override fun isSameSection(item: ContactEmergency, nextItem: ContactEmergency): Boolean {
                        // Compares with equals, so two contacts whose categoryName is null also
                        // count as matching.
                        return item.categoryName == nextItem.categoryName
                    }
                })
            }
            contactList.setOnTouchListener { v, event ->
                v.hideKeyboard()
                // Returns false, so scrolling and item clicks still receive the touch after the
                // keyboard is hidden.
                false
            }
        }
    }

    private fun setupToolbar() {
        binding.apply {
            toolbar.setNavigationOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
            doneButton.setOnClickListener {
                searchEditText.hideKeyboard()
                arguments?.getString(KEY_CONTACT_EMERGENCY_ENGAGEMENT_ID)?.let {
                    viewModel.sendRideStatusMessage(it)
                }
            }
        }
    }

    private fun observeContacts() {
        val mViewModel = viewModel
        mViewModel.contacts.observe(viewLifecycleOwner) { items ->
            val binder = binding
            binder.contactList.apply {
                removeAllCells()
                // Every contact becomes a new ItemContactEmergency with its own selection
                // callback.
                items.forEach { contact ->
                    addCell(ItemContactEmergency(contact).apply {
                        setOnCellClickListener { contact ->
                            if (!mViewModel.exceedsLimit() || contact.isSelected)
                                // A selected contact can always be toggled off, but an unselected
                                // one is toggled on only while exceedsLimit is false; at the
                                // limit, tapping an unselected contact leaves it as it is.
                                toggleSelection()
                            // Runs even when the toggle was refused, so canSend is recomputed
                            // after every tap.
                            mViewModel.updateCanSend()
                        }
                    })
                }
            }
            // An empty list shows the no-result layout, and any contacts hide it.
            mViewModel.maxContactsLimit.value = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
        mViewModel.searchQuery.observe(viewLifecycleOwner) { query ->
            submitQuery(query.toString())
        }
    }

    private fun submitQuery(query: String) {
        // Coroutine cancellation is cooperative, so a filter that never suspends still runs to
        // completion.
        searchJob?.cancel()
        searchJob =
            CoroutineScope(Dispatchers.Default).launch {
                // filterContacts runs off the main thread on Dispatchers.Default.
                viewModel.filterContacts(query)
            }
    }

    private fun scheduleSearchFocus() {
        // Clears any earlier pending request so only one focus runnable is queued.
        searchHandler.removeCallbacksAndMessages(null)
        // Focus and the soft keyboard arrive 500 ms after this call rather than at once.
        searchHandler.postDelayed({
            binding.searchEditText.apply {
                requestFocus()
                setSoftInputVisible(this@SendContactFragment.context, true)
            }
        }, 500)
    }

    private fun attachViewModelToActivity() {
        with(viewModel) {
            // fetchContacts receives the host activity.
            fetchContacts(requireActivity())
        }
    }

    private fun observeEvents() {
        val mViewModel = viewModel
        observeEventWith(mViewModel.loading) {
            // True shows the loading dialog only while a context is available; false dismisses it.
            if (it) {
                context?.let { it1 -> DialogPopup.showLoadingDialog(it1) }
            } else {
                DialogPopup.dismissProgressDialog()
            }
        }
        // Uses the event's message for the toast, or the fallback string when that message is
        // empty.
        observeEventWith(mViewModel.sendSucceeded) { status ->
            activity?.let { context ->
                try {
                    ToastAlert.create(
                        context,
                        binding.root,
                        ToastData.ToastBuilder.create(16L)
                            .setMessageText(
                                status.message.ifEmpty {
                                    context.getString(R.string.sent_a_successful_trip_notification)
                                }
                            )
                            .setLeftIconRes(R.drawable.ic_tick)
                            .setAutoClose(true)
                            .setBackgroundTint(ContextCompat.getColor(context, R.color.mint))
                            .build(),
                    )
                        .setGravity(Gravity.BOTTOM)
                        .setBottomMargin(Utils.dpToPx(activity, 90))
                        .show()
                    (activity as? EmergencyActivity)?.supportFragmentManager?.popBackStack()
                } catch (_: Exception) {
                }
            }
        }
        // A failure shows errorMessage in a dialog and leaves the user on this screen.
        observeEventWith(mViewModel.sendFailed) { failure ->
            activity?.let { context ->
                DialogPopup.showMessageDialog(context, failure.errorMessage)
            }
        }
    }

}
