/*
 * Wraps the e_kyc_intro_detail_layout tree, giving typed fields for the back button, background,
 * the three RelativeLayout choices, the Lottie avatar and two text views. inflate builds the
 * ConstraintLayout tree and hands it to bind. bind resolves each child by id and constructs the
 * binding only when all eight exist. Field names are camel case, while some looked-up ids use
 * underscores, such as back_button and select_button.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import xyz.be.customer.R;

public final class EKycIntroDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final RelativeLayout driverCard;

  @NonNull
  public final RelativeLayout idCard;

  @NonNull
  public final LottieAnimationView imgAvatar;

  @NonNull
  public final RelativeLayout passPort;

  @NonNull
  public final AppCompatTextView selectButton;

  @NonNull
  public final AppCompatTextView tvPassport;

  private EKycIntroDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView background,
      @NonNull RelativeLayout driverCard, @NonNull RelativeLayout idCard,
      @NonNull LottieAnimationView imgAvatar, @NonNull RelativeLayout passPort,
      @NonNull AppCompatTextView selectButton, @NonNull AppCompatTextView tvPassport) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.background = background;
    this.driverCard = driverCard;
    this.idCard = idCard;
    this.imgAvatar = imgAvatar;
    this.passPort = passPort;
    this.selectButton = selectButton;
    this.tvPassport = tvPassport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EKycIntroDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses attach false so the parent only supplies layout parameters. attachToParent
    // then adds the root explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.e_kyc_intro_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EKycIntroDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup records its id first, so a break carries the exact missing id out of the block.
    // Lookups run in declaration order, from back_button through tvPassport.
    missingId: {
      // The id is back_button while the field is backButton. If this view is missing, the
      // exception names the id form, back_button.
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.background;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.driverCard;
      RelativeLayout driverCard = ViewBindings.findChildViewById(rootView, id);
      if (driverCard == null) {
        break missingId;
      }

      id = R.id.idCard;
      RelativeLayout idCard = ViewBindings.findChildViewById(rootView, id);
      if (idCard == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      // The found view is cast to the type of the local it is assigned to. A view with this id
      // that is not a LottieAnimationView raises a ClassCastException here rather than the
      // missing-view error.
      LottieAnimationView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.passPort;
      RelativeLayout passPort = ViewBindings.findChildViewById(rootView, id);
      if (passPort == null) {
        break missingId;
      }

      id = R.id.select_button;
      AppCompatTextView selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.tvPassport;
      AppCompatTextView tvPassport = ViewBindings.findChildViewById(rootView, id);
      if (tvPassport == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new EKycIntroDetailLayoutBinding((ConstraintLayout) rootView, backButton, background,
          driverCard, idCard, imgAvatar, passPort, selectButton, tvPassport);
    }
    // Reached only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
