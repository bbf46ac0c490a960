/*
 * Shows a form for naming and confirming a picked address, with its name, a read-only address and
 * an optional landmark, and then saves it as a SearchResult. Values from the arguments bundle are
 * copied into fields in onCreateView before the views are filled. On confirm, the label is checked
 * against the stored Work and Home entries and the saved list, and the user may be asked before
 * saving. Saving goes to AddPlaceActivity when that is the host and to SavedAddressViewModel
 * otherwise. The view model's events then send the result back to the host activity or target
 * fragment and close the screen.
 */
package xyz.be.customer.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ext.android.viewModel

import xyz.be.common.observeEventWith
import xyz.be.core.data.models.SearchResult
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.customer.AddPlaceActivity
import xyz.be.customer.AddToAddressBookActivity
import xyz.be.customer.Data
import xyz.be.customer.MyApplication
import xyz.be.customer.R
import xyz.be.customer.SavedAddressViewModel
import xyz.be.customer.newHome.utils.AppData
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.utils.gson.GsonUtils
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TextFieldListenerAdapter
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter
import xyz.be.customer.v3.widgets.beButton
import xyz.be.customer.v3.widgets.beTextField
import xyz.be.customer.v3.widgets.beTextView

/**
 * Form views and address data live in nullable fields that are filled in onCreateView, so every
 * access goes through safe calls.
 */
@StabilityInferred(parameters = 0)
class AddToAddressBookFragment : Fragment() {

    private var rootView: View? = null
    /**
     * Stays null until a bundle is restored, and only true shows the top bar, so null and false
     * both hide it.
     */
    private var showTopBar: Boolean? = null
    private var nameField: beTextField? = null
    private var addressField: beTextField? = null
    private var landmarkField: beTextField? = null
    private var confirmButton: beButton? = null
    private var noteTextView: beTextView? = null
    private var topActionBar: TopActionBar? = null
    /**
     * Reset to false on every onCreateView and recomputed by onArgumentsUpdated; the host reads it
     * through isLocationChanged.
     */
    private var locationChanged = false

    /**
     * Starts at 0 but becomes -1 when a restored bundle has no "search_id". A positive value
     * overrides the id saved by saveAddress, unless the ids come from the duplicate dialog.
     */
    private var searchId: Int = 0

    // Data properties
    private var currentPlace: String = ""
    /**
     * The coordinates are never edited here; they are copied unchanged into the saved
     * SearchResult.
     */
    private var currentLatitude: Double = 0.0
    private var currentLongitude: Double = 0.0
    /**
     * Overwritten in saveAddress from AddPlaceActivity's current search result when that activity
     * has an address.
     */
    private var placeId: String = ""

    // 2 = home, 3 = work, 8 = other
    private var addressType = -1

    /**
     * Mirrors the host's isAddressPresent and controls whether the saved-trip note can be shown.
     */
    private var showSavedTripNote = false

    /**
     * Always observed, but it is only asked to save when the host is not AddPlaceActivity.
     */
    private val viewModel by viewModel<SavedAddressViewModel>()

    val isLocationChanged: Boolean get() = locationChanged

    fun setLocationChanged(changed: Boolean) {
        locationChanged = changed
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_addto_address, container, false)
        locationChanged = false
        // Must run before initViews, because populateFields reads currentPlace, addressType and
        // showTopBar.
        restoreArguments(arguments)
        // Keeps the keyboard hidden when the screen opens; onResume switches to resize mode a
        // moment later.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        initViews()

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to the fragment as owner only after the view exists.
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        // Puts the window back to adjust-nothing so other screens don't keep the resize mode set
        // in onResume.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onResume() {
        super.onResume()

