/*
 * Binds a delivery-place row with a ConstraintLayout root: the floor/extra-address block and its
 * text. Instances come only from bind, which looks each child up by id and throws naming the
 * first one missing. There is no inflate: the row is included in a parent layout.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ItemDeliveryPlace2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat layRecipientFloor;

  @NonNull
  public final AppCompatTextView tvRecipientFloor;

  private ItemDeliveryPlace2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat layRecipientFloor, @NonNull AppCompatTextView tvRecipientFloor) {
    this.rootView = rootView;
    this.layRecipientFloor = layRecipientFloor;
    this.tvRecipientFloor = tvRecipientFloor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryPlace2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layRecipientFloor;
      LinearLayoutCompat layRecipientFloor = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientFloor == null) {
        break missingId;
      }

      id = R.id.tvRecipientFloor;
      AppCompatTextView tvRecipientFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientFloor == null) {
        break missingId;
      }

      return new ItemDeliveryPlace2Binding((ConstraintLayout) rootView, layRecipientFloor,
          tvRecipientFloor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
