/*
 * Binds the pick-up row of the finding-driver card, a ConstraintLayout that callers use only as a
 * whole. There is no inflate: the row is included in a parent layout.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ItemDeliveryPlace3Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerDeliveryPlace;

  @NonNull
  public final AppCompatImageView ivDeliveryPlace;

  @NonNull
  public final AppCompatImageView ivDetailDeliveryPlace;

  @NonNull
  public final AppCompatImageView ivRecipientFloor;

  @NonNull
  public final LinearLayoutCompat layRecipientFloor;

  @NonNull
  public final AppCompatTextView tvAddressDeliveryPlace;

  @NonNull
  public final AppCompatTextView tvCodDeliveryPlace;

  @NonNull
  public final AppCompatTextView tvIndexDeliveryPlace;

  @NonNull
  public final AppCompatTextView tvRecipientFloor;

  @NonNull
  public final AppCompatTextView tvSubTitleDeliveryPlace;

  /**
   * Not a view but the nested binding of an included block; its views are reached through this
   * object, and its root is the view found under R.id.tvTitleDeliveryPlace.
   */
  @NonNull
  public final CommonNamePhoneLayV3Binding tvTitleDeliveryPlace;

  /**
   * Private so that every instance comes from bind, which has already checked each argument
   * against null.
   */
  private ItemDeliveryPlace3Binding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerDeliveryPlace, @NonNull AppCompatImageView ivDeliveryPlace,
      @NonNull AppCompatImageView ivDetailDeliveryPlace,
      @NonNull AppCompatImageView ivRecipientFloor, @NonNull LinearLayoutCompat layRecipientFloor,
      @NonNull AppCompatTextView tvAddressDeliveryPlace,
      @NonNull AppCompatTextView tvCodDeliveryPlace,
      @NonNull AppCompatTextView tvIndexDeliveryPlace,
      @NonNull AppCompatTextView tvRecipientFloor,
      @NonNull AppCompatTextView tvSubTitleDeliveryPlace,
      @NonNull CommonNamePhoneLayV3Binding tvTitleDeliveryPlace) {
    this.rootView = rootView;
    this.dividerDeliveryPlace = dividerDeliveryPlace;
    this.ivDeliveryPlace = ivDeliveryPlace;
    this.ivDetailDeliveryPlace = ivDetailDeliveryPlace;
    this.ivRecipientFloor = ivRecipientFloor;
    this.layRecipientFloor = layRecipientFloor;
    this.tvAddressDeliveryPlace = tvAddressDeliveryPlace;
    this.tvCodDeliveryPlace = tvCodDeliveryPlace;
    this.tvIndexDeliveryPlace = tvIndexDeliveryPlace;
    this.tvRecipientFloor = tvRecipientFloor;
    this.tvSubTitleDeliveryPlace = tvSubTitleDeliveryPlace;
    this.tvTitleDeliveryPlace = tvTitleDeliveryPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryPlace3Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order written and stop at the first miss, so only one id is ever reported
    // even when several are absent; e.g. with both ivRecipientFloor and tvCodDeliveryPlace absent,
    // the error names ivRecipientFloor.
    missingId: {
      id = R.id.dividerDeliveryPlace;
      View dividerDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (dividerDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.ivDeliveryPlace;
      AppCompatImageView ivDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.ivDetailDeliveryPlace;
      AppCompatImageView ivDetailDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.ivRecipientFloor;
      AppCompatImageView ivRecipientFloor = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientFloor == null) {
        break missingId;
      }

      id = R.id.layRecipientFloor;
      LinearLayoutCompat layRecipientFloor = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientFloor == null) {
        break missingId;
      }

      id = R.id.tvAddressDeliveryPlace;
      AppCompatTextView tvAddressDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.tvCodDeliveryPlace;
      AppCompatTextView tvCodDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvCodDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.tvIndexDeliveryPlace;
      AppCompatTextView tvIndexDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.tvRecipientFloor;
      AppCompatTextView tvRecipientFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientFloor == null) {
        break missingId;
      }

      id = R.id.tvSubTitleDeliveryPlace;
      AppCompatTextView tvSubTitleDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitleDeliveryPlace == null) {
        break missingId;
      }

      id = R.id.tvTitleDeliveryPlace;
      // Requested as a plain View because it is handed straight to
      // CommonNamePhoneLayV3Binding.bind on the next line rather than stored.
      View tvTitleDeliveryPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDeliveryPlace == null) {
        break missingId;
      }
      CommonNamePhoneLayV3Binding binding_tvTitleDeliveryPlace = CommonNamePhoneLayV3Binding.bind(tvTitleDeliveryPlace);

      // The cast requires the bound view to be a ConstraintLayout; any other root type fails here
      // with ClassCastException instead of the missing-view error.
      return new ItemDeliveryPlace3Binding((ConstraintLayout) rootView, dividerDeliveryPlace,
          ivDeliveryPlace, ivDetailDeliveryPlace, ivRecipientFloor, layRecipientFloor,
          tvAddressDeliveryPlace, tvCodDeliveryPlace, tvIndexDeliveryPlace, tvRecipientFloor,
          tvSubTitleDeliveryPlace, binding_tvTitleDeliveryPlace);
    }
    // Reached only through a break, so id always holds the failed lookup; getResourceName turns it
    // into a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
