/*
 * Binds the schedule row of the request-confirmation screen, whose root is a LinearLayoutCompat.
 * bind resolves five required descendants by id in a fixed order and builds the binding only if
 * every one is found. Otherwise it throws a NullPointerException that names the first id it could
 * not find. Callers inflate the layout themselves and pass its root in, because this class offers
 * no inflate method.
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

public final class LayoutItemConfirmRequestScheduleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the narrowed LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imageScheduleCheck;

  @NonNull
  public final AppCompatImageView imageScheduleHot;

  @NonNull
  public final AppCompatImageView ivPaymentMethodIconArrow;

  @NonNull
  public final LinearLayout llScheduleTime;

  /**
   * Bound from R.id.tvPromotionCode in this layout, which is a separate id space from the
   * promotion row's binding.
   */
  @NonNull
  public final AppCompatTextView tvPromotionCode;

  private LayoutItemConfirmRequestScheduleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imageScheduleCheck, @NonNull AppCompatImageView imageScheduleHot,
      @NonNull AppCompatImageView ivPaymentMethodIconArrow, @NonNull LinearLayout llScheduleTime,
      @NonNull AppCompatTextView tvPromotionCode) {
    this.rootView = rootView;
    this.imageScheduleCheck = imageScheduleCheck;
    this.imageScheduleHot = imageScheduleHot;
    this.ivPaymentMethodIconArrow = ivPaymentMethodIconArrow;
    this.llScheduleTime = llScheduleTime;
    this.tvPromotionCode = tvPromotionCode;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Each step stores the id in the shared id variable before the lookup, so a break always leaves
   * the id of the view that failed. If imageScheduleCheck and imageScheduleHot resolve but
   * ivPaymentMethodIconArrow does not, the error names R.id.ivPaymentMethodIconArrow, and
   * llScheduleTime and tvPromotionCode are never looked up.
   */
  @NonNull
  public static LayoutItemConfirmRequestScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageScheduleCheck;
      // A matching id with the wrong view class throws ClassCastException at this assignment
      // instead of taking the missing-id path.
      AppCompatImageView imageScheduleCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageScheduleCheck == null) {
        break missingId;
      }

      id = R.id.imageScheduleHot;
      AppCompatImageView imageScheduleHot = ViewBindings.findChildViewById(rootView, id);
      if (imageScheduleHot == null) {
        break missingId;
      }

      id = R.id.ivPaymentMethodIconArrow;
      AppCompatImageView ivPaymentMethodIconArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethodIconArrow == null) {
        break missingId;
      }

      id = R.id.llScheduleTime;
      LinearLayout llScheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (llScheduleTime == null) {
        break missingId;
      }

      id = R.id.tvPromotionCode;
      AppCompatTextView tvPromotionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromotionCode == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here, after all five children exist, so a root
      // of another class fails with ClassCastException.
      return new LayoutItemConfirmRequestScheduleBinding((LinearLayoutCompat) rootView,
          imageScheduleCheck, imageScheduleHot, ivPaymentMethodIconArrow, llScheduleTime,
          tvPromotionCode);
    }
    // Runs only after a break. The id becomes its full resource name so the log shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
