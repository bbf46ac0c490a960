/*
 * Holds typed references to the insurance_booking_view layout: a FrameLayout root holding three
 * LinearLayoutCompat sections named disable, selected and un_selected, plus a buy-now text and a
 * warning text. inflate builds the tree and passes its root to bind. bind exposes the root as
 * container and resolves the five children by ID in order. It returns the binding only if all five
 * are present and otherwise throws naming the first absent one.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class InsuranceBookingViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the layout root to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayoutCompat disabledLayout;

  @NonNull
  public final LinearLayoutCompat selectedLayout;

  @NonNull
  public final LinearLayoutCompat unselectedLayout;

  @NonNull
  public final BeTextView buyNowText;

  @NonNull
  public final BeTextView warningText;

  private InsuranceBookingViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayoutCompat disabledLayout, @NonNull LinearLayoutCompat selectedLayout,
      @NonNull LinearLayoutCompat unselectedLayout, @NonNull BeTextView buyNowText,
      @NonNull BeTextView warningText) {
    this.rootView = rootView;
    this.container = container;
    this.disabledLayout = disabledLayout;
    this.selectedLayout = selectedLayout;
    this.unselectedLayout = unselectedLayout;
    this.buyNowText = buyNowText;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceBookingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent, yet still
    // returns the layout root that bind needs. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.insurance_booking_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceBookingViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Runs before any lookup, so a root of the wrong type throws ClassCastException before id is
      // assigned. This is allowed because no break happens until id has been set by the first
      // lookup below.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.llInsurance_disable;
      LinearLayoutCompat disabledLayout = ViewBindings.findChildViewById(rootView, id);
      if (disabledLayout == null) {
        break missingId;
      }

      id = R.id.llInsurance_selected;
      LinearLayoutCompat selectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedLayout == null) {
        break missingId;
      }

      id = R.id.llInsurance_un_selected;
      LinearLayoutCompat unselectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (unselectedLayout == null) {
        break missingId;
      }

      // Typed as BeTextView, so the view at this ID must be a BeTextView or the assignment throws
      // ClassCastException.
      id = R.id.llInsurance_un_selected_buy_now;
      BeTextView buyNowText = ViewBindings.findChildViewById(rootView, id);
      if (buyNowText == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      BeTextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      return new InsuranceBookingViewBinding((FrameLayout) rootView, container, disabledLayout,
          selectedLayout, unselectedLayout, buyNowText, warningText);
    }
    // For example, if tv_warning is the only absent view, all four earlier lookups pass, id equals
    // R.id.tv_warning, and the message names package:id/tv_warning.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
