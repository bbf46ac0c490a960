/*
 * Binds the onboarding sign-up form: three text fields, a submit button, a back image, a scroll
 * container with its inner linear layout, and two text views. inflate puts the layout's views into
 * a required parent and binds that parent, so the parent becomes the root. bind looks up all nine
 * views by id in declaration order and builds the instance only when every one exists. The first
 * absent id ends the search and is reported in a NullPointerException. Because every field is
 * final and checked, code that uses the binding can read any field without null checks.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.component.button.BeButton;
import xyz.be.coreui.component.textfield.TextFieldV2;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class LayoutOnboardingBinding implements ViewBinding {
  /**
   * The view bind was called with. After inflate, this is the parent that received the layout's
   * views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BeButton bPromoSubmit;

  @NonNull
  public final TextFieldV2 beTFEmail;

  @NonNull
  public final TextFieldV2 beTFName;

  @NonNull
  public final TextFieldV2 beTFReferralCode;

  /**
   * Bound from R.id.imageViewBackOnBoarding. It is a plain ImageView, unlike the custom text and
   * button classes of the other fields.
   */
  @NonNull
  public final ImageView imageViewBackOnBoarding;

  @NonNull
  public final LinearLayout llSignupOnboarding;

  @NonNull
  public final ScrollView svSignupOnboarding;

  @NonNull
  public final BeTextView tvAgreeTermsCondition;

  @NonNull
  public final BeTextView tvTopBarTitle;

  private LayoutOnboardingBinding(@NonNull View rootView, @NonNull BeButton bPromoSubmit,
      @NonNull TextFieldV2 beTFEmail, @NonNull TextFieldV2 beTFName,
      @NonNull TextFieldV2 beTFReferralCode, @NonNull ImageView imageViewBackOnBoarding,
      @NonNull LinearLayout llSignupOnboarding, @NonNull ScrollView svSignupOnboarding,
      @NonNull BeTextView tvAgreeTermsCondition, @NonNull BeTextView tvTopBarTitle) {
    this.rootView = rootView;
    this.bPromoSubmit = bPromoSubmit;
    this.beTFEmail = beTFEmail;
    this.beTFName = beTFName;
    this.beTFReferralCode = beTFReferralCode;
    this.imageViewBackOnBoarding = imageViewBackOnBoarding;
    this.llSignupOnboarding = llSignupOnboarding;
    this.svSignupOnboarding = svSignupOnboarding;
    this.tvAgreeTermsCondition = tvAgreeTermsCondition;
    this.tvTopBarTitle = tvTopBarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent because the layout's views are attached to it and the binding then searches
   * it.
   */
  @NonNull
  public static LayoutOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Makes a null parent fail at once with the message parent, before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent. The returned view is discarded and not used as
    // the root.
    inflater.inflate(R.layout.layout_onboarding, parent);
    return bind(parent);
  }

  /**
   * Searches nine ids in a fixed order. A break leaves id set to the first one missing. If
   * beTFEmail is absent, the error names R.id.beTFEmail, and the seven later lookups, from
   * beTFName to tvTopBarTitle, never run.
   */
  @NonNull
  public static LayoutOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bPromoSubmit;
      BeButton bPromoSubmit = ViewBindings.findChildViewById(rootView, id);
      if (bPromoSubmit == null) {
        break missingId;
      }

      id = R.id.beTFEmail;
      // The three text fields are all read as TextFieldV2. A view with one of these ids but
      // another class raises ClassCastException rather than the missing-view exception.
      TextFieldV2 beTFEmail = ViewBindings.findChildViewById(rootView, id);
      if (beTFEmail == null) {
        break missingId;
      }

      id = R.id.beTFName;
      TextFieldV2 beTFName = ViewBindings.findChildViewById(rootView, id);
      if (beTFName == null) {
        break missingId;
      }

      id = R.id.beTFReferralCode;
      TextFieldV2 beTFReferralCode = ViewBindings.findChildViewById(rootView, id);
      if (beTFReferralCode == null) {
        break missingId;
      }

      id = R.id.imageViewBackOnBoarding;
      ImageView imageViewBackOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackOnBoarding == null) {
        break missingId;
      }

      id = R.id.llSignupOnboarding;
      LinearLayout llSignupOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (llSignupOnboarding == null) {
        break missingId;
      }

      id = R.id.svSignupOnboarding;
      // Found by searching the whole tree from rootView, so this view and llSignupOnboarding need
      // not be direct children of the root.
      ScrollView svSignupOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (svSignupOnboarding == null) {
        break missingId;
      }

      id = R.id.tvAgreeTermsCondition;
      BeTextView tvAgreeTermsCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeTermsCondition == null) {
        break missingId;
      }

      id = R.id.tvTopBarTitle;
      BeTextView tvTopBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopBarTitle == null) {
        break missingId;
      }

      // No cast is made on the root here, so any View passed to bind is accepted as the root.
      return new LayoutOnboardingBinding(rootView, bPromoSubmit, beTFEmail, beTFName,
          beTFReferralCode, imageViewBackOnBoarding, llSignupOnboarding, svSignupOnboarding,
          tvAgreeTermsCondition, tvTopBarTitle);
    }
    // Only the break path reaches this point. The message carries the resource name of the first
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
