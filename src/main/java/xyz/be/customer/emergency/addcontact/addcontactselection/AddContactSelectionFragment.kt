/*
 * Shows a searchable list of emergency contacts, grouped by category, that the user can tick,
 * backed by AddContactSelectionViewModel. Typed text goes to onQueryChanged and comes back through
 * searchQuery into submitQuery, which runs filterContacts in a coroutine. Each new contactItems
 * list rebuilds the RecyclerView and sets the no-result state. Taps pass through the view model's
 * limit check, and Done submits the selection. A success event pops this screen off the back
 * stack.
 */
package xyz.be.customer.emergency.addcontact.addcontactselection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jaychang.srv.decoration.SimpleSectionHeaderProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEventWith
import xyz.be.customer.databinding.FragmentAddContactSelectionBinding
import xyz.be.customer.databinding.ItemCategoryContactEmergencyBinding
import xyz.be.customer.emergency.common.ItemContactEmergency
import xyz.be.customer.emergency.component.hideKeyboard
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.hideKeyboard
import xyz.be.customer.v3.utils.setSoftInputVisible
import xyz.be.customer.v3.utils.setupHideKeyboardOnTouch

class AddContactSelectionFragment : Fragment() {

    private lateinit var binding: FragmentAddContactSelectionBinding

    private val viewModel by viewModel<AddContactSelectionViewModel>()

    /**
     * Bound to the main looper so the delayed focus request runs on the UI thread; it is cleared
     * before each post and again on destroy.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Holds the latest filter coroutine so a newer query can cancel an older one still running; it
     * stays null until the first query arrives.
     */
    private var job: Job? = null

    companion object {

        /**
         * Equals View.GONE (8); the observers below use it as the fallback visibility when the
         * observed value is null.
         */
        const val GONE_VISIBILITY = 8

        /**
         * Tạo instance của [AddContactSelectionFragment].
         *
         * @param totalItem -> tổng số contact cần được bỏ cho những contact đã add trước đó.
         */
        fun createInstance(totalItem: Int) = AddContactSelectionFragment().apply {
            // The key must match the one read in initArguments, where a missing bundle or key
            // becomes 0.
            arguments = Bundle().apply {
                putInt("KEY_NUMBER_OF_CONTACT_ITEMS", totalItem)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAddContactSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Utils.applyStatusBarPadding(view)
        activity?.setupHideKeyboardOnTouch(view)

        viewModel.hasSelected.observe(viewLifecycleOwner) { hasSelected ->
            binding.btnDone.isEnabled = hasSelected
        }

        // The observed value is used directly as a visibility code for the no-result layout;
        // observeContacts writes View.VISIBLE for an empty list and GONE_VISIBILITY otherwise.
        viewModel.defaultLimit.observe(viewLifecycleOwner) { defaultLimit ->
            binding.llNoResult.visibility = defaultLimit ?: GONE_VISIBILITY
        }

        // Same pattern for the clear button: the value is a visibility code, and null hides the
        // button.
        viewModel.selectionLimit.observe(viewLifecycleOwner) { selectionLimit ->
            binding.btnClearSearchToolBar.visibility = selectionLimit ?: GONE_VISIBILITY
        }

        binding.edtSearchToolBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Không cần xử lý trước khi text thay đổi.
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Không cần xử lý trong khi text thay đổi.
            }

            override fun afterTextChanged(s: Editable) {
                // Notify khi có text được nhập.
                viewModel.onQueryChanged(s)
            }
        })

        requestSearchFocus()

        initListeners()

        observeViewModel()

        observeContacts()

        setupSectionHeader()

        setupClearButton()

