/*
 * Binds the phone-sign-in layout: the phone input, a continue button, Facebook and Google buttons
 * inside a social-login container, and three text views. inflate attaches the layout's views to a
 * required parent and binds the parent, so getRoot returns that parent. bind resolves the eight
 * required views by id in declaration order. It stops at the first absent one and throws a
 * NullPointerException naming it, so a successful bind guarantees that every public field is
 * non-null. This class and the social-login binding both read btnContinue, tvAgreeTermsCondition
 * and vwInputPhone, each within its own root.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.component.button.BeButton;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beInputPhone;

public final class LayoutRideWithBeBinding implements ViewBinding {
  /**
   * After inflate this is the parent view. After a direct bind it is whatever view the caller
   * supplied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BeButton btnContinue;

  @NonNull
  public final BeButton btnFB;

  @NonNull
  public final BeButton btnGoogle;

  /**
   * Bound from R.id.llSocialLogin. btnFB and btnGoogle are looked up from the root, not from this
   * container.
   */
  @NonNull
  public final LinearLayout llSocialLogin;

  @NonNull
  public final BeTextView tvAgreeTermsCondition;

  @NonNull
  public final BeTextView tvGetInCarWithbe;

  @NonNull
  public final BeTextView tvLoginNow;

  @NonNull
  public final beInputPhone vwInputPhone;

  private LayoutRideWithBeBinding(@NonNull View rootView, @NonNull BeButton btnContinue,
      @NonNull BeButton btnFB, @NonNull BeButton btnGoogle, @NonNull LinearLayout llSocialLogin,
      @NonNull BeTextView tvAgreeTermsCondition, @NonNull BeTextView tvGetInCarWithbe,
      @NonNull BeTextView tvLoginNow, @NonNull beInputPhone vwInputPhone) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.btnFB = btnFB;
    this.btnGoogle = btnGoogle;
    this.llSocialLogin = llSocialLogin;
    this.tvAgreeTermsCondition = tvAgreeTermsCondition;
    this.tvGetInCarWithbe = tvGetInCarWithbe;
    this.tvLoginNow = tvLoginNow;
    this.vwInputPhone = vwInputPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent argument is required because the layout is attached to it and the binding wraps it.
   */
  @NonNull
  public static LayoutRideWithBeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into an immediate NullPointerException labelled parent, because @NonNull
    // is not checked at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views under parent and ignores the returned view, since bind searches
    // parent.
    inflater.inflate(R.layout.layout_ride_with_be, parent);
    return bind(parent);
  }

  /**
   * Each lookup first writes its id into id, so a break reports exactly the view that failed. For
   * example, if btnContinue and btnFB resolve but btnGoogle does not, the message names
   * R.id.btnGoogle. The five later ids, llSocialLogin through vwInputPhone, are then never
   * searched.
   */
  @NonNull
  public static LayoutRideWithBeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnContinue;
      BeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnFB;
      BeButton btnFB = ViewBindings.findChildViewById(rootView, id);
      if (btnFB == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      BeButton btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.llSocialLogin;
      LinearLayout llSocialLogin = ViewBindings.findChildViewById(rootView, id);
      if (llSocialLogin == null) {
        break missingId;
      }

      id = R.id.tvAgreeTermsCondition;
      BeTextView tvAgreeTermsCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeTermsCondition == null) {
        break missingId;
      }

      id = R.id.tvGetInCarWithbe;
      BeTextView tvGetInCarWithbe = ViewBindings.findChildViewById(rootView, id);
      if (tvGetInCarWithbe == null) {
        break missingId;
      }

      id = R.id.tvLoginNow;
      BeTextView tvLoginNow = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginNow == null) {
        break missingId;
      }

      id = R.id.vwInputPhone;
      // Cast to beInputPhone on assignment, so a different class under this id throws
      // ClassCastException.
      beInputPhone vwInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (vwInputPhone == null) {
        break missingId;
      }

      return new LayoutRideWithBeBinding(rootView, btnContinue, btnFB, btnGoogle, llSocialLogin,
          tvAgreeTermsCondition, tvGetInCarWithbe, tvLoginNow, vwInputPhone);
    }
    // Reached only through a break. The id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
