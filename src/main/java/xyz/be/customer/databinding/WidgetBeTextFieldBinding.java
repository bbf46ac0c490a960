/*
 * Binds the text-field widget, whose root is a LinearLayout, to twelve typed fields: the input,
 * its label, prefix, helper, error and remaining-length texts, and the clear, warning, left and
 * right icons with their containers. inflate always builds the layout detached and attaches it by
 * hand when asked, then passes the root to bind. bind walks the required ids in a fixed order and
 * either returns a complete binding or throws naming the first id it could not resolve.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beEditText;
import xyz.be.customer.v3.widgets.beTextView;

public final class WidgetBeTextFieldBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot with the LinearLayout type established by the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final beEditText edtInput;

  @NonNull
  public final FrameLayout flIconRight;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgRightIcon;

  @NonNull
  public final ImageView imgWarning;

  @NonNull
  public final RelativeLayout rllInput;

  @NonNull
  public final beTextView tvError;

  @NonNull
  public final beTextView tvHelper;

  @NonNull
  public final beTextView tvLabel;

  @NonNull
  public final beTextView tvPrefix;

  @NonNull
  public final beTextView tvRemindLength;

  /**
   * Argument order must match the call in bind. Many neighbours share a type, such as the four
   * ImageViews and five beTextViews, so a reorder would compile yet swap views.
   */
  private WidgetBeTextFieldBinding(@NonNull LinearLayout rootView, @NonNull beEditText edtInput,
      @NonNull FrameLayout flIconRight, @NonNull ImageView imgClear, @NonNull ImageView imgIcon,
      @NonNull ImageView imgRightIcon, @NonNull ImageView imgWarning,
      @NonNull RelativeLayout rllInput, @NonNull beTextView tvError, @NonNull beTextView tvHelper,
      @NonNull beTextView tvLabel, @NonNull beTextView tvPrefix, @NonNull beTextView tvRemindLength) {
    this.rootView = rootView;
    this.edtInput = edtInput;
    this.flIconRight = flIconRight;
    this.imgClear = imgClear;
    this.imgIcon = imgIcon;
    this.imgRightIcon = imgRightIcon;
    this.imgWarning = imgWarning;
    this.rllInput = rllInput;
    this.tvError = tvError;
    this.tvHelper = tvHelper;
    this.tvLabel = tvLabel;
    this.tvPrefix = tvPrefix;
    this.tvRemindLength = tvRemindLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBeTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for layout params. The
    // returned View is always the field's own root.
    View root = inflater.inflate(R.layout.widget_be_text_field, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps bind working on the field's root. A null parent with
      // attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBeTextFieldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The twelve lookups run from edtInput through tvRemindLength. break exits at the first null,
    // so id names that view: if only tvHelper and tvPrefix are missing, tvHelper is reported. A
    // view that exists with the right id but a different class fails the typed assignment with
    // ClassCastException instead.
    missingId: {
      id = R.id.edtInput;
      beEditText edtInput = ViewBindings.findChildViewById(rootView, id);
      if (edtInput == null) {
        break missingId;
      }

      id = R.id.flIconRight;
      FrameLayout flIconRight = ViewBindings.findChildViewById(rootView, id);
      if (flIconRight == null) {
        break missingId;
      }

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgRightIcon;
      ImageView imgRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRightIcon == null) {
        break missingId;
      }

      id = R.id.imgWarning;
      ImageView imgWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgWarning == null) {
        break missingId;
      }

      id = R.id.rllInput;
      RelativeLayout rllInput = ViewBindings.findChildViewById(rootView, id);
      if (rllInput == null) {
        break missingId;
      }

      id = R.id.tvError;
      beTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvHelper;
      beTextView tvHelper = ViewBindings.findChildViewById(rootView, id);
      if (tvHelper == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      beTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvPrefix;
      beTextView tvPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tvRemindLength;
      beTextView tvRemindLength = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindLength == null) {
        break missingId;
      }

      // Every lookup succeeded by here. The root cast throws ClassCastException if the layout's
      // top view is not a LinearLayout.
      return new WidgetBeTextFieldBinding((LinearLayout) rootView, edtInput, flIconRight, imgClear,
          imgIcon, imgRightIcon, imgWarning, rllInput, tvError, tvHelper, tvLabel, tvPrefix,
          tvRemindLength);
    }
    // getResourceName gives the full resource name for the id, so the message identifies the view
    // by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
