/*
 * Holds typed references to the views of the error_subscription_dialog layout, so callers reach
 * its two buttons, two text views and inner LinearLayout without repeated id lookups. Instances
 * come only from bind, which both inflate overloads call on the freshly inflated root. bind checks
 * every child and either returns a binding with all fields non-null or throws. getRoot and
 * rootLayout both hand back the same RelativeLayout.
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

public final class ErrorSubscriptionDialogBinding implements ViewBinding {
  /**
   * Private root exposed through getRoot; bind casts the same view into rootLayout, so the two are
   * one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BeButton btnBack;

  @NonNull
  public final BeButton btnBooking;

  @NonNull
  public final LinearLayout linearLayoutInner;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final BeTextView tvMessage;

  @NonNull
  public final BeTextView tvTitle;

  private ErrorSubscriptionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull BeButton btnBack, @NonNull BeButton btnBooking,
      @NonNull LinearLayout linearLayoutInner, @NonNull RelativeLayout rootLayout,
      @NonNull BeTextView tvMessage, @NonNull BeTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBooking = btnBooking;
    this.linearLayoutInner = linearLayoutInner;
    this.rootLayout = rootLayout;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams built from its layout_ attributes, so a caller
    // that later adds it to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorSubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams. Attaching is
    // always false, so the returned view is the new root rather than the parent, and adding
    // happens below only on request. attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.error_subscription_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorSubscriptionDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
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

      // findChildViewById searches only the root's descendants, never the root itself, so the root
      // is taken by a cast instead. A root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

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

      return new ErrorSubscriptionDialogBinding((RelativeLayout) rootView, btnBack, btnBooking,
          linearLayoutInner, rootLayout, tvMessage, tvTitle);
    }
    // id still holds the lookup that came back null, for example R.id.btnBooking when only that
    // button is absent. getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
