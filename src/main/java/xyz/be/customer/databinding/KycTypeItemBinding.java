/*
 * Binds an edit icon, a location icon and a label inside a RelativeLayout item, resolved once by
 * id. inflate builds the item, and bind validates all three views, throwing on the first missing
 * one.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class KycTypeItemBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView imgEdit;

  public final AppCompatImageView ivPadLocation;

  public final AppCompatTextView tvPadLabelName;

  private KycTypeItemBinding(RelativeLayout rootView, AppCompatImageView imgEdit, AppCompatImageView ivPadLocation, AppCompatTextView tvPadLabelName) {
    this.rootView = rootView;
    this.imgEdit = imgEdit;
    this.ivPadLocation = ivPadLocation;
    this.tvPadLabelName = tvPadLabelName;
  }

  /**
   * Lookups run imgEdit, ivPadLocation, tvPadLabelName in that order. i is set before each, so if
   * ivPadLocation is missing the throw names it and tvPadLabelName is never searched.
   */
  public static KycTypeItemBinding bind(View rootView) {
    int i = R.id.imgEdit;
    AppCompatImageView imgEdit = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.imgEdit);
    if (imgEdit != null) {
      i = R.id.ivPadLocation;
      AppCompatImageView ivPadLocation = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivPadLocation);
      if (ivPadLocation != null) {
        i = R.id.tvPadLabelName;
        AppCompatTextView tvPadLabelName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.tvPadLabelName);
        if (tvPadLabelName != null)
          return new KycTypeItemBinding((RelativeLayout)rootView, imgEdit, ivPadLocation, tvPadLabelName); 
      } 
    } 
    // Reached only through a null lookup; getResourceName turns the recorded int id into a
    // readable name for the message.
    String str = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static KycTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.kyc_type_item, parent, false);
    // addView needs a non-null parent, so passing null with attachToParent true throws.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public RelativeLayout getRoot() {
    return this.rootView;
  }
}
