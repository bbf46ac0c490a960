/*
 * Binds the dialog_response_error layout: a RelativeLayout root, a ConstraintLayout named
 * layoutMain, and title, message and OK text views. The one-argument inflate forwards to the
 * three-argument one, which forwards to bind. bind is also usable on a root inflated elsewhere.
 * After a successful bind, all four child fields are non-null.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogResponseErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnOkResponse;

  /**
   * Bound as a ConstraintLayout, so the layout must use that class or a subclass at this ID. bind
   * looks it up like any leaf view.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final AppCompatTextView tvMessageResponse;

  @NonNull
  public final AppCompatTextView tvTitleResponse;

  private DialogResponseErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnOkResponse, @NonNull ConstraintLayout layoutMain,
      @NonNull AppCompatTextView tvMessageResponse, @NonNull AppCompatTextView tvTitleResponse) {
    this.rootView = rootView;
    this.btnOkResponse = btnOkResponse;
    this.layoutMain = layoutMain;
    this.tvMessageResponse = tvMessageResponse;
    this.tvTitleResponse = tvTitleResponse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResponseErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to generate layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResponseErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_response_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResponseErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null among the four lookups ends the search, so a layout missing both layoutMain
      // and tvTitleResponse reports only layoutMain.
      id = R.id.btnOkResponse;
      AppCompatTextView btnOkResponse = ViewBindings.findChildViewById(rootView, id);
      if (btnOkResponse == null) {
        break missingId;
      }

      id = R.id.layoutMain;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.tvMessageResponse;
      AppCompatTextView tvMessageResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageResponse == null) {
        break missingId;
      }

      id = R.id.tvTitleResponse;
      AppCompatTextView tvTitleResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleResponse == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so bind must get this layout's root, not layoutMain or
      // another child.
      return new DialogResponseErrorBinding((RelativeLayout) rootView, btnOkResponse, layoutMain,
          tvMessageResponse, tvTitleResponse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
