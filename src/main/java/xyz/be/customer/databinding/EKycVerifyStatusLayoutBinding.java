/*
 * Maps the e_kyc_verify_status_layout tree to typed fields: an avatar image, a title, content text
 * and three text views used as ignore, retry and select actions. inflate builds the
 * ConstraintLayout tree and passes it to bind. bind resolves every child by id and returns a
 * binding only if none is missing. Several ids use underscore names, while the fields use camel
 * case.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class EKycVerifyStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ignoreButton;

  @NonNull
  public final AppCompatImageView imgAvatar;

  @NonNull
  public final AppCompatTextView retryButton;

  @NonNull
  public final AppCompatTextView selectButton;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  private EKycVerifyStatusLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ignoreButton, @NonNull AppCompatImageView imgAvatar,
      @NonNull AppCompatTextView retryButton, @NonNull AppCompatTextView selectButton,
      @NonNull AppCompatTextView tvContent, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ignoreButton = ignoreButton;
    this.imgAvatar = imgAvatar;
    this.retryButton = retryButton;
    this.selectButton = selectButton;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EKycVerifyStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only provides layout parameters. Attaching, when asked
    // for, happens via addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.e_kyc_verify_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EKycVerifyStatusLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The break exits with id set to the first lookup that returned null. If retry_button is
    // absent, ignore_button and imgAvatar are found first, and the error names retry_button.
    missingId: {
      id = R.id.ignore_button;
      AppCompatTextView ignoreButton = ViewBindings.findChildViewById(rootView, id);
      if (ignoreButton == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      // Here imgAvatar is read as an AppCompatImageView. The same id name holds a
      // LottieAnimationView in the other e-KYC bindings, and each binding casts to its own type.
      AppCompatImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.retry_button;
      AppCompatTextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.select_button;
      AppCompatTextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout at the top of the layout.
      return new EKycVerifyStatusLayoutBinding((ConstraintLayout) rootView, ignoreButton, imgAvatar,
          retryButton, selectButton, tvContent, tvTitle);
    }
    // Only the break path gets here, and the message carries the resource name rather than the
    // field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
