/*
 * Binds the error_coupon_dialog tree, giving typed fields for the back and booking buttons, the
 * inner LinearLayout, the title and message text, and the root itself under the name rl. inflate
 * creates the RelativeLayout tree and delegates to bind. bind resolves the children by id in a
 * fixed order and throws, naming the first absent one.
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

import xyz.be.coreui.component.button.BeButton;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class ErrorCouponDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BeButton btnBack;

  @NonNull
  public final BeButton btnBooking;

  @NonNull
  public final LinearLayout linearLayoutInner;

  /**
   * The same object as rootView, since bind takes it from the root by casting, not by id.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final BeTextView tvMessage;

  @NonNull
  public final BeTextView tvTitle;

  private ErrorCouponDialogBinding(@NonNull RelativeLayout rootView, @NonNull BeButton btnBack,
      @NonNull BeButton btnBooking, @NonNull LinearLayout linearLayoutInner,
      @NonNull RelativeLayout rl, @NonNull BeTextView tvMessage, @NonNull BeTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBooking = btnBooking;
    this.linearLayoutInner = linearLayoutInner;
    this.rl = rl;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorCouponDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the inflated root has no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorCouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.error_coupon_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorCouponDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Storing id before each search means a break reports the precise missing child. If btnBooking
    // and tvTitle are both missing, only btnBooking is named.
    missingId: {
      id = R.id.btnBack;
      BeButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBooking;
      BeButton btnBooking = ViewBindings.findChildViewById(rootView, id);
      if (btnBooking == null) {
        break missingId;
      }

      id = R.id.linearLayoutInner;
      LinearLayout linearLayoutInner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInner == null) {
        break missingId;
      }

      // Not a lookup, so it can never trigger the break. A root that is not a RelativeLayout
      // throws a ClassCastException here instead.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tvMessage;
      BeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      BeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ErrorCouponDialogBinding((RelativeLayout) rootView, btnBack, btnBooking,
          linearLayoutInner, rl, tvMessage, tvTitle);
    }
    // Converts the id left by the break into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
