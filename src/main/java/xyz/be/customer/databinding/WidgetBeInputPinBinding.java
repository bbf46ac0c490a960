/*
 * Binds the PIN-input widget, whose root is a RelativeLayout, to its edit field, error icon, text
 * row and error text. inflate builds the layout and delegates to bind, which resolves each child
 * by id and throws at the first one missing.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class WidgetBeInputPinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtPin;

  @NonNull
  public final beImageView ivError;

  @NonNull
  public final LinearLayout lnlTextPin;

  @NonNull
  public final BeTextView tvError;

  /**
   * Private, and within this class only bind calls it, after each argument has passed a null
   * check.
   */
  private WidgetBeInputPinBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtPin,
      @NonNull beImageView ivError, @NonNull LinearLayout lnlTextPin,
      @NonNull BeTextView tvError) {
    this.rootView = rootView;
    this.edtPin = edtPin;
    this.ivError = ivError;
    this.lnlTextPin = lnlTextPin;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBeInputPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_be_input_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBeInputPinBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Worked case: if edtPin and ivError are found but lnlTextPin is not, id equals
    // R.id.lnlTextPin when break runs. The exception therefore names lnlTextPin, and tvError is
    // never checked, even if it is missing too.
    missingId: {
      id = R.id.edtPin;
      EditText edtPin = ViewBindings.findChildViewById(rootView, id);
      if (edtPin == null) {
        break missingId;
      }

      id = R.id.ivError;
      beImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.lnlTextPin;
      LinearLayout lnlTextPin = ViewBindings.findChildViewById(rootView, id);
      if (lnlTextPin == null) {
        break missingId;
      }

      id = R.id.tvError;
      BeTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      return new WidgetBeInputPinBinding((RelativeLayout) rootView, edtPin, ivError, lnlTextPin,
          tvError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, the same type as a plain null dereference.
    // Only its message tells which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
