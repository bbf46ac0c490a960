/*
 * Binds the R.layout.activity_select_on_map view tree to typed, non-null fields. inflate builds
 * the tree and delegates to bind. bind resolves each required descendant by id, in a fixed order,
 * and either constructs the binding or throws, naming the first id it did not find. Fields are
 * final and set once by the private constructor, so an instance always matches one inflated tree.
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
import xyz.be.transport.presentation.select_on_map.widgets.ConfirmButton;
import xyz.be.transport.presentation.select_on_map.widgets.MapOverlayView;
import xyz.be.transport.presentation.widgets.BeMarkerPin;

/**
 * ConfirmButton, MapOverlayView and BeMarkerPin here come from the xyz.be.transport packages.
 * ActivitySelectOnMapPadBinding uses the same field names with other classes, so its widgets
 * cannot be assigned to these types.
 */
public final class ActivitySelectOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnBack;

  @NonNull
  public final ConfirmButton btnConfirm;

  @NonNull
  public final CardView btnLocation;

  @NonNull
  public final View dividerAddress;

  @NonNull
  public final ShimmerFrameLayout fltShimmer;

  @NonNull
  public final ImageView ivAddress;

  @NonNull
  public final LinearLayout lltAddressInfo;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final BeMarkerPin markerPin;

  @NonNull
  public final RecyclerView rcvPoi;

  @NonNull
  public final TextView tvAddressDescription;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final MapOverlayView vMapOverlay;

  @NonNull
  public final View vPoiSelected;

  /**
   * CardView, View and TextView parameters each come in pairs, so swapping two of a pair compiles
   * silently; keep fields, parameters and the call in bind in one order.
   */
  private ActivitySelectOnMapBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnBack,
      @NonNull ConfirmButton btnConfirm, @NonNull CardView btnLocation,
      @NonNull View dividerAddress, @NonNull ShimmerFrameLayout fltShimmer,
      @NonNull ImageView ivAddress, @NonNull LinearLayout lltAddressInfo,
      @NonNull FrameLayout mapContainer, @NonNull BeMarkerPin markerPin,
      @NonNull RecyclerView rcvPoi, @NonNull TextView tvAddressDescription,
      @NonNull TextView tvAddressTitle, @NonNull MapOverlayView vMapOverlay,
      @NonNull View vPoiSelected) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnLocation = btnLocation;
    this.dividerAddress = dividerAddress;
    this.fltShimmer = fltShimmer;
    this.ivAddress = ivAddress;
    this.lltAddressInfo = lltAddressInfo;
    this.mapContainer = mapContainer;
    this.markerPin = markerPin;
    this.rcvPoi = rcvPoi;
    this.tvAddressDescription = tvAddressDescription;
    this.tvAddressTitle = tvAddressTitle;
    this.vMapOverlay = vMapOverlay;
    this.vPoiSelected = vPoiSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so root layout_ attributes are not converted into LayoutParams until the
    // caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies LayoutParams, then attaches manually so the
    // returned root is the layout's root. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_select_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectOnMapBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, and a null result breaks straight to the error path. If
    // both btnBack and rcvPoi were absent, the message would name only btnBack, the first in this
    // order.
    missingId: {
      id = R.id.btnBack;
      CardView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      // The generic result is cast to ConfirmButton on assignment; any other class under
      // btnConfirm throws ClassCastException rather than taking the missing path.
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
      // Typed as plain View, so any view class under this id satisfies the lookup; vPoiSelected
      // below works the same way.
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

      id = R.id.vMapOverlay;
      MapOverlayView vMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (vMapOverlay == null) {
        break missingId;
      }

      id = R.id.vPoiSelected;
      View vPoiSelected = ViewBindings.findChildViewById(rootView, id);
      if (vPoiSelected == null) {
        break missingId;
      }

      // The cast of the root to ConstraintLayout runs only once all fourteen children were found.
      return new ActivitySelectOnMapBinding((ConstraintLayout) rootView, btnBack, btnConfirm,
          btnLocation, dividerAddress, fltShimmer, ivAddress, lltAddressInfo, mapContainer,
          markerPin, rcvPoi, tvAddressDescription, tvAddressTitle, vMapOverlay, vPoiSelected);
    }
    // Converts the id left by the failed lookup into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
