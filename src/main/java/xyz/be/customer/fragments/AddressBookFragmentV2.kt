/*
 * Shows the user's address book: a home slot, a work slot, a list of saved places and a list of
 * recent places, each opening a save-location screen or a delete confirmation. The fragment reads
 * addresses locally through HomeUtil and user data, while SavedAddressViewModel loads and saves
 * them; its loading, list and save events are observed and each one redraws the screen.
 * refreshAddresses is the single redraw path, run at view creation, on resume, on view model
 * events and when the save-location screen returns OK. Any change is remembered and handed to the
 * host activity as RESULT_OK when the view is destroyed.
 */
package xyz.be.customer.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import xyz.be.common.observeEventWith
import xyz.be.core.AppNavigator
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.SavedAddressViewModel
import xyz.be.customer.adapters.SavedPlacesAdapter
import xyz.be.customer.home.HomeUtil
import xyz.be.customer.utils.DebouncedOnClickListener
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.NonScrollListView
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState

class AddressBookFragmentV2 : Fragment() {

    private var topBarLayout: LinearLayout? = null
    private var savedLocationsList: NonScrollListView? = null
    private var savedPlacesAdapter: SavedPlacesAdapter? = null
    private var recentAddressList: NonScrollListView? = null
    private var recentPlacesAdapter: SavedPlacesAdapter? = null
    private var scrollView: ScrollView? = null
    private var rootView: View? = null
    private var addMoreLayout: LinearLayout? = null
    private var homeAddressView: View? = null
    private var homeAddressText: TextView? = null
    private var homeRemoveIcon: ImageView? = null
    private var workAddressView: View? = null
    private var workAddressText: TextView? = null
    private var workRemoveIcon: ImageView? = null
    /**
     * Set when a save event arrives or the save-location screen returns OK; onDestroyView reads it
     * to report RESULT_OK to the host activity.
     */
    private var resultChanged = false
    private val navigator: AppNavigator by inject()
    private val viewModel by viewModel<SavedAddressViewModel>()
    /**
     * Source of the home, work and saved-place addresses that refreshAddresses draws.
     */
    private val homeUtil = HomeUtil()
    /**
     * Must run after the views are bound, which is why onViewCreated calls it rather than
     * onCreate.
     */
    private fun observeViewModel() {
        viewModel.run {
            observeEventWith(loading) { isLoading ->
                if (isLoading) DialogPopup.showLoadingDialog(activity) else DialogPopup.dismissProgressDialog()
            }
            observeEventWith(savedAddresses) {
                // The new addresses are not passed in; the redraw reads them again through
                // homeUtil.
                refreshAddresses()
            }
            observeEventWith(saveSucceeded) {
                refreshAddresses()
                resultChanged = true
            }
        }
    }

    /**
     * With no address this opens an empty screen: not from a saved address, id 0, type -1 and an
     * empty name. Request code 4 is the value onActivityResult checks before it refreshes.
     */
    private fun navigateToDropOff(address: SearchResult? = null, addressType: Int = -1) {
        val rideRequest = RideRequest()
        var fromSavedAddress = false
        var savedAddressId = 0
        if (address != null) {
            // The name is set on the value clone2 returns, not on the passed address, and if
            // clone2 returns null dropAddress stays null.
            rideRequest.setDropAddress(address.clone2()?.apply { name = this.address })
            savedAddressId = address.id
            fromSavedAddress = true
        }
        activity?.let {
            navigator.toAddSaveLocationScreen(
                it,
                4,
                rideRequest,
                "DROP_OFF",
                fromSavedAddress,
                addressType,
                savedAddressId,
                address?.name ?: ""
            )
        }
    }

    private fun openAddressSelection(searchResult: SearchResult?, addressType: Int) {
        navigateToDropOff(searchResult, addressType)
    }

