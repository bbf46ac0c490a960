/*
 * Binds the phone-input widget layout, whose root is a LinearLayout, to nine typed fields covering
 * the phone field, calling-code flag, arrow and text, clear icon, error icon and text, and two
 * inner rows. Callers either inflate, which builds the layout and then calls bind, or call bind
 * directly on an already-inflated root. bind resolves every child by id in a fixed order and stops
 * with an exception at the first one absent. A returned binding therefore always holds all nine
 * views.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class WidgetBeInputPhoneBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot. It is typed as the LinearLayout that bind casts the
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BeEditText edtPhone;

  @NonNull
  public final ImageView imgCallingCodeFlag;

  @NonNull
  public final ImageView imgClear;

  @NonNull
  public final AppCompatImageView ivCallingCodeArrow;

  @NonNull
  public final beImageView ivError;

  @NonNull
  public final LinearLayout llRegionPhoneNumb;

  @NonNull
  public final LinearLayout rllInputPhone;

  @NonNull
  public final BeTextView tvCallingCode;

  @NonNull
  public final BeTextView tvError;

  /**
   * Private, so within this class only bind calls it, and only after every argument has passed its
   * null check.
   */
  private WidgetBeInputPhoneBinding(@NonNull LinearLayout rootView, @NonNull BeEditText edtPhone,
      @NonNull ImageView imgCallingCodeFlag, @NonNull ImageView imgClear,
      @NonNull AppCompatImageView ivCallingCodeArrow, @NonNull beImageView ivError,
      @NonNull LinearLayout llRegionPhoneNumb, @NonNull LinearLayout rllInputPhone,
      @NonNull BeTextView tvCallingCode, @NonNull BeTextView tvError) {
    this.rootView = rootView;
    this.edtPhone = edtPhone;
    this.imgCallingCodeFlag = imgCallingCodeFlag;
    this.imgClear = imgClear;
    this.ivCallingCodeArrow = ivCallingCodeArrow;
    this.ivError = ivError;
    this.llRegionPhoneNumb = llRegionPhoneNumb;
    this.rllInputPhone = rllInputPhone;
    this.tvCallingCode = tvCallingCode;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBeInputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it. The returned View is then always the widget's own root, never the parent.
    View root = inflater.inflate(R.layout.widget_be_input_phone, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true makes this line throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBeInputPhoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run from edtPhone through tvError, and break leaves the block at the first null. For
    // example, if imgClear and tvError are both missing, id still holds R.id.imgClear and only
    // imgClear is named in the message.
    missingId: {
      id = R.id.edtPhone;
      BeEditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.imgCallingCodeFlag;
      ImageView imgCallingCodeFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgCallingCodeFlag == null) {
        break missingId;
      }

      id = R.id.imgClear;
      ImageView imgClear = ViewBindings.findChildViewById(rootView, id);
      if (imgClear == null) {
        break missingId;
      }

      id = R.id.ivCallingCodeArrow;
      AppCompatImageView ivCallingCodeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCallingCodeArrow == null) {
        break missingId;
      }

      id = R.id.ivError;
      beImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.llRegionPhoneNumb;
      LinearLayout llRegionPhoneNumb = ViewBindings.findChildViewById(rootView, id);
      if (llRegionPhoneNumb == null) {
        break missingId;
      }

      id = R.id.rllInputPhone;
      LinearLayout rllInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (rllInputPhone == null) {
        break missingId;
      }

      id = R.id.tvCallingCode;
      BeTextView tvCallingCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCallingCode == null) {
        break missingId;
      }

      id = R.id.tvError;
      BeTextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      // All nine views were found by this point. The root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new WidgetBeInputPhoneBinding((LinearLayout) rootView, edtPhone, imgCallingCodeFlag,
          imgClear, ivCallingCodeArrow, ivError, llRegionPhoneNumb, rllInputPhone, tvCallingCode,
          tvError);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