        val activity = activity
        if (activity is AddPlaceActivity) {
            val title = Utils.getString(R.string.confirm_address)
            activity.setActionBarTitle(title)
        }
        if (this@AddToAddressBookFragment.activity?.window != null) {
            // After 200 ms the window resizes for the keyboard and the name field becomes
            // focusable. Safe calls make this do nothing if the fragment has left its activity by
            // then.
            Handler().postDelayed({
                this@AddToAddressBookFragment.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                nameField?.setFocusable(true)
            }, 200L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (activity != null) {
            Utils.hideKeyboard(activity)
        }
    }

    /**
     * Finds the views, wires the listeners, and then calls populateFields, which sets field
     * contents, the button state and top bar visibility.
     */
    private fun initViews() {
        nameField = rootView?.findViewById(R.id.tvName)
        addressField = rootView?.findViewById(R.id.tvAddress)
        landmarkField = rootView?.findViewById(R.id.tvLandmark)
        confirmButton = rootView?.findViewById(R.id.bConfirm)
        noteTextView = rootView?.findViewById(R.id.tvNoteSavedTrip)

        // Starts disabled; populateFields enables it when a name is already present.
        confirmButton?.isEnabled = false

        nameField?.setListenerAdapter(object : TextFieldListenerAdapter() {
            override fun onChangeText(text: String) {
                val button = confirmButton
                // Only name edits re-check the input, since the address field is disabled.
                // Emptying the name also shows the validation toast.
                button?.isEnabled = validateInput()
            }
        })

        confirmButton?.setOnClickListener {
            if (validateInput()) {
                Utils.hideKeyboard(activity)
                val address = buildFullAddress()
                // The -1 ids mean no ids were picked, so saveAddress works them out itself. When a
                // duplicate is found, the dialog in checkNameDuplicate does the save instead.
                if (checkNameDuplicate()) {
                    saveAddress(address, -1, -1)
                }
            }
        }

        landmarkField?.setListenerAdapter(object : TextFieldListenerAdapter() {
            // Returns true after clicking confirm, so the keyboard's next action on the landmark
            // field submits the form.
            override fun onPerformClick() = true.also {
                confirmButton?.performClick()
            }
        })

        topActionBar = rootView?.findViewById(R.id.topActionBar)
        // Runs after topActionBar is looked up, because populateFields sets its visibility.
        populateFields()

        if (activity != null) {
            topActionBar?.activity = activity
        }
        topActionBar?.listener = object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick() {
                activity?.onBackPressed()
            }
        }

        val title = Utils.getString(R.string.confirm_address)
        topActionBar?.setTitle(title)
    }

