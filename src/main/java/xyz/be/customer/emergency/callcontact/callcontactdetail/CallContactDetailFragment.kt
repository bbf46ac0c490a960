/*
 * Shows emergency contacts in a searchable list grouped under category headers, and dials a
 * contact's phone when its cell is tapped. Text typed in the search field goes to
 * viewModel.onQueryChanged, and the view model's searchQuery comes back to submitQuery, which runs
 * viewModel.search in a coroutine. Each filteredItems emission rebuilds the list and sets
 * emptyVisibility, which shows or hides the no-result view. Setup in onActivityCreated needs
 * mBinding, which onCreateView assigns earlier.
 */
package xyz.be.customer.emergency.callcontact.callcontactdetail

import android.os.Bundle
import android.os.Handler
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
import xyz.be.customer.databinding.FragmentCallContactDetailBinding
import xyz.be.customer.databinding.ItemCategoryContactEmergencyBinding
import xyz.be.customer.emergency.common.ItemContactEmergency
import xyz.be.customer.emergency.component.callPhone
import xyz.be.customer.emergency.component.hideKeyboard
import xyz.be.customer.emergency.models.ContactEmergency
import xyz.be.customer.v3.utils.hideKeyboard
import xyz.be.customer.v3.utils.setSoftInputVisible
import xyz.be.customer.v3.utils.setupHideKeyboardOnTouch

class CallContactDetailFragment : Fragment() {

    companion object {
        fun newInstance() = CallContactDetailFragment()
    }

    private val viewModel: CallContactDetailViewModel by viewModel()
    private lateinit var mBinding: FragmentCallContactDetailBinding
    /**
     * The search still running, if any, so a newer query or onDestroy can cancel it.
     */
    private var searchJob: Job? = null
    /**
     * This runs after onCreateView and onViewCreated, so mBinding is ready. loadContacts comes
     * last, after observeData has registered its observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestSearchFocus()
        setupToolbar()
        observeData()
        setupSectionHeader()
        bindClearButton()
        loadContacts()
    }

    private fun bindClearButton() {
        mBinding.btnClearSearchToolBar.setOnClickListener {
            // Clearing the text fires afterTextChanged, so the empty query also reaches
            // onQueryChanged.
            mBinding.edtSearchToolBar.setText(null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = FragmentCallContactDetailBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        searchJob?.cancel()
        mBinding.edtSearchToolBar.hideKeyboard()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        activity?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setupHideKeyboardOnTouch(view)
        // Only afterTextChanged forwards anything, so the view model gets the text once per edit.
        mBinding.edtSearchToolBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = viewModel.onQueryChanged(s)
        })
        // Both observers copy View visibility constants from the view model straight onto the
        // views.
        viewModel.clearVisibility.observe(viewLifecycleOwner) { mBinding.btnClearSearchToolBar.visibility = it }
        viewModel.emptyVisibility.observe(viewLifecycleOwner) { mBinding.vNoResult.visibility = it }
    }

    private fun setupSectionHeader() {
        mBinding.rvCallContactDetail.setSectionHeader(object : SimpleSectionHeaderProvider<ContactEmergency>() {
            override fun getSectionHeaderView(item: ContactEmergency, position: Int): View {
                val headerBinding = ItemCategoryContactEmergencyBinding.inflate(LayoutInflater.from(requireContext()), null, false)
                // The header text comes from categoryContactItem's itemName, not categoryName, so
                // a null categoryContactItem leaves the header text null.
                headerBinding.tvCategoryName.text = item.categoryContactItem?.name
                return headerBinding.root
            }

            // True when both items have the same categoryName.
            override fun isSameSection(item: ContactEmergency, nextItem: ContactEmergency): Boolean =
                item.categoryName == nextItem.categoryName

            override fun isSticky(): Boolean = true
        })
    }

    private fun setupToolbar() {
        mBinding.toolbarCallContactDetail.setNavigationOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        viewModel.showEmptyAlert(requireActivity(), mBinding.root)
    }

    private fun observeData() {
        // Each emission rebuilds the whole list, with one ItemContactEmergency cell per item in
        // list order.
        viewModel.filteredItems.observe(viewLifecycleOwner) { items ->
            mBinding.rvCallContactDetail.removeAllCells()
            items.forEach { item ->
                val cell = ItemContactEmergency(item)
                // Tapping a cell dials the phone of the contact that the callback receives.
                cell.setOnCellClickListener { callEmergency -> requireContext().callPhone(callEmergency.phone) }
                mBinding.rvCallContactDetail.addCell(cell)
            }
            // A non-empty list hides the no-result view and an empty one shows it. For example, a
            // query that matches nothing gives an empty list, so the observer in onViewCreated
            // makes vNoResult VISIBLE.
            viewModel.emptyVisibility.value = if (items.isNotEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.searchQuery.observe(viewLifecycleOwner) { submitQuery(it) }
    }

    // Focuses the search field and shows the keyboard after a short delay.
    private fun requestSearchFocus() {
        // The 500 ms delay runs the focus and keyboard call after the rest of setup instead of at
        // once.
        Handler().postDelayed({
            mBinding.edtSearchToolBar.requestFocus()
            mBinding.edtSearchToolBar.setSoftInputVisible(context, true)
        }, 500)
    }

    private fun submitQuery(query: String) {
        // Cancelling first means only the newest query's search keeps running, so a slower earlier
        // search can't finish after it.
        searchJob?.cancel()
        // The search runs on the main dispatcher, the same thread as the LiveData observers.
        searchJob = CoroutineScope(Dispatchers.Main).launch { viewModel.search(query) }
    }

    private fun loadContacts() {
        viewModel.loadContacts(requireActivity())
    }
}
