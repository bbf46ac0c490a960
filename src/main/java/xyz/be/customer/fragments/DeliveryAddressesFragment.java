/*
 * Backs an address-picking screen that offers two ways to choose a location: a text search whose
 * results come from SearchListAdapter, and a map whose centre is reverse-geocoded after the camera
 * settles. A DragLayout moves between these two modes, and its drag callbacks fade the search
 * panel's backgrounds and show or hide the Next and my-location buttons. The map is obtained
 * lazily through ensureMapReady, so picker setup runs only after the asynchronous map callback.
 * The chosen address and coordinates are kept in fields and passed to AddPlaceActivity as a Bundle
 * through initTransaction.
 */
package xyz.be.customer.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import xyz.be.core.data.models.SearchResult;
import xyz.be.core.location.AppLocationProvider;
import xyz.be.core.user.UserManager;
import xyz.be.coreui.utils.spannableStringUtil.SpannableStringUtil;
import xyz.be.customer.AddPlaceActivity;
import xyz.be.customer.R;
import xyz.be.customer.adapters.SearchListAdapter;
import xyz.be.customer.base.BaseFragment;
import xyz.be.customer.datastructure.GoogleGeocodeResponse;
import xyz.be.customer.home.models.GeoCodeResponse;
import xyz.be.customer.permission.PermissionCommon;
import xyz.be.customer.utils.DialogPopup;
import xyz.be.customer.utils.GoogleRestApis;
import xyz.be.customer.utils.MapStateListener;
import xyz.be.customer.utils.MapUtils;
import xyz.be.customer.utils.NonScrollListView;
import xyz.be.core.ui.custom.ProgressWheel;
import xyz.be.customer.utils.TouchableMapFragment;
import xyz.be.customer.utils.Utils;
import xyz.be.customer.v3.interfaces.IDragListener;
import xyz.be.customer.v3.utils.FontUtil;
import xyz.be.customer.v3.views.DragLayout;
import xyz.be.customer.v3.widgets.beButton;
import xyz.be.customer.v3.widgets.beEditText;
import xyz.be.customer.v3.widgets.beImageView;
import xyz.be.customer.v3.widgets.beScrollView;
import xyz.be.customer.v3.widgets.beTextView;
import xyz.be.utils.extype.BeLocation;

public class DeliveryAddressesFragment extends BaseFragment implements IDragListener {
    /**
     * Request id that onAllPermissionsGranted checks before recentering the map on the device
     * location.
     */
    public static final int LOCATION_REQUEST = 1011;
    /**
     * Bundle key for the place id in buildResultBundle; the map-picked path always stores an empty
     * string under it.
     */
    public static final String PLACE_ID_KEY = "placeId";
    private Activity activity;
    private View rootView;
    private NonScrollListView searchListView;

    private beEditText locationEditText;
    private ProgressWheel progressWheel;
    private beImageView clearButtonIcon;
    private DragLayout dragLayout;
    private beButton nextButton;
    private beImageView myLocationButton;

