/*
 * Binds the dialog_fragment_promotion_error layout, a LinearLayout root with two text views used
 * as buttons, to typed fields. Callers get an instance through inflate or bind and then read
 * btnBookingNoPromotion and btnPromotionBack directly.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogFragmentPromotionErrorBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as LinearLayout instead of plain View, so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnBookingNoPromotion;

  @NonNull
  public final AppCompatTextView btnPromotionBack;

  /**
   * Private, so every instance comes from bind after both views were found.
   */
  private DialogFragmentPromotionErrorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnBookingNoPromotion,
      @NonNull AppCompatTextView btnPromotionBack) {
    this.rootView = rootView;
    this.btnBookingNoPromotion = btnBookingNoPromotion;
    this.btnPromotionBack = btnPromotionBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPromotionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. With no parent, the root's layout_
    // attributes are not turned into layout params, since there is no container to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPromotionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_promotion_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPromotionErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBookingNoPromotion;
      AppCompatTextView btnBookingNoPromotion = ViewBindings.findChildViewById(rootView, id);
      if (btnBookingNoPromotion == null) {
        break missingId;
      }

      id = R.id.btnPromotionBack;
      AppCompatTextView btnPromotionBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPromotionBack == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind must receive the root of this layout, not a child or
      // another layout's root.
      return new DialogFragmentPromotionErrorBinding((LinearLayout) rootView, btnBookingNoPromotion,
          btnPromotionBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
