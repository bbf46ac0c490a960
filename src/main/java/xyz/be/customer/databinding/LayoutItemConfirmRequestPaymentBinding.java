/*
 * Binds two AppCompatImageViews and an AppCompatTextView inside a view tree whose top view must be
 * a LinearLayoutCompat. There is no inflate method, so callers inflate the layout elsewhere and
 * pass its root to bind. bind fetches the views in order and throws with the missing id's resource
 * name at the first absent one, so every field of a returned binding is set.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class LayoutItemConfirmRequestPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivPaymentMethodIcon;

  @NonNull
  public final AppCompatImageView ivPaymentMethodIconArrow;

  @NonNull
  public final AppCompatTextView tvPaymentMethodName;

  private LayoutItemConfirmRequestPaymentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivPaymentMethodIcon,
      @NonNull AppCompatImageView ivPaymentMethodIconArrow,
      @NonNull AppCompatTextView tvPaymentMethodName) {
    this.rootView = rootView;
    this.ivPaymentMethodIcon = ivPaymentMethodIcon;
    this.ivPaymentMethodIconArrow = ivPaymentMethodIconArrow;
    this.tvPaymentMethodName = tvPaymentMethodName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemConfirmRequestPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If ivPaymentMethodIcon is missing, the block is left at once with id still
      // R.id.ivPaymentMethodIcon, and the two later lookups are skipped.
      id = R.id.ivPaymentMethodIcon;
      AppCompatImageView ivPaymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethodIcon == null) {
        break missingId;
      }

      id = R.id.ivPaymentMethodIconArrow;
      AppCompatImageView ivPaymentMethodIconArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivPaymentMethodIconArrow == null) {
        break missingId;
      }

      // This id uses underscores, unlike the field tvPaymentMethodName, so an error for it names
      // tv_payment_method_name.
      id = R.id.tv_payment_method_name;
      AppCompatTextView tvPaymentMethodName = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMethodName == null) {
        break missingId;
      }

      // The two image views share a type, so icon and arrow must stay in the constructor's order;
      // the cast requires the root to be a LinearLayoutCompat.
      return new LayoutItemConfirmRequestPaymentBinding((LinearLayoutCompat) rootView,
          ivPaymentMethodIcon, ivPaymentMethodIconArrow, tvPaymentMethodName);
    }
    // Reached only through a break, so id is the first view that could not be found; if the two
    // icons exist but the text view does not, the message ends in id/tv_payment_method_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
