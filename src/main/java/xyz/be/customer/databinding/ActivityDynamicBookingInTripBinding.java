/*
 * Binds the activity_dynamic_booking_in_trip layout to typed fields: card buttons for back and
 * location, the map area, a Compose trip-detail host, service images, an InTripSnackBar and a
 * loading view. inflate builds the tree without attaching it, optionally adds it to a parent, then
 * delegates to bind, which alone does the id lookups. Thirteen ids are resolved in a fixed order,
 * and the first absent one aborts the whole binding with an exception, so a returned instance
 * never holds a null view. All references are final and fixed at construction.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.transport.presentation.in_trip.widgets.InTripSnackBar;

/**
 * Holds references only and sets no listeners or state on the views, so all behaviour stays with
 * the caller.
 */
public final class ActivityDynamicBookingInTripBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView backButton;

  @NonNull
  public final CardView backMapButton;

  @NonNull
  public final CardView currentLocationButton;

  /**
   * The map section found under clMap; mapContainer is a separate FrameLayout resolved under its
   * own id.
   */
  @NonNull
  public final ConstraintLayout mapLayout;

  @NonNull
  public final ComposeView tripDetailView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView backgroundServiceImage;

  @NonNull
  public final ImageView contentServiceImage;

  @NonNull
  public final ImageView currentLocationImage;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final InTripSnackBar snackBar;

  @NonNull
  public final FrameLayout tripDetailContainer;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * Argument order must match the call in bind. Several parameters share a type, so a swap would
   * still compile but bind the wrong views.
   */
  private ActivityDynamicBookingInTripBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView backButton, @NonNull CardView backMapButton,
      @NonNull CardView currentLocationButton, @NonNull ConstraintLayout mapLayout,
      @NonNull ComposeView tripDetailView, @NonNull FrameLayout imageContainer,
      @NonNull ImageView backgroundServiceImage, @NonNull ImageView contentServiceImage,
      @NonNull ImageView currentLocationImage, @NonNull FrameLayout mapContainer,
      @NonNull InTripSnackBar snackBar, @NonNull FrameLayout tripDetailContainer,
      @NonNull FrameLayout loadingView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backMapButton = backMapButton;
    this.currentLocationButton = currentLocationButton;
    this.mapLayout = mapLayout;
    this.tripDetailView = tripDetailView;
    this.imageContainer = imageContainer;
    this.backgroundServiceImage = backgroundServiceImage;
    this.contentServiceImage = contentServiceImage;
    this.currentLocationImage = currentLocationImage;
    this.mapContainer = mapContainer;
    this.snackBar = snackBar;
    this.tripDetailContainer = tripDetailContainer;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ActivityDynamicBookingInTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicBookingInTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the generated layout parameters here. Attaching happens
    // afterwards, so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_dynamic_booking_in_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicBookingInTripBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each lookup searches the views under rootView, and the local variable's type fixes the
      // expected class. An id present with an unrelated view type fails with ClassCastException
      // rather than the missing-view message.
      id = R.id.btnBack;
      CardView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnBackMap;
      CardView backMapButton = ViewBindings.findChildViewById(rootView, id);
      if (backMapButton == null) {
        break missingId;
      }

      id = R.id.btnCurrentLocation;
      CardView currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.clMap;
      ConstraintLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.cvTripDetail;
      ComposeView tripDetailView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailView == null) {
        break missingId;
      }

      id = R.id.flImage;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivBackgroundService;
      ImageView backgroundServiceImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundServiceImage == null) {
        break missingId;
      }

      id = R.id.ivContentService;
      ImageView contentServiceImage = ViewBindings.findChildViewById(rootView, id);
      if (contentServiceImage == null) {
        break missingId;
      }

      id = R.id.ivCurrentLocation;
      ImageView currentLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationImage == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The same snackBar id is resolved by the in-trip binding; because the search is confined to
      // this rootView, the match always comes from this layout.
      id = R.id.snackBar;
      InTripSnackBar snackBar = ViewBindings.findChildViewById(rootView, id);
      if (snackBar == null) {
        break missingId;
      }

      id = R.id.tripDetailContainer;
      FrameLayout tripDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailContainer == null) {
        break missingId;
      }

      // vLoading is also resolved by the fare binding. Ids are shared app-wide, so only scoping
      // the search to rootView keeps the match to this layout's loading view.
      id = R.id.vLoading;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only once all thirteen lookups have succeeded; the root cast throws
      // ClassCastException if the layout's top view is not a CoordinatorLayout.
      return new ActivityDynamicBookingInTripBinding((CoordinatorLayout) rootView, backButton,
          backMapButton, currentLocationButton, mapLayout, tripDetailView, imageContainer,
          backgroundServiceImage, contentServiceImage, currentLocationImage, mapContainer, snackBar,
          tripDetailContainer, loadingView);
    }
    // Example: if btnBackMap is missing, btnBack has already been found and the block breaks with
    // id still set to btnBackMap, so the message ends in id/btnBackMap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
