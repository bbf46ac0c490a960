/*
 * Binds a group of address-row views (icons, several text lines, a right-side FrameLayout and a
 * plain View) that are inflated straight into a caller-supplied parent rather than under a root of
 * their own. inflate adds the layout's content to parent and binds against parent, so getRoot
 * returns that parent. bind checks eleven ids in order and throws on the first missing one.
 * Because the root is never cast, any View containing these children can be passed to bind.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class LayoutAddressBinding implements ViewBinding {
  /**
   * Typed View and stored without a cast, since the root is whatever container holds the children;
   * in inflate, that is the parent passed in.
   */
  private final View rootView;

  public final FrameLayout fltRightContent;

  public final beImageView imgExpand;

  public final ImageView imgIcon;

  public final beImageView imgPlus;

  public final beImageView imgSaveLocation;

  public final BeTextView tvAddress;

  public final BeTextView tvAddressPlus;

  public final BeTextView tvName;

  public final BeTextView tvRight;

  public final BeTextView tvSecondaryAddress;

  /**
   * Plain View with id view, to which bind applies no cast.
   */
  public final View view;

  private LayoutAddressBinding(View rootView, FrameLayout fltRightContent, beImageView imgExpand, ImageView imgIcon, beImageView imgPlus, beImageView imgSaveLocation, BeTextView tvAddress, BeTextView tvAddressPlus, BeTextView tvName, BeTextView tvRight, BeTextView tvSecondaryAddress, View view) {
    this.rootView = rootView;
    this.fltRightContent = fltRightContent;
    this.imgExpand = imgExpand;
    this.imgIcon = imgIcon;
    this.imgPlus = imgPlus;
    this.imgSaveLocation = imgSaveLocation;
    this.tvAddress = tvAddress;
    this.tvAddressPlus = tvAddressPlus;
    this.tvName = tvName;
    this.tvRight = tvRight;
    this.tvSecondaryAddress = tvSecondaryAddress;
    this.view = view;
  }

  /**
   * Uses the same order-and-record pattern as the other bindings: i holds the id about to be
   * searched, and the first null result drops out of every nested if to the throw. Example: if
   * tvName is missing, i equals R.id.tvName, tvRight, tvSecondaryAddress and view are never
   * searched, and the message names tvName.
   */
  public static LayoutAddressBinding bind(View rootView) {
    int i = R.id.fltRightContent;
    FrameLayout fltRightContent = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fltRightContent);
    if (fltRightContent != null) {
      i = R.id.imgExpand;
      // The view under imgExpand must be a beImageView, or the cast throws ClassCastException.
      beImageView imgExpand = (beImageView) ViewBindings.findChildViewById(rootView, R.id.imgExpand);
      if (imgExpand != null) {
        i = R.id.imgIcon;
        ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgIcon);
        if (imgIcon != null) {
          i = R.id.imgPlus;
          beImageView imgPlus = (beImageView) ViewBindings.findChildViewById(rootView, R.id.imgPlus);
          if (imgPlus != null) {
            i = R.id.imgSaveLocation;
            beImageView imgSaveLocation = (beImageView) ViewBindings.findChildViewById(rootView, R.id.imgSaveLocation);
            if (imgSaveLocation != null) {
              i = R.id.tvAddress;
              BeTextView tvAddress = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvAddress);
              if (tvAddress != null) {
                i = R.id.tvAddressPlus;
                BeTextView tvAddressPlus = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvAddressPlus);
                if (tvAddressPlus != null) {
                  i = R.id.tvName;
                  BeTextView tvName = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvName);
                  if (tvName != null) {
                    i = R.id.tvRight;
                    BeTextView tvRight = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvRight);
                    if (tvRight != null) {
                      i = R.id.tvSecondaryAddress;
                      BeTextView tvSecondaryAddress = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvSecondaryAddress);
                      if (tvSecondaryAddress != null) {
                        i = R.id.view;
                        View view = ViewBindings.findChildViewById(rootView, R.id.view);
                        // rootView is passed as is, with no cast, unlike the other bindings here.
                        if (view != null)
                          return new LayoutAddressBinding(rootView, fltRightContent, imgExpand, imgIcon, imgPlus, imgSaveLocation, tvAddress, tvAddressPlus, tvName, tvRight, tvSecondaryAddress, view); 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    String str = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  /**
   * There is no attachToParent flag because the layout is always attached, so a parent is required
   * and null is rejected with a NullPointerException whose message is parent.
   */
  public static LayoutAddressBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent != null) {
      // The two-argument inflate attaches the inflated content to parent. Its return value is
      // ignored, and bind then searches parent for the ids.
      inflater.inflate(R.layout.layout_address, parent);
      return bind(parent);
    } 
    throw new NullPointerException("parent");
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }
}
