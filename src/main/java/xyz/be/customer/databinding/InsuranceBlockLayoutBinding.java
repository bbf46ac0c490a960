/*
 * Holds typed references to the insurance_block_layout views: check and right icons, a detail
 * layout, header, fee, info and title texts, and a divider, all under a LinearLayoutCompat root.
 * inflate builds the tree and passes its root to bind. bind resolves eight children by ID in a
 * fixed order, exposes the root itself as container, and throws naming the first absent ID. A
 * returned instance therefore has all nine public fields set and non-null.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class InsuranceBlockLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind's casts require the layout root to be a LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  /**
   * The root view again, under a public name, rather than a separate child.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final LinearLayoutCompat detailLayout;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final BeTextView feeText;

  @NonNull
  public final BeTextView infoText;

  @NonNull
  public final BeTextView titleText;

  /**
   * Declared as plain View, so a view of any class with the vLine ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private InsuranceBlockLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView checkIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull LinearLayoutCompat container, @NonNull LinearLayoutCompat detailLayout,
      @NonNull AppCompatTextView headerText, @NonNull BeTextView feeText,
      @NonNull BeTextView infoText, @NonNull BeTextView titleText, @NonNull View divider) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.rightIcon = rightIcon;
    this.container = container;
    this.detailLayout = detailLayout;
    this.headerText = headerText;
    this.feeText = feeText;
    this.infoText = infoText;
    this.titleText = titleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static InsuranceBlockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root, which bind casts. Attaching is
    // done by addView instead, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.insurance_block_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsuranceBlockLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivInsuranceCheck;
      AppCompatImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.ivInsuranceRightIcon;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // Taken between lookups without changing id. A ClassCastException here escapes directly
      // instead of reaching the missing-view message.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      id = R.id.llInsuranceDetail;
      LinearLayoutCompat detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.tv_header;
      // Typed as AppCompatTextView while the other texts are BeTextView. A view at tv_header that
      // is not an AppCompatTextView throws ClassCastException on this assignment.
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tvInsuranceFee;
      BeTextView feeText = ViewBindings.findChildViewById(rootView, id);
      if (feeText == null) {
        break missingId;
      }

      id = R.id.tvInsuranceInfo;
      BeTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tvInsuranceTitle;
      BeTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.vLine;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new InsuranceBlockLayoutBinding((LinearLayoutCompat) rootView, checkIcon, rightIcon,
          container, detailLayout, headerText, feeText, infoText, titleText, divider);
    }
    // Only reached by a break. For example, if tvInsuranceInfo is absent after five successful
    // lookups, the message names package:id/tvInsuranceInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
