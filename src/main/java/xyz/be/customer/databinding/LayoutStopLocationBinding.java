/*
 * Binds one stop-point row of the location search, with a LinearLayout root that holds an address
 * field, icons, a clear button, a progress wheel and their containers. Unlike the
 * merge-into-parent bindings, inflate creates the row's own root and adds it to the parent only on
 * request. bind resolves nine required descendants by id and casts the root to LinearLayout. It
 * fails with a NullPointerException naming the first missing id. Each inflate call creates a
 * separate row and binding, so the same layout can be used more than once under one parent.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.core.ui.custom.ProgressWheel;
import xyz.be.customer.v3.widgets.beImageView;

public final class LayoutStopLocationBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class after all child lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BeEditText edtStopPoint;

  @NonNull
  public final beImageView icDestinationStopPoint;

  @NonNull
  public final beImageView icStopPoint;

  @NonNull
  public final beImageView ivClearAddressStopPoint;

  @NonNull
  public final LinearLayout llProgressCrossStopPoint;

  @NonNull
  public final LinearLayout lltStopPoint;

  /**
   * Bound from R.id.progressBarSearchStopPoint and typed as ProgressWheel, a class of this app and
   * not a platform progress view.
   */
  @NonNull
  public final ProgressWheel progressBarSearchStopPoint;

  @NonNull
  public final RelativeLayout rltStopPoint;

  @NonNull
  public final BeTextView tvStopPoint;

  private LayoutStopLocationBinding(@NonNull LinearLayout rootView,
      @NonNull BeEditText edtStopPoint, @NonNull beImageView icDestinationStopPoint,
      @NonNull beImageView icStopPoint, @NonNull beImageView ivClearAddressStopPoint,
      @NonNull LinearLayout llProgressCrossStopPoint, @NonNull LinearLayout lltStopPoint,
      @NonNull ProgressWheel progressBarSearchStopPoint, @NonNull RelativeLayout rltStopPoint,
      @NonNull BeTextView tvStopPoint) {
    this.rootView = rootView;
    this.edtStopPoint = edtStopPoint;
    this.icDestinationStopPoint = icDestinationStopPoint;
    this.icStopPoint = icStopPoint;
    this.ivClearAddressStopPoint = ivClearAddressStopPoint;
    this.llProgressCrossStopPoint = llProgressCrossStopPoint;
    this.lltStopPoint = lltStopPoint;
    this.progressBarSearchStopPoint = progressBarSearchStopPoint;
    this.rltStopPoint = rltStopPoint;
    this.tvStopPoint = tvStopPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding for a new row. The caller decides with attachToParent whether the row is
   * added now or later.
   */
  @NonNull
  public static LayoutStopLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the row
    // from parent without adding the row to it yet.
    View root = inflater.inflate(R.layout.layout_stop_location, parent, false);
    // When attachToParent is true the row goes last among parent's children. When it is false the
    // caller must add getRoot itself.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated row and not the parent, so the lookups search only this row's tree.
    return bind(root);
  }

  /**
   * Searches nine ids in declaration order, and a break leaves id on the first one missing. For
   * example, if edtStopPoint, icDestinationStopPoint and icStopPoint resolve but
   * ivClearAddressStopPoint does not, the message names R.id.ivClearAddressStopPoint and the last
   * five lookups are skipped.
   */
  @NonNull
  public static LayoutStopLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edtStopPoint;
      BeEditText edtStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (edtStopPoint == null) {
        break missingId;
      }

      id = R.id.icDestinationStopPoint;
      // The three icon fields are read as beImageView. A view with a matching id but another class
      // throws ClassCastException instead of the missing-view error.
      beImageView icDestinationStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (icDestinationStopPoint == null) {
        break missingId;
      }

      id = R.id.icStopPoint;
      beImageView icStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (icStopPoint == null) {
        break missingId;
      }

      id = R.id.ivClearAddressStopPoint;
      beImageView ivClearAddressStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAddressStopPoint == null) {
        break missingId;
      }

      id = R.id.llProgressCrossStopPoint;
      LinearLayout llProgressCrossStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (llProgressCrossStopPoint == null) {
        break missingId;
      }

      id = R.id.lltStopPoint;
      LinearLayout lltStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (lltStopPoint == null) {
        break missingId;
      }

      id = R.id.progressBarSearchStopPoint;
      ProgressWheel progressBarSearchStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearchStopPoint == null) {
        break missingId;
      }

      id = R.id.rltStopPoint;
      RelativeLayout rltStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (rltStopPoint == null) {
        break missingId;
      }

      id = R.id.tvStopPoint;
      BeTextView tvStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvStopPoint == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every child was found, so a root of another class fails
      // here with ClassCastException.
      return new LayoutStopLocationBinding((LinearLayout) rootView, edtStopPoint,
          icDestinationStopPoint, icStopPoint, ivClearAddressStopPoint, llProgressCrossStopPoint,
          lltStopPoint, progressBarSearchStopPoint, rltStopPoint, tvStopPoint);
    }
    // Only a break reaches this point. getResourceName gives the package:type/entry name of the
    // missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