    /**
     * Builds the title as the delete label, a space, then the entry's display name; a null entry
     * or one with an empty name leaves the title ending in the space.
     */
    fun showDeleteConfirmation(searchResult: SearchResult?) {
        val context = context ?: return
        val title = StringBuffer(context.getString(R.string.delete)).apply {
            append(" ")
            append(
                when {
                    searchResult == null || TextUtils.isEmpty(searchResult.name) -> ""
                    else -> searchResult.getNameForText(context)
                }
            )
            append("")
        }
        activity?.let {
            BeDialog.create()
                .setUiState(
                    DialogUiState(
                        type = DialogType.TITLE_2_ACTION,
                        title = title.toString(),
                        subtitle = it.getString(R.string.msg_confirm_delete_save_address),
                        primaryButtonLabel = it.getString(R.string.delete),
                        secondaryButtonLabel = it.getString(R.string.cancel_request),
                    )
                )
                .setOnPrimaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                    // Deletion goes through saveAddress, and the screen is not redrawn here; it
                    // changes only through the view model's observers.
                    searchResult?.let { result -> viewModel.saveAddress(result, true, true, 0) }
                }
                .setOnSecondaryButtonClick { dialog ->
                    dialog.dismissAllowingStateLoss()
                }
                .show(parentFragmentManager, "")
        }
    }

    /**
     * Saved and recent places both open the editor with type 8, while home uses 2 and work uses 3.
     */
    fun openSavedAddressEditor(searchResult: SearchResult) {
        navigateToDropOff(searchResult, 8)
    }

    /**
     * Listeners are set again on every call, so each one captures the home or work address read
     * during that call rather than an older one. A failure partway through is printed and skipped,
     * which can leave later views unchanged.
     */
    fun refreshAddresses() {
        try {
            val home = homeUtil.getHomeAddress(activity)
            // A stored home address shows its text, a remove icon and an edit action; with none,
            // the slot shows the add prompt and opens an empty screen typed 2.
            if (home != null) {
                homeAddressText?.text = home.address
                homeRemoveIcon?.visibility = View.VISIBLE
                homeRemoveIcon?.setOnClickListener(object : DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        showDeleteConfirmation(home)
                    }
                })
                homeAddressView?.setOnClickListener(object : DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        openAddressSelection(home, 2)
                    }
                })
            } else {
                homeAddressText?.text = Utils.getString(R.string.address_book_add_address)
                homeRemoveIcon?.visibility = View.GONE
                homeAddressView?.setOnClickListener(object : DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        navigateToDropOff(null, 2)
                    }
                })
            }
            val work = homeUtil.getWorkAddress(activity)
            // Same pattern as home, typed 3, except that an empty work slot does not open a blank
            // screen.
            if (work != null) {
                workAddressText?.text = work.address
                workRemoveIcon?.visibility = View.VISIBLE
                workRemoveIcon?.setOnClickListener(object : DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        showDeleteConfirmation(work)
                    }
                })
                workAddressView?.setOnClickListener(object : DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        openAddressSelection(work, 3)
                    }
                })
            } else {
                workAddressText?.text = Utils.getString(R.string.address_book_add_address)
                workRemoveIcon?.visibility = View.GONE
                workAddressView?.setOnClickListener(object: DebouncedOnClickListener() {
                    override fun onDebouncedClick(v: View) {
                        activity?.let {
                            // Uses the work address kept in preferences, if any
                            val prefs = Prefs.create(it)
                            // With no stored work address the screen opens from whatever the
                            // "Work" preference parses to.
                            val workAddress = prefs.getString("Work", "")
                            val searchResult = GsonUtils.getGson().fromJson(workAddress, SearchResult::class.java)
                            navigateToDropOff(searchResult, 3)
                        }
                    }
                })
            }
            // The saved list gets a fresh copy from homeUtil, and when it has 0 entries the list
            // view is hidden.
            savedPlacesAdapter?.setPlaces(homeUtil.getUserSearchResults())
            if (savedPlacesAdapter?.count == 0) savedLocationsList?.visibility =
                View.GONE else savedLocationsList?.visibility = View.VISIBLE
            // The recent adapter's list is never replaced, so this only shows changes made to the
            // list it was built with.
            recentPlacesAdapter?.notifyDataSetChanged()
            // A null adapter counts as 0 entries, so the recent list is hidden.
            if ((recentPlacesAdapter?.count ?: 0) > 0) recentAddressList?.visibility =
                View.VISIBLE else recentAddressList?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the save-location screen opened with request code 4 and a result of RESULT_OK
        // counts as a change.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            refreshAddresses()
            resultChanged = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every view is looked up before the adapters are built and refreshAddresses runs, since
        // the redraw writes into these fields.
        rootView = inflater.inflate(R.layout.fragment_address_book, container, false)
        topBarLayout = rootView?.findViewById(R.id.topBar)
        Utils.setupTopBar(topBarLayout)
        rootView?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener { activity?.onBackPressed() }
        scrollView = rootView?.findViewById<View>(R.id.scrollView) as ScrollView
        homeAddressView = rootView?.findViewById(R.id.addressViewHome)
        homeAddressText = rootView?.findViewById(R.id.tvHomeAddress)
        homeRemoveIcon = rootView?.findViewById(R.id.ivHomeRemove)
        workAddressView = rootView?.findViewById(R.id.addressViewWork)
        workAddressText = rootView?.findViewById(R.id.tvWorkAddress)
        workRemoveIcon = rootView?.findViewById(R.id.ivWorkRemove)
        addMoreLayout = rootView?.findViewById(R.id.lltAddMore)
        savedLocationsList = rootView?.findViewById(R.id.listViewSavedLocations)
        try {
            // If building an adapter throws, the error is printed, that list stays without an
            // adapter, and the calls in refreshAddresses skip it because it is null.
            savedPlacesAdapter = SavedPlacesAdapter(activity, homeUtil.getUserSearchResults(), object : SavedPlacesAdapter.Callback {
                override fun onPlaceSelected(searchResult: SearchResult) {
                    openSavedAddressEditor(searchResult)
                }

                override fun onPlaceRemoved(searchResult: SearchResult) {
                    showDeleteConfirmation(searchResult)
                }
            })
            savedLocationsList?.adapter = savedPlacesAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
        recentAddressList = rootView?.findViewById(R.id.listViewRecentAddresses)
        try {
            // Recent places come from the current user data and may be null when no user data is
            // loaded.
            recentPlacesAdapter = SavedPlacesAdapter(activity, Data.getUserData()?.searchResultsRecent, object : SavedPlacesAdapter.Callback {
                override fun onPlaceSelected(searchResult: SearchResult) {
                    openSavedAddressEditor(searchResult)
                }

                override fun onPlaceRemoved(searchResult: SearchResult) {

                }
            })
            recentAddressList?.adapter = recentPlacesAdapter
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The add-more row opens an empty save-location screen with default arguments.
        addMoreLayout?.setOnClickListener(object : DebouncedOnClickListener() {
            override fun onDebouncedClick(v: View) {
                navigateToDropOff()
            }
        })
        // The screen is drawn first from locally held addresses, and the fetch then updates it
        // through the savedAddresses event.
        refreshAddresses()
        viewModel.fetchSavedAddresses()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the change to the host activity only when a save or a returned result was seen
        // during this view's life.
        if (resultChanged) activity?.setResult(Activity.RESULT_OK)
    }

    override fun onResume() {
        super.onResume()
        // Redraws on every return to the screen and scrolls back to the top.
        refreshAddresses()
        scrollView?.scrollTo(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    companion object {
        /**
         * The bundle is stored as the fragment's arguments, but the fragment itself never reads
         * them.
         */
        fun newInstance(args: Bundle?): AddressBookFragmentV2 {
            return AddressBookFragmentV2().also {
                it.arguments = args
            }
        }
    }
}
