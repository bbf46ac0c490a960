/*
 * Binds the social-login layout, whose views are inflated straight into a caller-supplied parent.
 * inflate adds the layout's views to that parent and then calls bind on the parent itself, so
 * getRoot returns the parent and not a view created by the layout. bind finds four required
 * descendants by id and throws a NullPointerException naming the first one it cannot find. Two
 * uses of inflate on the same parent would leave duplicate ids, and the lookups would return
 * whichever match they meet first.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.component.button.BeButton;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beInputPhone;

public final class LayoutLoginWithSocialBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view the caller handed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BeButton btnContinue;

  @NonNull
  public final ImageView imageViewBackWithSocial;

  @NonNull
  public final TextView tvAgreeTermsCondition;

  @NonNull
  public final beInputPhone vwInputPhone;

  private LayoutLoginWithSocialBinding(@NonNull View rootView, @NonNull BeButton btnContinue,
      @NonNull ImageView imageViewBackWithSocial, @NonNull TextView tvAgreeTermsCondition,
      @NonNull beInputPhone vwInputPhone) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.imageViewBackWithSocial = imageViewBackWithSocial;
    this.tvAgreeTermsCondition = tvAgreeTermsCondition;
    this.vwInputPhone = vwInputPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent must be present because the layout has no root of its own to return.
   */
  @NonNull
  public static LayoutLoginWithSocialBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check turns a null parent into an immediate
    // NullPointerException labelled parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent. Its return value is ignored because
    // the views are then found by searching parent.
    inflater.inflate(R.layout.layout_login_with_social, parent);
    return bind(parent);
  }

  /**
   * The lookup order is btnContinue, imageViewBackWithSocial, tvAgreeTermsCondition, vwInputPhone.
   * The first null breaks out with id holding that view's id. If only vwInputPhone is missing, the
   * message names R.id.vwInputPhone after the other three were found.
   */
  @NonNull
  public static LayoutLoginWithSocialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      BeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.imageViewBackWithSocial;
      ImageView imageViewBackWithSocial = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackWithSocial == null) {
        break missingId;
      }

      id = R.id.tvAgreeTermsCondition;
      TextView tvAgreeTermsCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeTermsCondition == null) {
        break missingId;
      }

      id = R.id.vwInputPhone;
      // The lookup result is cast to beInputPhone, so a view with this id but another class throws
      // ClassCastException here.
      beInputPhone vwInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (vwInputPhone == null) {
        break missingId;
      }

      return new LayoutLoginWithSocialBinding(rootView, btnContinue, imageViewBackWithSocial,
          tvAgreeTermsCondition, vwInputPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
