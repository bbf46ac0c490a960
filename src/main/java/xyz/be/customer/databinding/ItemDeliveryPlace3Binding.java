/*
 * Binds the pick-up row of the finding-driver card, a ConstraintLayout that callers use only as a
 * whole. There is no inflate: the row is included in a parent layout.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDeliveryPlace3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemDeliveryPlace3Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryPlace3Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemDeliveryPlace3Binding((ConstraintLayout) rootView);
  }
}
