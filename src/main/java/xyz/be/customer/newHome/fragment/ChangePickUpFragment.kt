/*
 * Lets the user move the pickup point of an existing ride on a map, but only within a radius
 * around the original pickup. onFactoryAttached records the original pickup coordinates and search
 * result, and onFirstMapInit draws the allowed circle around them. Camera moves, address lookups,
 * typing and POI snaps switch the confirm button and the too-far hint on or off. Confirming runs
 * showPickUpValidationDialog, which opens either a too-far dialog or a confirm dialog. The confirm
 * dialog calls updateRequestAddress on the factory, and onRequestAddressUpdated then closes the
 * activity with RESULT_OK or shows the error.
 */
package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlin.Lazy
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.data.models.PointOfInterest
import xyz.be.core.data.models.RideRequest
import xyz.be.core.data.models.SearchResult
import xyz.be.core.tracking.trackEvent
import xyz.be.core.user.UserManager
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.Data
import xyz.be.customer.R
import xyz.be.customer.datastructure.ApiResponseFlags
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.enums.FocusMode
import xyz.be.customer.newHome.factory.SearchFactory
import xyz.be.customer.newHome.model.BaseModel
import xyz.be.customer.platform.tracking.trackFillDropOff
import xyz.be.customer.platform.tracking.trackSearchResultItemViewWithFocus
import xyz.be.customer.tracking.ParamProvider
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.FontUtil
import xyz.be.customer.v3.widgets.beButton
import xyz.be.customer.widgets.BuilderDialog
import xyz.be.customer.widgets.DialogCallback
import xyz.be.customer.widgets.TextConfig

class ChangePickUpFragment : SearchFragment() {
    /**
     * Original pickup coordinates, copied in onFactoryAttached; they are the centre of the radius
     * circle and the point the camera snaps back to. They stay null if the factory had no pickup.
     */
    private var targetLatLng: LatLng? = null

    /**
     * Original pickup search result, captured with targetLatLng; the too-far dialog hands it back
     * to the factory to restore the pickup.
     */
    private var currentSearchResult: SearchResult? = null

    /**
     * Forces the radius check in the next onTiltChanged even for camera moves not made by the
     * user; every onTiltChanged call clears it.
     */
    private var shouldRecenterMap = false

    /**
     * Gets the next button.
     */
    private fun getNextButton(): beButton = binding.btnNext

