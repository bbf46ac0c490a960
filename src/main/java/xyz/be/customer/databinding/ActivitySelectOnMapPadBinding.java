/*
 * Binds the R.layout.activity_select_on_map_pad view tree to typed, non-null fields. It uses the
 * same ids and field names as ActivitySelectOnMapBinding, but binds ConfirmButtonV2 and the
 * BeMarkerPin and MapOverlayView classes from xyz.be.delivery.ui.selectonmap.widget. inflate
 * builds the tree and hands it to bind, which resolves each required id in order and throws on the
 * first absent one. The private constructor sets every final field once.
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
import xyz.be.delivery.ui.selectonmap.widget.BeMarkerPin;
import xyz.be.delivery.ui.selectonmap.widget.ConfirmButtonV2;
import xyz.be.delivery.ui.selectonmap.widget.MapOverlayView;

public final class ActivitySelectOnMapPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnBack;

  /**
   * Only the declared class separates this from ActivitySelectOnMapBinding's ConfirmButton, since
   * both layouts use the id btnConfirm.
   */
  @NonNull
  public final ConfirmButtonV2 btnConfirm;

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

  /**
   * Resolved through the import to the xyz.be.delivery widget package, which is a different class
   * from the BeMarkerPin that ActivitySelectOnMapBinding binds under the same id.
   */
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
   * Paired parameter types (CardView, View, TextView) mean a swap compiles unnoticed, so keep this
   * order aligned with the fields and with bind.
   */
  private ActivitySelectOnMapPadBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnBack,
      @NonNull ConfirmButtonV2 btnConfirm, @NonNull CardView btnLocation,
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
  public static ActivitySelectOnMapPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved into LayoutParams until it
    // is attached elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectOnMapPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attaching separately lets the inflater build LayoutParams while still
    // returning the layout root. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_on_map_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectOnMapPadBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips construction and reaches the throw below. Because id is set
    // before each lookup, the reported name is the first missing view in this order.
    missingId: {
      id = R.id.btnBack;
      CardView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      // The assignment casts the generic result, so a view under btnConfirm that is not a
      // ConfirmButtonV2 throws ClassCastException instead of being reported as missing.
      ConfirmButtonV2 btnConfirm = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast to ConstraintLayout only after every lookup has returned a view.
      return new ActivitySelectOnMapPadBinding((ConstraintLayout) rootView, btnBack, btnConfirm,
          btnLocation, dividerAddress, fltShimmer, ivAddress, lltAddressInfo, mapContainer,
          markerPin, rcvPoi, tvAddressDescription, tvAddressTitle, vMapOverlay, vPoiSelected);
    }
    // Resolves the failing id to its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