        // Runs last so every observer above is registered before fetchContacts can publish data.
        initArguments()
    }

    override fun onDestroy() {
        // Cancels a filter coroutine that may still be pending; its scope is created in
        // submitQuery and nothing else stops it.
        job?.cancel()
        binding.edtSearchToolBar.hideKeyboard()
        super.onDestroy()
        // Drops the delayed focus request if the fragment goes away within the 500 ms delay.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    /**
     * Thiết lập nút clear trên SearchView.
     */
    private fun setupClearButton() {
        binding.btnClearSearchToolBar.setOnClickListener {
            // Setting null empties the field, which fires afterTextChanged and sends an empty
            // query to the view model.
            binding.edtSearchToolBar.text = null
        }
    }

    /**
     * Thiết lập section header cho RecyclerView.
     */
    private fun setupSectionHeader() {
        binding.rvAddContact.setSectionHeader(object :
            SimpleSectionHeaderProvider<ContactEmergency>() {

            override fun isSameSection(
                contact: ContactEmergency,
                nextContact: ContactEmergency,
            ): Boolean {
                // Only adjacent contacts with the same categoryName share a header, so the order
                // of the list decides grouping; for example, categories A, A, B, A produce three
                // headers.
                return contact.categoryName == nextContact.categoryName
            }

            override fun isSticky(): Boolean = true

            override fun getSectionHeaderView(
                contact: ContactEmergency,
                position: Int,
            ): View {
                // A new header view with no parent is inflated on every call, and its title comes
                // from categoryContactItem; a null item sets no text.
                val binding = ItemCategoryContactEmergencyBinding.inflate(
                    LayoutInflater.from(
                        requireContext()
                    ), null, false
                )
                binding.tvCategoryName.text =
                    contact.categoryContactItem?.name
                return binding.root
            }
        })
    }

    /**
     * Thiết lập các sự kiện click cho UI.
     */
    private fun initListeners() {
        binding.toolbarAddContact.setNavigationOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.btnDone.setDebouncedClickListener {
            viewModel.submitSelectedContacts()
        }
    }

    /**
     * Observe danh sách contact và query tìm kiếm từ ViewModel.
     */
    private fun observeContacts() {
        viewModel.apply {
            // Each emission replaces the whole list: items are cleared, then rebuilt from
            // filteredContacts, each with its own click listener bound to that item.
            contactItems.observe(viewLifecycleOwner) { filteredContacts ->
                binding.rvAddContact.removeAllCells()
                filteredContacts.forEach { contact ->
                    val contactItem = ItemContactEmergency(contact)
                    contactItem.setOnCellClickListener { selectedContact ->
                        handleContactSelection(contactItem, selectedContact)
                    }
                    binding.rvAddContact.addCell(contactItem)
                }
                // An empty list gives View.VISIBLE, so the defaultLimit observer shows llNoResult;
                // one or more items hide it.
                viewModel.defaultLimit.value =
                    if (filteredContacts.isNotEmpty()) GONE_VISIBILITY else View.VISIBLE
            }

            // Filtering starts from the query the view model publishes, not from the text watcher
            // directly.
            searchQuery.observe(viewLifecycleOwner) { s ->
                submitQuery(s)
            }
        }
    }

    /**
     * Yêu cầu focus vào ô search trên toolbar và bật bàn phím.
     */
    private fun requestSearchFocus() {
        handler.removeCallbacksAndMessages(null)
        // Focus and the keyboard are requested 500 ms after setup; clearing earlier callbacks
        // first leaves at most one pending request.
        handler.postDelayed({
            binding.edtSearchToolBar.requestFocus()
            binding.edtSearchToolBar.setSoftInputVisible(context, true)
        }, 500)
    }

    /**
     * Lấy tổng số item của các contact đã add từ arguments rồi fetch danh sách contact.
     */
    private fun initArguments() {
        viewModel.setExistingContactCount(arguments?.getInt("KEY_NUMBER_OF_CONTACT_ITEMS") ?: 0)
        viewModel.fetchContacts(requireActivity())
    }

    /**
     * Observe UI state từ ViewModel (loading / success / failure).
     */
    private fun observeViewModel() {
        // True shows the loading dialog only while a context is attached; false dismisses it.
        observeEventWith(viewModel.loading) { isLoading ->
            if (isLoading) {
                context?.let { DialogPopup.showLoadingDialog(it) }
            } else {
                DialogPopup.dismissProgressDialog()
            }
        }

        // Khi add xong contact thì đóng màn hình bằng cách popBackStack
        observeEventWith(viewModel.successEvent) {
            activity?.supportFragmentManager?.popBackStack()
        }

        // Xử lý khi có lỗi xảy ra
        observeEventWith(viewModel.failureEvent) { error ->
            activity?.let {
                DialogPopup.showMessageDialog(it, error.errorMessage)
            }
        }
    }

    /**
     * Submit query lọc contact trong CoroutineScope, huỷ job trước đó nếu có.
     */
    private fun submitQuery(c: String) {
        // Cancelling first lets only the newest query's filterContacts call finish; for example,
        // typing "ab" quickly can stop the run for "a" before it completes.
        job?.cancel()
        job = CoroutineScope(Dispatchers.Main).launch {
            viewModel.filterContacts(c)
        }
    }

    /**
     * Xử lý khi user tick/untick 1 item contact.
     */
    private fun handleContactSelection(
        itemContact: ItemContactEmergency,
        mContact: ContactEmergency,
    ) {
        // A ticked contact can always be unticked, but an unticked one can be ticked only while
        // the limit is not reached; at the limit, a tap on an unticked contact does nothing.
        if (!viewModel.isLimitReached() || mContact.isSelected) {
            itemContact.toggleSelection()
        }
        // Recomputed after every tap, even an ignored one, so hasSelected and the Done button stay
        // in step with the selection.
        viewModel.updateHasSelected()
    }
}