    private LinearLayout searchContainer;
    private beScrollView scrollView;
    private View contentView;
    private beTextView noResultText;
    private SearchListAdapter searchAdapter;
    private final UserManager userManager = KoinJavaComponent.get(UserManager.class);
    private GoogleMap map;
    /**
     * Coordinates of the last chosen location, written by onPlaceSelected and by a successful
     * reverse geocode; both stay 0 until one of those runs.
     */
    public double latitude = 0, longitude = 0;
    /**
     * Address text sent in the result bundle; it starts empty and is replaced by either a search
     * result's address or the first geocoding result.
     */
    private String address = "";
    /**
     * Gates onNextClicked. setEditorText sets it true, and onMoveCancelled on the map resets it to
     * false.
     */
    private boolean proceedGetAddress;
    /**
     * When true, reverseGeocode skips the network call and only marks the address as ready.
     * onPlaceSelected sets it before animating to a place that already has an address.
     */
    private boolean ignoreReverse = false;
    /**
     * Tells the map listener whether camera moves should drive the picker (hide the drag layout,
     * show Next, geocode the centre).
     */
    private boolean pickerActive = false;
    private final Handler startupHandler = new Handler(Looper.getMainLooper());
    private AppLocationProvider locationProvider = KoinJavaComponent.get(AppLocationProvider.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up from rootView here, so every later handler assumes onCreateView
        // has run.
        rootView = inflater.inflate(R.layout.fragment_delivery_addresses, container, false);
        activity = getActivity();

        locationEditText = rootView.findViewById(R.id.edtLocation);
        progressWheel = rootView.findViewById(R.id.progressBarSearch);
        clearButtonIcon = rootView.findViewById(R.id.ivClearAddress);
        nextButton = rootView.findViewById(R.id.bNext);
        myLocationButton = rootView.findViewById(R.id.btnMyLocation);
        searchContainer = rootView.findViewById(R.id.lltSearch);
        scrollView = rootView.findViewById(R.id.scrollView);
        contentView = rootView.findViewById(R.id.fltContent);
        searchListView = rootView.findViewById(R.id.listViewSearch);
        noResultText = rootView.findViewById(R.id.tvNoResult);
        dragLayout = rootView.findViewById(R.id.dragLayout);
        dragLayout.setDragListener(this);
        // The search header and content start fully transparent (alpha 0). applyDragAlpha later
        // scales both from 0 to 255 while dragging, and mutate keeps that change from reaching
        // other users of the same drawable.
        rootView.findViewById(R.id.rltSearch).getBackground().mutate().setAlpha(0);
        contentView.getBackground().mutate().setAlpha(0);

        // Startup sequence: after 200 ms collapseDragLayout opens and hides the drag layout, then
        // after another 500 ms the map picker is activated.
        startupHandler.postDelayed(this::collapseDragLayout, 200);


        // The adapter gets the user token and a callback handler. Its last two arguments are a
        // flag that is true whenever the host is not AddPlaceActivity, and the edit text it
        // watches.
        searchAdapter = new SearchListAdapter(activity, userManager.getToken(), new SearchListAdapter.SearchListActionsHandler()
        {
            @Override
            public void onSearchStarted() {
                // onSearchStarted shows both the inline wheel and a loading dialog. The dialog is
                // dismissed in onSearchCleared, onListUpdated and onResultSelected.
                progressWheel.setVisibility(View.VISIBLE);
                DialogPopup.showLoadingDialog(activity);
            }

            @Override
            public void onTextChanged(String s) {
                try {
                    if(s.length() > 0){
                        clearButtonIcon.setVisibility(View.VISIBLE);
                    }else{
                        clearButtonIcon.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void onSearchCleared() {
                progressWheel.setVisibility(View.GONE);
                Utils.showMessage(activity, getString(R.string.could_not_find_address));
                DialogPopup.dismissProgressDialog();
            }

            @Override
            public void onDataSetChanged() {
            }

            @Override
            public void onListUpdated() {
                progressWheel.setVisibility(View.GONE);
                DialogPopup.dismissProgressDialog();
                // Recomputes the hint from the current text and result count. An empty field wins
                // over an empty result list inside updateSearchHint.
                updateSearchHint(Utils.isEmpty(locationEditText.getText().toString()), searchAdapter.isEmpty());
            }

            @Override
            public void onResultSelected(SearchResult result) {
                try {
                    progressWheel.setVisibility(View.GONE);
                    locationEditText.setText("");
                    // A picked search result goes straight to the activity (obtainAddress false),
                    // so no reverse geocoding happens on this path.
                    onSearchResultSelected(result, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogPopup.dismissProgressDialog();
            }

            @Override
            public void onPlaceLoadStart() {
                progressWheel.setVisibility(View.VISIBLE);
            }
        }, !(activity instanceof AddPlaceActivity), locationEditText);


        searchListView.setAdapter(searchAdapter);

        // click events
        locationEditText.setOnClickListener(this::onEditTextClicked);
        // Focus and click both close the drag layout and show the keyboard, so typing is possible
        // whichever event the widget delivers first.
        locationEditText.setOnFocusChangeListener(this::onFocusChanged);
        clearButtonIcon.setOnClickListener(this::onClearClicked);
        myLocationButton.setOnClickListener(this::onMyLocationClicked);
        nextButton.setOnClickListener(this::onNextClicked);
        rootView.findViewById(R.id.llt_set_location_on_map)
                .setOnClickListener(this::onSetLocationClicked);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        startupHandler.removeCallbacksAndMessages(null);
        try {
            progressWheel.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden whenever the screen resumes; the edit-text handlers open it
        // explicitly after a delay.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // On the first resume map is usually still null, and enableMyLocation ignores null;
        // onMapReady calls it again once the map exists.
        enableMyLocation(map);
        if (activity instanceof AddPlaceActivity) {
            ((AddPlaceActivity) activity).setActionBarVisible(false);
            // The title depends on whether the host activity already holds an address: edit versus
            // select.
            if (((AddPlaceActivity) activity).isAddressPresent())
                ((AddPlaceActivity) activity).setActionBarTitle(Utils.getString(R.string.edit_address));
            else
                ((AddPlaceActivity) activity).setActionBarTitle(Utils.getString(R.string.select_address));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(locationEditText != null)
            Utils.hideKeyboard(activity, locationEditText);
    }

    /**
     * Start of a drag: backgrounds become opaque (alpha 1), the map buttons are hidden and the
     * drag layout takes clicks.
     */
    @Override
    public void onDragStarted() {
        if (activity instanceof AddPlaceActivity)
            ((AddPlaceActivity) activity).setActionBarVisible(true);
        nextButton.setVisibility(View.GONE);
        myLocationButton.setVisibility(View.GONE);
        dragLayout.setClickable(true);
        applyDragAlpha(1);
    }

    @Override
    public void onDragProgress(float progress) {
        // progress is applied directly as alpha, so it is expected to stay in the 0 to 1 range.
        applyDragAlpha(progress);
    }

    @Override
    public void onDragFinished() {
        // End of a drag: the layout returns to transparent and stops taking clicks. pickerActive
        // turns true, so later settled camera moves geocode the map centre.
        if (activity instanceof AddPlaceActivity)
            ((AddPlaceActivity) activity).setActionBarVisible(false);
        dragLayout.setClickable(false);
        applyDragAlpha(0);
        pickerActive = true;
    }

    @Override
    public void onDrawerToggled(boolean opened) {
        // When the drawer opens, the picker is deactivated. The camera is still recentred on the
        // selected or current place, but the next settle event will not geocode.
        Utils.hideKeyboard(activity);
        if (opened) {
            ensureMapReady(this::deactivatePicker);
        }
    }

    @Override
    public void onAllPermissionsGranted(int requestId) {
        // Only the location request triggers recentering; other granted requests are ignored here.
        if (requestId == LOCATION_REQUEST) {
            recenterIfFar();
        }
    }

    private void onSetLocationClicked(View view) {
        collapseDrag();
    }

    /**
     * Opens the drag layout only if it is not already open, resetting the scroll position first so
     * the list starts at the top.
     */
    public void collapseDrag() {
        if (!dragLayout.isOpened()) {
            scrollView.scrollTo(0, 0);
            dragLayout.open();
        }
    }

    /**
     * Opens the layout and then makes it INVISIBLE, so it keeps its open state without being
     * shown; the picker is activated 500 ms later.
     */
    private void collapseDragLayout() {
        collapseDrag();
        dragLayout.setVisibility(View.INVISIBLE);
        startupHandler.postDelayed(this::expandLocationPicker, 500);
    }

    private void expandLocationPicker() {
        ensureMapReady(this::activatePicker);
    }

    /**
     * If the layout is open, or hidden with GONE by the map's onChange, it is shown again and
     * closed so the search field and list are in view.
     */
    private void onEditTextClicked(View v) {
        if (dragLayout.isOpened() || dragLayout.getVisibility() == View.GONE) {
            dragLayout.setVisibility(View.VISIBLE);
            dragLayout.close();
        }
        if (!TextUtils.isEmpty(locationEditText.getText().toString())) {
            clearButtonIcon.setVisibility(View.VISIBLE);
        } else {
            clearButtonIcon.setVisibility(View.GONE);
        }
        locationEditText.requestFocus();
        // The 500 ms delay lets the layout change finish before the keyboard opens and the whole
        // current text is selected for overwriting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
                locationEditText.setSelection(0, locationEditText.getText().toString().length());
            }
        }, 500);
    }

    private void showKeyboard() {
        Utils.showKeyboard(activity, locationEditText);
    }

    /**
     * Clearing and then restoring the same text fires any attached TextWatcher again, including
     * the adapter's, for the text already in the field.
     */
    private void refreshText() {
        String text = locationEditText.getText().toString();
        locationEditText.setText("");
        locationEditText.setText(text);
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        // Focus events can arrive after the view is gone, so the handler returns early when the
        // fragment is detached or has no view.
        if (getView() == null
                || !isAdded()) {
            return;
        }
        if (hasFocus) {
            if (dragLayout.isOpened() || dragLayout.getVisibility() == View.GONE) {
                dragLayout.setVisibility(View.VISIBLE);
                dragLayout.close();
                new Handler().postDelayed(this::showKeyboard, 500);
            }
            if (!TextUtils.isEmpty(locationEditText.getText().toString())) {
                clearButtonIcon.setVisibility(View.VISIBLE);
            } else {
                clearButtonIcon.setVisibility(View.GONE);
            }
            // The refresh is delayed 200 ms and also runs when the layout was already closed, so
            // gaining focus always re-feeds the current text to the watcher.
            new Handler().postDelayed(this::refreshText, 200);
        } else {
            clearButtonIcon.setVisibility(View.GONE);
        }
    }

    private void onClearClicked(View view) {
        try {
            locationEditText.setText("");
            // Resets the adapter's search as well as the field. updateSearchHint(true, false) then
            // shows the "type the address" hint.
            searchAdapter.clearSearch(locationEditText, "");
            updateSearchHint(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onMyLocationClicked(View view) {
        // The recenter itself happens in onAllPermissionsGranted once the location permission is
        // granted.
        requestLocationPermission();
    }

    private void onNextClicked(View view) {
        // Next only proceeds after setEditorText has run. It sends the stored address and
        // coordinates with an empty place id.
        if (proceedGetAddress) {
            Utils.hideKeyboard(activity, locationEditText);
            ((AddPlaceActivity) activity).initTransaction(buildResultBundle(""));
        } else {
            Utils.showMessage(activity, getString(R.string.please_wait));
        }
    }

    /**
     * Shared by activatePicker and deactivatePicker. Both recentre the camera at zoom 14 and
     * geocode; only the flag differs, and that flag decides whether the next settle event geocodes
     * again.
     */
    private void setPickerActive(boolean active) {
        pickerActive = active;
        clearButtonIcon.setVisibility(View.GONE);
        // Priority: the place already held by AddPlaceActivity, then the last device location. If
        // both are null the camera stays where it is and nothing is geocoded.
        if (getSelectedPlace() != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(getSelectedPlace().getLatLng(), 14));
            reverseGeocode(getSelectedPlace().getLatLng());
        } else if (getCurrentLocation() != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLocation(), 14));
            reverseGeocode(getCurrentLocation());
        }
        Utils.hideKeyboard(activity, locationEditText);
        // Focusability is restored here after the picker takes over the screen.
        locationEditText.setFocusable(true);
    }

    private void deactivatePicker() {
        setPickerActive(false);
    }

    /**
     * Stores the map and returns without calling onLoaded when the callback delivers null, so the
     * pending picker action is dropped in that case.
     */
    private void onMapReady(final OnLoadedMap onLoaded, GoogleMap googleMap) {
        map = googleMap;
        if (map == null) {
            return;
        }
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        final MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_style_json);
        map.setMapStyle(style);
        map.setBuildingsEnabled(false);
        enableMyLocation(map);

        UiSettings settings = map.getUiSettings();
        // The built-in my-location button is turned off; myLocationButton in the layout does this
        // job through the permission flow.
        settings.setMyLocationButtonEnabled(false);

        TouchableMapFragment mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap);

        // The listener only needs to be constructed; it is not kept in a field.
        new MapStateListener(map, mapFragment, activity) {
            @Override
            public void onMoveBegan() {
            }

            @Override
            public void onMoveResumed() {
                // ignore
            }

            @Override
            public void onMoveCancelled() {
                // A cancelled move blocks Next until a new address is set by setEditorText.
                proceedGetAddress = false;
            }

            // Geocodes the centre only when the picker was already active, then always sets the
            // flag. After deactivatePicker the first settle is skipped and later ones geocode.
            // Example: open drawer, camera moves and settles with no call; next user pan triggers
            // reverseGeocode.
            @Override
            public void onSettledAction() {
                if (pickerActive)
                    reverseGeocode(map.getCameraPosition().target);
                pickerActive = true;
            }

            @Override
            public void onChange() {
                // Any camera change while picking hides the search layout and shows the buttons,
                // but disables Next until the geocode succeeds.
                if (pickerActive) {
                    dragLayout.setVisibility(View.GONE);
                    nextButton.setEnabled(false);
                    nextButton.setVisibility(View.VISIBLE);
                    myLocationButton.setVisibility(View.VISIBLE);
                }
            }
        };
        // Runs the pending action only after the map and its listener are fully set up.
        onLoaded.onSuccess();
    }

    /**
     * Callback that ensureMapReady runs once a GoogleMap is available, right away if it is cached.
     */
    interface OnLoadedMap {
        void onSuccess();
    }

    public static DeliveryAddressesFragment newInstance() {
        return new DeliveryAddressesFragment();
    }

    /**
     * Builds the hint under the search list. The "set location on map" part is styled bold and
     * coloured inside either message. With both flags true the "type the address" text wins
     * because it is assigned last.
     */
    private void updateSearchHint(boolean emptyEditText, boolean emptyResults) {
        String strHintType = Utils.getString(R.string.set_location_on_map);
        SpannableString strHint = null;
        if (emptyResults)
            strHint = new SpannableString(Utils.getString(R.string.no_search_results_found));
        if (emptyEditText)
            strHint = new SpannableString(Utils.getString(R.string.type_the_address));
        if (strHint != null) {
            SpannableStringUtil.fromSpannableString(strHint, activity).setChildren(strHintType)
                    .setTextColor(ContextCompat.getColor(activity, R.color.old_navy_solid_3))
                    .setTypeface(FontUtil.getTypeface(FontUtil.FontType.BOLD)).execute();
            noResultText.setText(strHint);
        }
        // The hint shows when either the field or the results are empty. When both are false,
        // strHint stays null and only the visibility changes.
        noResultText.setVisibility(emptyEditText || emptyResults ? View.VISIBLE : View.GONE);
    }

    /**
     * obtainAddress picks the flow. True shows the address in the field and animates the map there
     * while suppressing reverse geocoding. False hands the place, with its placeId, straight to
     * AddPlaceActivity.
     */
    private void onPlaceSelected(String address,
                                 double lat, double lng, String placeId, boolean obtainAddress) {
        try {
            this.address = address;
            latitude = lat;
            longitude = lng;
            if (obtainAddress) {
                setEditorText(address);
                // Set before the animation, so the settle event that follows marks the address
                // ready instead of replacing it with a geocoded one.
                ignoreReverse = true;
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 14), 300, null);
            } else {
                if (activity instanceof AddPlaceActivity) {
                    ((AddPlaceActivity) activity).initTransaction(buildResultBundle(placeId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEditorText(String address) {
        // The adapter's watcher is removed around setText so that filling in the address does not
        // start a new search, then it is attached again.
        locationEditText.removeTextChangedListener(searchAdapter.getTextWatcher(locationEditText.getId()));
        locationEditText.setText(address);
        locationEditText.setSelection(0);
        locationEditText.addTextChangedListener(searchAdapter.getTextWatcher(locationEditText.getId()));
        // Any call, even with an empty string, makes Next usable. The no-result hint is hidden
        // only for a non-empty address.
        proceedGetAddress = true;
        if (!Utils.isEmpty(address))
            noResultText.setVisibility(View.GONE);
    }

    /**
     * Loads the map lazily from the child fragment with R.id.googleMap; onMapReady caches it in
     * map so later calls run the action right away.
     */
    private void ensureMapReady(OnLoadedMap onLoaded) {
        if (map == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.googleMap);
            mapFragment.getMapAsync(googleMap -> onMapReady(onLoaded, googleMap));
        } else {
            onLoaded.onSuccess();
        }
    }

    /**
     * alpha 0 means transparent backgrounds with a 10 dp elevation on the search container; alpha
     * 1 means opaque with no elevation.
     */
    private void applyDragAlpha(float alpha) {
        Drawable background = rootView.findViewById(R.id.rltSearch).getBackground().mutate();
        // Example: alpha 0.5 gives (int) 127.5 = 127 for the background, and the elevation becomes
        // 10 × 0.5 = 5 dp.
        background.setAlpha((int) (255 * alpha));
        contentView.getBackground().mutate().setAlpha((int) (255 * alpha));
        searchContainer.setElevation(Utils.dpToPx(activity, (int) (10 * (1 - alpha))));
    }

    /**
     * Any exception, for example from a missing last location, is caught and the camera is left
     * unchanged.
     */
    private void recenterIfFar() {
        try {
            if (map != null) {
                double distance = MapUtils.distanceMeters(map.getCameraPosition().target, getCurrentLocation());
                // Moves only when the map centre is more than 10 metres from the device location,
                // which avoids an animation for a tiny offset.
                if (distance > 10) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLocation(), 14), 300, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys read by the activity's transaction: address, latitude, longitude and place id.
     */
    private Bundle buildResultBundle(String placeId) {
        Bundle bundle = new Bundle();
        bundle.putString("current_place", address);
        bundle.putDouble("current_latitude", latitude);
        bundle.putDouble("current_longitude", longitude);
        bundle.putString(PLACE_ID_KEY, placeId);
        return bundle;
    }

    /**
     * Enables the blue-dot layer only when the map exists and fine location permission is held;
     * otherwise it does nothing.
     */
    private void enableMyLocation(GoogleMap googleMap) {
        if (googleMap != null && PermissionCommon.hasPermission("android.permission.ACCESS_FINE_LOCATION", activity)) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Looks up the address for a point through GoogleRestApis with the user token. On success it
     * updates the coordinates, address, field and Next button.
     */
    private void reverseGeocode(LatLng latLng) {
        try {
            // The short circuit marks the address as ready without touching the coordinates, which
            // keeps the values set by onPlaceSelected.
            if (ignoreReverse) {
                proceedGetAddress = true;
                return;
            }

            // The wheel is shown only while the fragment is visible and not being removed; the
            // callbacks still hide it afterwards.
            if (isVisible() && !isRemoving()) {
                progressWheel.setVisibility(View.VISIBLE);
            }
            Map<String, String> params = new HashMap<String, String>(6);
            params.put("latlng", "" + latLng.latitude + "," + latLng.longitude);
            params.put("language", Locale.getDefault().getCountry());
            params.put("sensor", "false");

            GoogleRestApis.INSTANCE.fetchGeoCode(userManager.getToken(), latLng, new Callback<GeoCodeResponse>() {
                @Override
                public void success(GeoCodeResponse geoCodeResponse, Response response) {
                    try {
                        GoogleGeocodeResponse googleGeocodeResponse = geoCodeResponse.getGoogleGeocodeResponse();
                        // Only the first result's formatted_address is used. An empty or missing
                        // result list leaves the previous address and coordinates in place and
                        // shows an error.
                        if (googleGeocodeResponse != null && googleGeocodeResponse.results != null && googleGeocodeResponse.results.size() > 0) {
                            latitude = latLng.latitude;
                            longitude = latLng.longitude;
                            address = googleGeocodeResponse.results.get(0).formatted_address;
                            setEditorText(address);
                            // Next is enabled only here, after an address is found, undoing the
                            // disable done in the map's onChange.
                            nextButton.setEnabled(true);
                        } else {
                            Utils.showMessage(activity, activity.getString(R.string.unable_to_fetch_address));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showMessage(activity, activity.getString(R.string.unable_to_fetch_address));
                    }
                    progressWheel.setVisibility(View.GONE);
                }

                @Override
                public void failure(RetrofitError error) {
                    Utils.showMessage(activity, activity.getString(R.string.unable_to_fetch_address));
                    progressWheel.setVisibility(View.GONE);
                    // On network failure the field is emptied through setEditorText, which also
                    // keeps the watcher from starting a search.
                    setEditorText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the provider has no last fix; the callers check for this or catch the
     * failure.
     */
    private LatLng getCurrentLocation() {
        BeLocation lastLocation = locationProvider.getLastLocation();
        if (lastLocation != null) {
            return new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }
        return null;
    }

    /**
     * Thin wrapper that catches any failure from reading the result's fields or from
     * onPlaceSelected.
     */
    private void onSearchResultSelected(SearchResult result, boolean obtainAddress) {
        try {
            onPlaceSelected(result.getAddress(), result.getLatitude(), result.getLongitude(), result.getPlaceId(), obtainAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used once the startup delay ends, so settle events geocode as soon as the map is ready.
     */
    private void activatePicker() {
        setPickerActive(true);
    }

    /**
     * Closes the drag layout only when it is both visible and open, and returns true only in that
     * case so a caller can tell whether anything happened.
     */
    public boolean collapseIfExpanded() {
        if (dragLayout.getVisibility() == View.VISIBLE && dragLayout.isOpened()) {
            dragLayout.close();
            return true;
        }
        return false;
    }

    /**
     * The selected place comes only from AddPlaceActivity; any other host gives null, and
     * setPickerActive then falls back to the device location.
     */
    public SearchResult getSelectedPlace() {
        if (activity instanceof AddPlaceActivity)
            return ((AddPlaceActivity) activity).getSearchResult();
        return null;
    }
}