    private fun observeViewModel() = with(viewModel) {
        // Shows the loading dialog while a view-model save is in progress and dismisses it when
        // loading ends.
        this@AddToAddressBookFragment.observeEventWith(loading) {
            if (it) {
                DialogPopup.showLoadingDialog(activity)
            } else {
                DialogPopup.dismissProgressDialog()
            }
        }
        this@AddToAddressBookFragment.observeEventWith(saveSucceeded) {
            val intent = Intent()
            intent.putExtra("PLACE", it.data)
            // Only an empty data string counts as cancelled. A null string fails this comparison
            // and is reported as RESULT_OK.
            if ("".equals(it.data, ignoreCase = true)) {
                if (activity is AddToAddressBookActivity) {
                    activity?.setResult(Activity.RESULT_CANCELED, intent)
                } else  targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, intent)
            } else {
                if (activity is AddToAddressBookActivity) {
                    activity?.setResult(Activity.RESULT_OK, intent)
                } else targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
            }
            if (activity != null) {
                // The back press closes this screen after the result is set.
                activity?.onBackPressed()
            }
        }
        this@AddToAddressBookFragment.observeEventWith(saveFailed) {
            val activity = activity
            if (activity != null) {
                DialogPopup.showMessageDialog(activity, it.message)
            }
        }
    }

    /**
     * Characters up to ' ' (spaces and control characters) are trimmed first. For example, a name
     * of "  " becomes "" and fails with a toast. An empty address instead sets an error on its
     * field. A field that was not found yields null and passes.
     */
    private fun validateInput(): Boolean {
        val name = nameField?.text?.trim { it <= ' ' }?.toString()
        if (name != null && name.isEmpty()) {
            nameField?.isFocusable = true
            Toast.makeText(
                activity,
                getString(R.string.you_need_to_enter_place_name),
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        val address = addressField?.text?.trim { it <= ' ' }?.toString()
        if (address != null && address.isEmpty()) {
            addressField?.isFocusable = true
            val message = getString(R.string.required_field)
            addressField?.setError(message)
            return false
        }
        return true
    }

    /**
     * Returns true when saving may go ahead now. It returns false when a clash with another
     * entry's label (ignoring case) was found and a confirm dialog has been shown. An exception is
     * swallowed and also gives true.
     */
    private fun checkNameDuplicate(): Boolean {
        try {
            val label = nameField?.text?.trim { it <= ' ' }?.toString()
            // This local id, which shadows the field, is excluded from the comparison: the host's
            // search result id (0 if missing) when it has an address, -1 when it has none, or the
            // fragment's searchId for other hosts.
            var searchId = -1
            val activity = activity
            if (activity is AddPlaceActivity) {
                if (activity.isAddressPresent) {
                    searchId = activity.searchResult?.id ?: 0
                }
            } else {
                searchId = this.searchId
            }

            var isDuplicated = false

            var duplicatedId = -1
            val workResultJson = Prefs.create(MyApplication.getInstance()).getString("Work", "")
            if (!TextUtils.isEmpty(workResultJson)) {
                val workResult = GsonUtils.getGson().fromJson(workResultJson, SearchResult::class.java)
                // Work is checked first and Home second, so a later match overwrites duplicatedId.
                // For example, if both match, Home's id is the one used.
                if (workResult.name.equals(label, ignoreCase = true) && workResult.id != searchId) {
                    duplicatedId = workResult.id
                    isDuplicated = true
                }
            }

            // home
            val homeResultJson = Prefs.create(MyApplication.getInstance()).getString("Home", "")
            if (!TextUtils.isEmpty(homeResultJson)) {
                val homeResult = GsonUtils.getGson().fromJson(homeResultJson, SearchResult::class.java)
                if (homeResult.name.equals(label, ignoreCase = true) && homeResult.id != searchId) {
                    duplicatedId = homeResult.id
                    isDuplicated = true
                }
            }

            // saved addresses
            val savedAddresses = Data.getUserData()?.searchResults
            if (savedAddresses != null) {
                val iterator = savedAddresses.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    // Stops at the first saved entry whose name matches. For example, label "gym"
                    // matching saved id 7 while editing id 5 gives duplicatedId 7.
                    if (item.name.equals(label, ignoreCase = true) && item.id != searchId) {
                        duplicatedId = item.id
                        isDuplicated = true
                        break
                    }
                }
            }

            if (isDuplicated) {
                val currentActivity = activity
                val msg = currentActivity?.getString(R.string.address_label_matched_message_format, label)
                val d1 = currentActivity?.getString(R.string.save)
                val d2 = currentActivity?.getString(R.string.no)
                DialogPopup.showTwoButtonDialog(
                    currentActivity,
                    "",
                    msg,
                    d1,
                    d2,
                    {
                        // On "save", the edited entry's id is passed as deleteOtherId and the
                        // clashing entry's id as newId. The "no" button does nothing.
                        saveAddress(buildFullAddress(), searchId, duplicatedId)
                    },
                    {
                    },
                    false,
                    false
                )
                return false
            }
        } catch (e: Exception) {
        }
        return true
    }

    /**
     * A non-empty landmark is put in front with a comma. For example, "Gate 2" and "12 Main St"
     * give "Gate 2, 12 Main St", while an empty landmark leaves only the address.
     */
    private fun buildFullAddress(): String {
        val txtAddress = addressField?.text?.trim { it <= ' ' }?.toString()
        val txtLandmark = landmarkField?.text?.trim { it <= ' ' }?.toString()
        return (if (!TextUtils.isEmpty(txtLandmark)) "$txtLandmark, " else txtLandmark) + txtAddress
    }

    /**
     * Finds the id of a stored entry with the same address, ignoring case. Work is checked only
     * for request codes 2 or 4 and Home only for 3 or 4, and a match in the saved list wins over
     * both. It returns 0 when nothing matches or when the match is the given id. For example, a
     * match with id 9 and an id of 0 gives 9, while an id of 9 gives 0.
     */
    private fun findExistingId(requestCode: Int, address: String, id: Int): Int {
        var savedId = 0

        val workResultJson = Prefs.create(MyApplication.getInstance()).getString("Work", "")
        if ((requestCode == 2 || requestCode == 4) && !TextUtils.isEmpty(workResultJson)) {
            val workResult = GsonUtils.getGson().fromJson(workResultJson, SearchResult::class.java)
            if (workResult.address.equals(address, ignoreCase = true)) {
                savedId = workResult.id
            }
        }

        val homeResultJson = Prefs.create(MyApplication.getInstance()).getString("Home", "")
        if ((requestCode == 3 || requestCode == 4) && !TextUtils.isEmpty(homeResultJson)) {
            val homeResult = GsonUtils.getGson().fromJson(homeResultJson, SearchResult::class.java)
            if (homeResult.address.equals(address, ignoreCase = true)) {
                savedId = homeResult.id
            }
        }
        if (Data.getUserData()?.searchResults != null) {
            for (item in Data.getUserData()?.searchResults!!) {
                if (item.address.equals(address, ignoreCase = true)) {
                    savedId = item.id
                    break
                }
            }
        }
        if (Data.getUserData()?.searchResults != null) {
            for (item in Data.getUserData()?.searchResults!!) {
                if (item.address.equals(address, ignoreCase = true)) {
                    savedId = item.id
                    break
                }
            }
        }
        return if (savedId != id) savedId else 0
    }

    private fun saveAddress(address: String, deleteOtherId: Int, newId: Int) {
        val arguments = arguments
        // getInt gives 0 when the key is missing; for AddPlaceActivity hosts this value is
        // replaced from the typed name below.
        var requestCode = arguments?.getInt("request_code") ?: 0

        var latitude = currentLatitude
        var longitude = currentLongitude
        var gpsAvailable: Boolean
        var currentId = 0

        val activity = activity
        if (activity is AddPlaceActivity) {
            gpsAvailable = activity.isAddressPresent
            if (activity.isAddressPresent && activity.searchResult != null) {
                currentId = activity.searchResult?.id ?: 0
                placeId = activity.searchResult?.placeId.toString()
            } else {
                currentId = 0
            }

            // 2 = home, 3 = work, 4 = other
            val txtName = nameField?.text.toString()
            // Compared against the localized home and work strings while ignoring case, so typing
            // "Home" gives 2. The result is also pushed back to the activity.
            requestCode =
                if (txtName.equals(this.activity?.getString(R.string.home), ignoreCase = true)) {
                    2
                } else if (txtName.equals(
                        this.activity?.getString(R.string.work),
                        ignoreCase = true
                    )
                ) {
                    3
                } else 4
            activity.requestCode = requestCode
        } else {
            // For other hosts, the gps flag is true only for address type 8.
            if (addressType == 8) {
                gpsAvailable = true
                currentId = 0
            } else gpsAvailable = false
        }

        var finalDeleteId = deleteOtherId
        var finalNewId = newId

        // Ids from the duplicate dialog are used as given, and the host's search result takes the
        // new id. Otherwise, the id to delete comes from an address match and the new id stays the
        // current one.
        if (finalDeleteId > 0 || finalNewId > 0) {
            if (activity is AddPlaceActivity && activity.searchResult != null)
                activity.searchResult?.id = newId
        } else {
            finalDeleteId = findExistingId(requestCode, address, currentId)
            finalNewId = currentId
        }

        // A positive searchId from the arguments overrides the new id chosen above, unless the ids
        // came from the duplicate dialog.
        if (searchId > 0 && deleteOtherId <= 0 && newId <= 0) finalNewId = searchId

        var savedName = ""
        // Home and work entries are saved with the label from Utils.getAddressTypeLabel instead of
        // the typed text; other names are trimmed like in validateInput.
        if (requestCode == 2 || addressType == 2) savedName = Utils.getAddressTypeLabel(
            "home"
        ) else if (requestCode == 3 || addressType == 3) savedName = Utils.getAddressTypeLabel(
            "work"
        ) else savedName = nameField?.text.toString().trim { it <= ' ' }

        val searchResult = SearchResult()
        searchResult.id = finalNewId
        searchResult.name = savedName
        searchResult.address = address
        searchResult.placeId = placeId
        searchResult.latitude = latitude
        searchResult.longitude = longitude

        // Both save paths take the same arguments; only the view-model path has its loading,
        // success and failure events observed in this fragment.
        if (activity is AddPlaceActivity) {
            activity.saveAddress(searchResult, false, gpsAvailable, finalDeleteId)
        } else {
            viewModel.saveAddress(searchResult, false, gpsAvailable, finalDeleteId)
        }
    }

    /**
     * The address is shown but never editable. The name comes from the host's search result or
     * from the "key_save_address_label" argument.
     */
    private fun populateFields() {
        addressField?.setText(currentPlace)
        addressField?.setbeEnabled(false)

        var requestCode = 0
        var isAddressPresent = false
        var label = ""

        val activity = activity
        if (activity is AddPlaceActivity) {
            requestCode = activity.requestCode
            isAddressPresent = activity.isAddressPresent
            if (activity.searchResult != null && activity.searchResult!!.name != null) {
                label = activity.searchResult?.name!!
            }
        } else {
            val saveAddressLabel = arguments?.getString("key_save_address_label", "")
            label = saveAddressLabel ?: ""
        }
        nameField?.setbeEnabled(true)

        // Read from the fragment's own arguments, not from a bundle given to onArgumentsUpdated. A
        // positive value replaces the host's request code.
        val argumentRequestCode = arguments?.getInt("request_code") ?: -1

        if (argumentRequestCode > 0) {
            requestCode = argumentRequestCode
        }

        // Home and work get a fixed, disabled and greyed-out name, so the user can't rename them.
        if (requestCode == 2 || addressType == 2) {
            nameField?.setText(getString(R.string.home))
            nameField?.setbeEnabled(false)
            if (context != null) {
                nameField?.setContentTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.old_navy_solid_4
                    )
                )
            }
        } else if (requestCode == 3 || addressType == 3) {
            nameField?.setText(getString(R.string.work))
            nameField?.setbeEnabled(false)
            if (context != null) {
                nameField?.setContentTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.old_navy_solid_4
                    )
                )
            }
        } else {
            nameField?.setText(label)
            // A free-text name becomes focusable after a short delay instead of straight away.
            Handler().postDelayed({ nameField?.setFocusable(true) }, 169)
        }

        showSavedTripNote = isAddressPresent
        noteTextView?.visibility = View.GONE
        // The note appears only when the host has an address and AppData.isEnabled is false.
        if (showSavedTripNote && !AppData.isEnabled()) {
            noteTextView?.visibility = View.VISIBLE
        }

        // Unlike validateInput, this check shows no toast.
        confirmButton?.isEnabled = !TextUtils.isEmpty(nameField?.text)

        if (showTopBar == true) {
            topActionBar?.visibility = View.VISIBLE
        } else {
            topActionBar?.visibility = View.GONE
        }
    }

    /**
     * Despite the parameter name, this reads the arguments bundle. A null bundle leaves every
     * field unchanged. Missing keys give "" for the place, keep the current coordinates and
     * placeId, and give false, -1 and -1 for the rest.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            currentPlace =
                savedInstanceState.getString("current_place", "")!!
            currentLatitude =
                savedInstanceState.getDouble("current_latitude", currentLatitude)
            currentLongitude =
                savedInstanceState.getDouble("current_longitude", currentLongitude)
            placeId = savedInstanceState.getString("placeId", placeId)!!
            showTopBar = savedInstanceState.getBoolean("show_top_bar", false)
            addressType = savedInstanceState.getInt("address_type", -1)
            searchId = savedInstanceState.getInt("search_id", -1)
        }

    }

    /**
     * Applies a new bundle and refills the form; it does not replace the fragment's arguments,
     * which populateFields and saveAddress still read.
     */
    fun onArgumentsUpdated(savedInstanceState: Bundle?) {
        val latitude = currentLatitude
        val longitude = currentLongitude

        restoreArguments(savedInstanceState)
        populateFields()

        // Set to true if either coordinate does not compare as 0 to its old value. For example,
        // going from (1.0, 2.0) to (1.0, 3.0) sets it true because the longitude changed.
        locationChanged =
            !(Utils.compareDouble(latitude, currentLatitude) == 0 && Utils.compareDouble(
                longitude,
                currentLongitude
            ) == 0)
    }

    companion object {
        /**
         * A null bundle leaves arguments unset, so restoreArguments keeps all the defaults.
         */
        fun newInstance(args: Bundle?): AddToAddressBookFragment {
            val fragment = AddToAddressBookFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
