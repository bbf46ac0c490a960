/*
 * Gives typed access to the views of a promotion row whose root is a LinearLayoutCompat. Its only
 * entry point is bind, which takes a view that is already inflated, finds four required
 * descendants by id and passes them with the root to the private constructor. Because of this,
 * every public field is non-null once an instance exists.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutItemConfirmRequestPromotionBinding implements ViewBinding {
  /**
   * Private so that callers reach the root through getRoot, which narrows the return type to
   * LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imagePromoCheck;

  @NonNull
  public final AppCompatImageView ivPaymentMethodIconArrow;

  @NonNull
  public final LinearLayout llPromotionArrow;

  @NonNull
  public final AppCompatTextView tvPromotionCode;

  private LayoutItemConfirmRequestPromotionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imagePromoCheck,
      @NonNull AppCompatImageView ivPaymentMethodIconArrow, @NonNull LinearLayout llPromotionArrow,
      @NonNull AppCompatTextView tvPromotionCode) {
    this.rootView = rootView;
    this.imagePromoCheck = imagePromoCheck;
    this.ivPaymentMethodIconArrow = ivPaymentMethodIconArrow;
    this.llPromotionArrow = llPromotionArrow;
    this.tvPromotionCode = tvPromotionCode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Looks the views up in field order. The first failed lookup breaks out of the labeled block
   * while id still holds that view's id, so the exception names only the first missing view. For
   * example, if imagePromoCheck is found but ivPaymentMethodIconArrow is not, the message ends
   * with that id's resource name, and llPromotionArrow and tvPromotionCode are never searched.
   */
  @NonNull
  public static LayoutItemConfirmRequestPromotionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imagePromoCheck;
      // The lookup searches the root's descendants and returns null when the id is absent. A view
      // that has the id but a different class fails the assignment with ClassCastException, not
      // with the missing-view error.
      AppCompatImageView imagePromoCheck = ViewBindings.findChildViewById(rootView, id);
      if (imagePromoCheck == null) {
        break missingId;
      }

      id = R.id.ivPaymentMethodIconArrow;
      AppCompatImageView ivPaymentMethodIconArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethodIconArrow == null) {
        break missingId;
      }

      id = R.id.llPromotionArrow;
      LinearLayout llPromotionArrow = ViewBindings.findChildViewById(rootView, id);
      if (llPromotionArrow == null) {
        break missingId;
      }

      id = R.id.tvPromotionCode;
      AppCompatTextView tvPromotionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionCode == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed, so a root that is not a
      // LinearLayoutCompat fails here with ClassCastException.
      return new LayoutItemConfirmRequestPromotionBinding((LinearLayoutCompat) rootView,
          imagePromoCheck, ivPaymentMethodIconArrow, llPromotionArrow, tvPromotionCode);
    }
    // Reached only through break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
