/*
 * Binds the confirm pick-up screen: a ConstraintLayout root and eighteen required views, among
 * them buttons, a map container and overlay, a marker pin, address and note rows, a
 * ShimmerFrameLayout and the rcvPoi list. inflate always funnels into bind, which looks the views
 * up one at a time in a fixed order. It either builds the binding with all of them or throws for
 * the first one that is missing. Several fields use app-specific view types, so the layout must
 * declare exactly those classes for the ids.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import xyz.be.customer.R;
import xyz.be.transport.presentation.confirm_pick_up.widgets.ConfirmButton;
import xyz.be.transport.presentation.confirm_pick_up.widgets.MapOverlayView;
import xyz.be.transport.presentation.widgets.BeMarkerPin;

public final class ActivityConfirmPickUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnBack;

  @NonNull
  public final ConfirmButton btnConfirm;

  @NonNull
  public final CardView btnLocation;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerAddress;

  @NonNull
  public final ShimmerFrameLayout fltShimmer;

  @NonNull
  public final ImageView ivAddress;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivNote;

  @NonNull
  public final LinearLayout lltAddressInfo;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final BeMarkerPin markerPin;

  @NonNull
  public final LinearLayout noteContainer;

  @NonNull
  public final RecyclerView rcvPoi;

  @NonNull
  public final TextView tvAddressDescription;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final MapOverlayView vMapOverlay;

  @NonNull
  public final View vPoiSelected;

  @NonNull
  public final View vMultiPoi;

  private ActivityConfirmPickUpBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView btnBack, @NonNull ConfirmButton btnConfirm, @NonNull CardView btnLocation,
      @NonNull View dividerAddress, @NonNull ShimmerFrameLayout fltShimmer,
      @NonNull ImageView ivAddress, @NonNull ImageView ivEdit, @NonNull ImageView ivNote,
      @NonNull LinearLayout lltAddressInfo, @NonNull FrameLayout mapContainer,
      @NonNull BeMarkerPin markerPin, @NonNull LinearLayout noteContainer,
      @NonNull RecyclerView rcvPoi, @NonNull TextView tvAddressDescription,
      @NonNull TextView tvAddressTitle, @NonNull TextView tvNote,
      @NonNull MapOverlayView vMapOverlay, @NonNull View vPoiSelected, @NonNull View vMultiPoi) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnLocation = btnLocation;
    this.dividerAddress = dividerAddress;
    this.fltShimmer = fltShimmer;
    this.ivAddress = ivAddress;
    this.ivEdit = ivEdit;
    this.ivNote = ivNote;
    this.lltAddressInfo = lltAddressInfo;
    this.mapContainer = mapContainer;
    this.markerPin = markerPin;
    this.noteContainer = noteContainer;
    this.rcvPoi = rcvPoi;
    this.tvAddressDescription = tvAddressDescription;
    this.tvAddressTitle = tvAddressTitle;
    this.tvNote = tvNote;
    this.vMapOverlay = vMapOverlay;
    this.vPoiSelected = vPoiSelected;
    this.vMultiPoi = vMultiPoi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmPickUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmPickUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only sets layout params here because attachToRoot is false. Attaching
    // happens in the next step, and attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_confirm_pick_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmPickUpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each step stores the id before searching, so breaking out of the labelled block leaves id
    // pointing at the view that was not found.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches rootView's descendants rather than rootView, and its result is
      // cast to the declared type. A view with this id but another class throws ClassCastException
      // instead of the missing-view error.
      CardView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      // btnConfirm, markerPin and vMapOverlay must be declared as ConfirmButton, BeMarkerPin and
      // MapOverlayView for their casts to succeed.
      ConfirmButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      CardView btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.dividerAddress;
      View dividerAddress = ViewBindings.findChildViewById(rootView, id);
      if (dividerAddress == null) {
        break missingId;
      }

      id = R.id.fltShimmer;
      ShimmerFrameLayout fltShimmer = ViewBindings.findChildViewById(rootView, id);
      if (fltShimmer == null) {
        break missingId;
      }

      id = R.id.ivAddress;
      ImageView ivAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivAddress == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ivNote;
      ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.lltAddressInfo;
      LinearLayout lltAddressInfo = ViewBindings.findChildViewById(rootView, id);
      if (lltAddressInfo == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.markerPin;
      BeMarkerPin markerPin = ViewBindings.findChildViewById(rootView, id);
      if (markerPin == null) {
        break missingId;
      }

      id = R.id.noteContainer;
      LinearLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.rcvPoi;
      RecyclerView rcvPoi = ViewBindings.findChildViewById(rootView, id);
      if (rcvPoi == null) {
        break missingId;
      }

      id = R.id.tvAddressDescription;
      TextView tvAddressDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDescription == null) {
        break missingId;
      }

      id = R.id.tvAddressTitle;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.vMapOverlay;
      MapOverlayView vMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vMapOverlay == null) {
        break missingId;
      }

      id = R.id.vPoiSelected;
      // This is the last lookup; getting past it means all eighteen views were found.
      View vPoiSelected = ViewBindings.findChildViewById(rootView, id);
      if (vPoiSelected == null) {
        break missingId;
      }

      id = R.id.vMultiPoi;
      View vMultiPoi = ViewBindings.findChildViewById(rootView, id);
      if (vMultiPoi == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Adding a view means adding a lookup, a
      // field, a constructor parameter and an argument here, all in matching positions. The root
      // cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityConfirmPickUpBinding((ConstraintLayout) rootView, btnBack, btnConfirm,
          btnLocation, dividerAddress, fltShimmer, ivAddress, ivEdit, ivNote, lltAddressInfo,
          mapContainer, markerPin, noteContainer, rcvPoi, tvAddressDescription, tvAddressTitle,
          tvNote, vMapOverlay, vPoiSelected, vMultiPoi);
    }
    // Example: if ivEdit and tvNote are both absent, the break at ivEdit exits first.
    // getResourceName then turns R.id.ivEdit into its full resource name, and only that view is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
