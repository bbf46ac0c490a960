/*
 * Holds typed references to the children of an order-info layout whose root is a ConstraintLayout;
 * all of them are found once, in bind, and kept in final fields. bind is the only way to get an
 * instance. It looks up twelve children by id in a fixed order and wraps the itemPickup child in
 * its own ItemDeliveryPlace2Binding. It throws NullPointerException naming the first id it cannot
 * find. There is no inflate method here, so the caller must already have the view tree and pass
 * its root.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ContentOrderInfoBinding implements ViewBinding {
  /**
   * The same object as the View passed to bind, cast to ConstraintLayout; it is private and
   * reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View bgDistance;

  @NonNull
  public final View divider;

  /**
   * A nested binding rather than a plain View, so the views inside the itemPickup child are
   * reached through its own fields.
   */
  @NonNull
  public final ItemDeliveryPlace2Binding itemPickup;

  @NonNull
  public final NestedScrollView nvOrderInfo;

  @NonNull
  public final RecyclerView rvOrderInfo;

  @NonNull
  public final AppCompatTextView titleBookingID;

  @NonNull
  public final AppCompatTextView titleDistance;

  @NonNull
  public final AppCompatTextView titleTime;

  @NonNull
  public final AppCompatTextView tvBookingID;

  @NonNull
  public final AppCompatTextView tvDistance;

  @NonNull
  public final AppCompatTextView tvOrderPayment;

  @NonNull
  public final AppCompatTextView tvTime;

  /**
   * Private, so every instance comes from bind, which only calls this after every lookup has
   * returned non-null.
   */
  private ContentOrderInfoBinding(@NonNull ConstraintLayout root, @NonNull View bgDistance,
      @NonNull View divider, @NonNull ItemDeliveryPlace2Binding itemPickup,
      @NonNull NestedScrollView nvOrderInfo, @NonNull RecyclerView rvOrderInfo,
      @NonNull AppCompatTextView titleBookingID, @NonNull AppCompatTextView titleDistance,
      @NonNull AppCompatTextView titleTime, @NonNull AppCompatTextView tvBookingID,
      @NonNull AppCompatTextView tvDistance, @NonNull AppCompatTextView tvOrderPayment,
      @NonNull AppCompatTextView tvTime) {
    this.root = root;
    this.bgDistance = bgDistance;
    this.divider = divider;
    this.itemPickup = itemPickup;
    this.nvOrderInfo = nvOrderInfo;
    this.rvOrderInfo = rvOrderInfo;
    this.titleBookingID = titleBookingID;
    this.titleDistance = titleDistance;
    this.titleTime = titleTime;
    this.tvBookingID = tvBookingID;
    this.tvDistance = tvDistance;
    this.tvOrderPayment = tvOrderPayment;
    this.tvTime = tvTime;
  }

  /**
   * Returns the already cast root, so callers get a ConstraintLayout without casting again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContentOrderInfoBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    // The labeled block ends in one of two ways: the return at its end when every lookup succeeds,
    // or a break on the first null, which jumps past that return to the throw below with id still
    // holding the failed id.
    missingId: {
      id = R.id.bgDistance;
      View bgDistance = ViewBindings.findChildViewById(rootView, id);
      if (bgDistance == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemPickup;
      View itemPickup = ViewBindings.findChildViewById(rootView, id);
      if (itemPickup == null) {
        break missingId;
      }
      // Binds the included child at once, before nvOrderInfo is looked up, so anything
      // ItemDeliveryPlace2Binding.bind throws surfaces ahead of the later lookups.
      ItemDeliveryPlace2Binding binditemPickup = ItemDeliveryPlace2Binding.bind(itemPickup);

      id = R.id.nvOrderInfo;
      NestedScrollView nvOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (nvOrderInfo == null) {
        break missingId;
      }

      id = R.id.rvOrderInfo;
      RecyclerView rvOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderInfo == null) {
        break missingId;
      }

      id = R.id.titleBookingID;
      AppCompatTextView titleBookingID = ViewBindings.findChildViewById(rootView, id);
      if (titleBookingID == null) {
        break missingId;
      }

      id = R.id.titleDistance;
      AppCompatTextView titleDistance = ViewBindings.findChildViewById(rootView, id);
      if (titleDistance == null) {
        break missingId;
      }

      id = R.id.titleTime;
      AppCompatTextView titleTime = ViewBindings.findChildViewById(rootView, id);
      if (titleTime == null) {
        break missingId;
      }

      id = R.id.tvBookingID;
      AppCompatTextView tvBookingID = ViewBindings.findChildViewById(rootView, id);
      if (tvBookingID == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      AppCompatTextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tvOrderPayment;
      AppCompatTextView tvOrderPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPayment == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all twelve children were found; a root that is not a ConstraintLayout
      // still throws ClassCastException here.
      return new ContentOrderInfoBinding((ConstraintLayout) rootView, bgDistance, divider,
          binditemPickup, nvOrderInfo, rvOrderInfo, titleBookingID, titleDistance, titleTime,
          tvBookingID, tvDistance, tvOrderPayment, tvTime);
    }
    // Turns the numeric id into its resource name, in package:type/entry form, so that a missing
    // tvTime is reported with a name ending in id/tvTime rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers need no try
    // block; only the first missing id is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
