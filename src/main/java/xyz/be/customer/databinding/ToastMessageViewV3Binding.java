/*
 * Binds an already inflated toast view, whose root is a ConstraintLayout, to its check icon, close
 * icon and message text. There is no inflate method, so the caller creates the view and passes it
 * to bind. contentLayout is not looked up but is the root itself, so it and getRoot() return the
 * same object.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ToastMessageViewV3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icCheck;

  @NonNull
  public final AppCompatImageView icClose;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView message;

  private ToastMessageViewV3Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icCheck, @NonNull AppCompatImageView icClose,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView message) {
    this.rootView = rootView;
    this.icCheck = icCheck;
    this.icClose = icClose;
    this.contentLayout = contentLayout;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastMessageViewV3Binding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.ic_check;
      AppCompatImageView icCheck = ViewBindings.findChildViewById(rootView, id);
      if (icCheck == null) {
        break missingId;
      }

      id = R.id.ic_close;
      AppCompatImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root, so the root is taken by casting rootView. A
      // root that is not a ConstraintLayout throws ClassCastException here, before the message
      // lookup runs.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // Because the root is taken between the lookups, a missing tv_message is reported only after
      // both icons have been found.
      id = R.id.tv_message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ToastMessageViewV3Binding((ConstraintLayout) rootView, icCheck, icClose,
          contentLayout, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