    /**
     * Lazily injected UserManager.
     */
    private val userManagerLazy: Lazy<UserManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved from Koin on first access; SYNCHRONIZED mode means concurrent first reads share
        // one resolved instance.
        get<UserManager>()
    }

    /**
     * Gets the UserManager instance via Koin lazy injection.
     */
    private val userManager: UserManager
        get() = userManagerLazy.value

    /**
     * Gets the confirm button.
     */
    private fun getBtnConfirm(): beButton = binding.btnConfirm

    /**
     * Gets the change pickup button layout.
     */
    private fun getChangePickUpLayout(): LinearLayout = binding.llChangePickUpBtn

    /**
     * A null result returns without any dialog or tracking.
     */
    private fun showPickUpValidationDialog(searchResult: SearchResult?) {
        if (searchResult == null) return
        // This is null when there is no map fragment, and null is treated like "inside the
        // radius".
        val isLocationOutsideRadius: Boolean? = getMapFragment()?.isLocationOutsideRadius(
            searchResult.latitude,
            searchResult.longitude
        )
        // Only an explicit true opens the too-far dialog; false or null goes on to the confirm
        // dialog.
        if (isLocationOutsideRadius == true) {
            showChangePickUpTooFarConfirmDialog()
            BeAppTracking.trackEvent("component_view", ParamProvider.editPickUpLocationAltParams("invalid_location"))
        } else {
            // The chosen address is put into the message template; a null address is formatted as
            // the text "null".
            val msg = String.format(Utils.getString(R.string.change_pickup_content_dialog), searchResult.address)
            // The address inside the message is set in bold; if building the styled text throws,
            // the plain formatted message is shown instead.
            try {
                // With no attached activity no dialog appears, but the valid_location event below
                // is still tracked.
                activity?.let {
                    val spannableMsg = SpannableString(msg)
                    val textSpan = SpannableStringUtil.fromSpannableString(spannableMsg, it)
                    // A null address gives an empty child, so no part of the message is matched
                    // for bolding.
                    val txtEnter = searchResult.address ?: ""
                    textSpan
                        .setChildren(txtEnter)
                        .setTypeface(FontUtil.getTypeface(FontUtil.FontType.BOLD) ?: Typeface.DEFAULT_BOLD)
                        .execute()
                    // The TextConfig text is empty because the styled message is carried by the
                    // spannable.
                    val msgTextConfig = TextConfig("").setSpannable(spannableMsg)
                    showChangePickUpConfirmDialog(msgTextConfig, searchResult)
                }
            } catch (e: Exception) {
                val msgTextConfig = TextConfig(msg)
                showChangePickUpConfirmDialog(msgTextConfig, searchResult)
            }
            BeAppTracking.trackEvent("component_view", ParamProvider.editPickUpLocationAltParams("valid_location"))
        }
    }

    /**
     * Casts the inherited factory; createFactory below builds a SearchFactory, so the cast matches
     * the factory this fragment supplies.
     */
    private val searchFactory: SearchFactory
        get() = factory as SearchFactory

    private fun confirmCurrentSearchResult() {
        // Reads the factory's current pickup, which selectSearchResult replaces through
        // setPickupAddress2 when the user picks a place.
        val currentSearchResults = searchFactory.pickUpSearchResult
        showPickUpValidationDialog(currentSearchResults)
    }

    /**
     * The first callback sends the new pickup to the factory and the second leaves the screen
     * without changing anything.
     */
    private fun showChangePickUpConfirmDialog(msg: TextConfig, searchResult: SearchResult) {
        activity?.let {
            BuilderDialog.createDialog(
                it,
                false,
                Utils.getString(R.string.change_pickup_title_dialog),
                null,
                Utils.getString(R.string.change_pickup_confirm_dialog),
                Utils.getString(R.string.change_pickup_keep_current_dialog),
                Gravity.START,
                1,
                object : DialogCallback {
                    override fun onClick(view: View) {
                        // The engagement id comes from the fragment arguments and is null if it
                        // was not passed; the second argument is an empty string.
                        val engagementId = arguments?.getString("engagement_id")
                        searchFactory.updateRequestAddress(
                            engagementId,
                            "",
                            searchResult.name,
                            searchResult.address,
                            searchResult.latitude,
                            searchResult.longitude
                        )
                        BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationParams(Utils.getString(R.string.change_pickup_confirm_dialog)))
                    }
                },
                object : DialogCallback {
                    override fun onClick(view: View) {
                        // Backing out closes the screen and leaves the ride's pickup unchanged.
                        it.onBackPressed()
                        BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationParams(Utils.getString(R.string.change_pickup_keep_current_dialog)))
                    }
                },
                msg
            ).show()
        }
    }

    /**
     * Opened when the chosen point lies outside the allowed radius.
     */
    private fun showChangePickUpTooFarConfirmDialog() {
        activity?.let {
            BuilderDialog.createDialog(
                it,
                false,
                Utils.getString(R.string.change_pickup_fail_title_dialog),
                Utils.getString(R.string.change_pickup_fail_content_dialog),
                Utils.getString(R.string.change_pickup_fail_confirm_btn_dialog),
                Utils.getString(R.string.change_pickup_keep_current_dialog),
                Gravity.START,
                1,
                object : DialogCallback {
                    override fun onClick(view: View) {
                        // The positive button sends no update; it puts the original pickup back
                        // into the factory so the user can choose again.
                        val currentSearchResult = currentSearchResult
                        searchFactory.setPickupAddress(currentSearchResult)
                        BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationParams(Utils.getString(R.string.change_pickup_fail_confirm_btn_dialog)))
                    }
                },
                object : DialogCallback {
                    override fun onClick(view: View) {
                        it.onBackPressed()
                        BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationParams(Utils.getString(R.string.change_pickup_keep_current_dialog)))
                    }
                }
            ).show()
        }
    }

    /**
     * Keeps only the row being edited visible. If the factory is not initialised yet, both rows
     * stay.
     */
    override fun initSubclassViews() {
        super.initSubclassViews()
        if (isFactoryInitialized()) {
            if (searchFactory.getFocusMode() === FocusMode.PICK_UP) {
                inputLocationWidget.hideDropOff()
            } else if (searchFactory.getFocusMode() === FocusMode.DROP_OFF) {
                inputLocationWidget.hidePickUp()
            }
        }
    }

    override fun createFactory(activity: ComponentActivity): SearchFactory {
        return SearchFactory(activity, userManager)
    }


    /**
     * A pending save-location request takes the result straight to finishWithSearchResult and
     * skips the radius validation.
     */
    override fun onPlaceLoaded(searchResult: SearchResult) {
        if (isSaveLocationPending) {
            isSaveLocationPending = false
            finishWithSearchResult(searchResult)
            return
        }
        showPickUpValidationDialog(searchResult)
    }

    override fun selectSearchResult(searchResult: SearchResult?, isFindNextFocus: Boolean) {
        // Without an attached context nothing is tracked, stored or shown.
        val context = context ?: return
        searchResult?.let {
            BeAppTracking.run {
                trackFillDropOff(searchFactory.getFocusMode(), searchResult)
                trackSearchResultItemViewWithFocus("map", searchResult, searchFactory.getFocusMode(), "p_RH")
            }
        }
        // Stores the result in the slot that matches the current focus; a stop point goes to
        // whichever stop-point field has focus, and other modes store nothing.
        when (searchFactory.getFocusMode()) {
            FocusMode.PICK_UP -> searchFactory.setPickupAddress(searchResult)
            FocusMode.DROP_OFF -> searchFactory.setDropOffAddress(searchResult)
            FocusMode.STOP_POINT -> searchFactory.setStopPointAddress(
                inputLocation.editTextStopPointFocusing, searchResult
            )
            else -> {}
        }
        inputLocation.setAddress(
            searchResult?.getNameForText(context),
            searchFactory.getFocusMode()
        )
        // Only selections that move focus on hide the keyboard and open the validation dialog;
        // snapToPOI passes false, so a POI only fills the field.
        if (isFindNextFocus) {
            Utils.hideKeyboard(activity)
            showPickUpValidationDialog(searchResult)
        }
    }

    /**
     * A POI outside the radius is ignored completely: the camera does not move and nothing is
     * selected.
     */
    override fun snapToPOI(poi: PointOfInterest, zoom: Float?) {
        if (getMapFragment()?.isLocationOutsideRadius(
                poi.getLatLng().latitude,
                poi.getLatLng().longitude
            ) == true
        ) {
            return
        }
        // isMovingPois stays true while the camera animates and is cleared when the animation is
        // cancelled or finishes.
        getMapFragment()?.setMovingPois(true)
        // Snap to POI
        getMapFragment()?.moveCamera(true, poi.getLatLng(), null, object : GoogleMap.CancelableCallback {
            override fun onCancel() {
                getMapFragment()?.setMovingPois(false)
            }

            // Reaching the POI counts as a valid pick, so confirm is enabled and the too-far hint
            // hidden without waiting for an address lookup.
            override fun onFinish() {
                selectSearchResult(poi.convertToSearchResult(), false)
                getMapFragment()?.setMovingPois(false)
                getNextButton().isEnabled = true
                getBtnConfirm().isEnabled = true
                getTooFarTextView().visibility = View.GONE
            }
        })
    }

    override fun onSearchItemClick(idx: Int, data: SearchResult) {
        super.onSearchItemClick(idx, data)
        BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationSelectParams("choose_new_location"))
    }

    /**
     * Returns the ride request to the calling activity through its result intent and closes it.
     */
    override fun onRideRequested(rideRequest: RideRequest) {
        activity?.let {
            val intent = Intent()
            intent.putExtra("ride_request", rideRequest)
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun onFactoryAttached() {
        super.onFactoryAttached()
        // The drag layout opens at once and, 400 ms later on the main thread, closes again and
        // input focus is cleared.
        dragLayout?.open()
        Handler(Looper.getMainLooper()).postDelayed({
            // After the delay, close the drag layout and clear the input focus
            dragLayout?.close()
            inputLocation?.clearFocusFor(searchFactory.getFocusMode())
        }, 400)

        // The original pickup is captured here, before any selection can replace the factory's
        // pickup, so later radius checks and restores use the ride's real starting point.
        if (hostActivity != null) {
            showNextButton = false
            getChangePickUpLayout().visibility = View.GONE
            // Confirm starts disabled until onAddressFound or a POI snap finds a point inside the
            // radius.
            getBtnConfirm().isEnabled = false
            val latLng = searchFactory.pickUpLatLng
            latLng?.let {
                targetLatLng = LatLng(it.latitude, it.longitude)
            }
            searchFactory.pickUpSearchResult?.let {
                currentSearchResult = it
            }
            // Anchors the my-location button above the change-pickup layout, at its end edge.
            val layoutParams =
                myLocationButton.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.endToEnd = getChangePickUpLayout().id
            layoutParams.bottomToTop = getChangePickUpLayout().id

            BeAppTracking.trackEvent("screen_view", ParamProvider.editPickUpLocationOnlyParams())
        }
    }

    /**
     * Sets up the confirm button click.
     */
    override fun onFactoryBound() {
        super.onFactoryBound()
        // The debounced listener keeps rapid taps from opening several validation dialogs.
        getBtnConfirm().setDebouncedClickListener {
            confirmCurrentSearchResult()
            BeAppTracking.trackEvent("select", ParamProvider.mapEditPickUpLocationParams(Utils.getString(R.string.change_pickup_confirm_btn)))
        }
    }


    /**
     * If the camera is outside the radius, moves it back to the original pickup location.
     */
    override fun onTiltChanged(isByUser: Boolean) {
        super.onTiltChanged(isByUser)
        // If the camera has left the allowed radius, it animates back to the original pickup; the
        // camera is not moved when targetLatLng is null.
        if (isByUser || shouldRecenterMap) {
            if (getMapFragment()?.isCameraOutsideRadius() == true) {
                targetLatLng?.let {
                    getMapFragment()?.moveCamera(
                        true,
                        it,
                        null,
                        null,
                        false
                    )
                }
            }
        }
        shouldRecenterMap = false
    }


    override fun afterSearchDismissed() {
        BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationSelectParams("button_choose_on_map"))
    }

    override fun onCameraIdle(isByUser: Boolean) {
        // Show the change pickup layout with confirm disabled while the drag layout is open
        if (!searchFactory.isUpdateEnabled()) {
            if (dragLayout.isOpened()) {
                getChangePickUpLayout().visibility = View.VISIBLE
                getBtnConfirm().isEnabled = false
                getTooFarTextView().visibility = View.VISIBLE
            }
        }
        super.onCameraIdle(isByUser)
    }

    override fun onAddressFound(searchResult: SearchResult) {
        super.onAddressFound(searchResult)
        // Confirm is enabled unless the camera is outside the radius; a missing map fragment gives
        // null, which also enables it.
        if (getMapFragment()?.isCameraOutsideRadius() != true) {
            getBtnConfirm().isEnabled = true
            getTooFarTextView().visibility = View.GONE
        }
    }


    override fun onRequestAddressUpdated(data: BaseModel) {
        // ACTION_COMPLETE closes the activity with RESULT_OK and an empty intent. Any other flag
        // shows the server error text, or an empty message if there is none, in a dialog whose
        // button goes back.
        if (data.flag == ApiResponseFlags.ACTION_COMPLETE.flag) {
            activity?.let {
                val resultIntent = Intent()
                it.setResult(Activity.RESULT_OK, resultIntent)
                it.finish()
            }
        } else {
            activity?.let {
                BuilderDialog.createConfirmDialog(it,
                    true,
                    Utils.getString(R.string.change_pickup_api_fail_title_dialog),
                    data.error ?: "",
                    object : DialogCallback {
                        override fun onClick(view: View) {
                            activity?.onBackPressed()
                            BeAppTracking.trackEvent("select", ParamProvider.editPickUpLocationParams(Utils.getString(R.string.change_pickup_api_fail_btn_dialog)))
                        }
                    }, Utils.getString(R.string.change_pickup_api_fail_btn_dialog)).show()
                // Failures are always tracked as driver_arrived, whatever error text came back.
                BeAppTracking.trackEvent("component_view", ParamProvider.editPickUpLocationAltParams("driver_arrived"))
            }
        }
    }


    /**
     * Disables confirmation while the drag layout is open and the text is empty.
     */
    override fun onTextChanged(text: String) {
        super.onTextChanged(text)
        if (dragLayout.isOpened()) {
            // Only empty text disables confirm here; typing text back does not enable it again.
            if (TextUtils.isEmpty(text)) {
                getBtnConfirm().isEnabled = false
                getTooFarTextView().visibility = View.VISIBLE
            }
        }
    }

    private fun getTooFarTextView(): BeTextView {
        return binding.tvTooFar
    }

    /**
     * Draws the allowed radius around the original pickup location.
     */
    override fun onFirstMapInit(isFirstInitMap: Boolean) {
        super.onFirstMapInit(isFirstInitMap)
        // Without a configured radius or original coordinates, no circle is drawn; the radius is
        // converted to a Double before drawing.
        Data.getConfigs()?.maximumRadiusToChangePickupLocation?.let { radius ->
            targetLatLng?.let {
                getMapFragment()?.drawRadiusCircle(it, radius.toDouble())
            }
        }
    }

    override fun onDragStarted() {
        super.onDragStarted()
        // The change-pickup layout stays hidden while the user drags; onCameraIdle can show it
        // again.
        getChangePickUpLayout().visibility = View.GONE
    }
}
