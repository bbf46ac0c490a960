/*
 * Collects typed references to the views of a layout rooted at a BeConstraintLayout, including two
 * nested bindings for included place rows. bind walks the required ids in a fixed order, stopping
 * at the first one not found. It wraps each included row in its own binding as soon as it is
 * found, and constructs the instance only after every step succeeds. Otherwise it throws an
 * exception naming the missing id. The root view appears twice, as the root and as
 * contentFindingDriverId.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.placing.BeConstraintLayout;

public final class ContentFindingDriverBinding implements ViewBinding {
  @NonNull
  private final BeConstraintLayout rootView;

  @NonNull
  public final Group btnCancelFindingDriver;

  /**
   * The same object as the root, obtained by casting rather than by an id search, so it can never
   * be reported missing.
   */
  @NonNull
  public final BeConstraintLayout contentFindingDriverId;

  @NonNull
  public final View dividerFindingDriver;

  @NonNull
  public final AppCompatImageView icCancelFindingDriver;

  @NonNull
  public final AppCompatImageView icPayment;

  /**
   * Binding over an included row, built by ItemDeliveryPlace4Binding.bind from the view found
   * under itemDropOffFindingDriver.
   */
  @NonNull
  public final ItemDeliveryPlace4Binding itemDropOffFindingDriver;

  /**
   * Nested binding for the other included row, produced by ItemDeliveryPlace3Binding.bind.
   */
  @NonNull
  public final ItemDeliveryPlace3Binding itemPickupFindingDriver;

  @NonNull
  public final AppCompatTextView tvAmountFindingDriver;

  @NonNull
  public final AppCompatTextView tvCancelFindingDriver;

  @NonNull
  public final AppCompatTextView tvOriginPrice;

  @NonNull
  public final AppCompatTextView tvTitleAmountFindingDriver;

  @NonNull
  public final View layoutFindingHeader;

  @NonNull
  public final View layoutFindingFooter;

  private ContentFindingDriverBinding(@NonNull BeConstraintLayout rootView,
      @NonNull Group btnCancelFindingDriver, @NonNull BeConstraintLayout contentFindingDriverId,
      @NonNull View dividerFindingDriver, @NonNull AppCompatImageView icCancelFindingDriver,
      @NonNull AppCompatImageView icPayment,
      @NonNull ItemDeliveryPlace4Binding itemDropOffFindingDriver,
      @NonNull ItemDeliveryPlace3Binding itemPickupFindingDriver,
      @NonNull AppCompatTextView tvAmountFindingDriver,
      @NonNull AppCompatTextView tvCancelFindingDriver, @NonNull AppCompatTextView tvOriginPrice,
      @NonNull AppCompatTextView tvTitleAmountFindingDriver,
      @NonNull View layoutFindingHeader,
      @NonNull View layoutFindingFooter) {
    this.layoutFindingFooter = layoutFindingFooter;
    this.layoutFindingHeader = layoutFindingHeader;
    this.rootView = rootView;
    this.btnCancelFindingDriver = btnCancelFindingDriver;
    this.contentFindingDriverId = contentFindingDriverId;
    this.dividerFindingDriver = dividerFindingDriver;
    this.icCancelFindingDriver = icCancelFindingDriver;
    this.icPayment = icPayment;
    this.itemDropOffFindingDriver = itemDropOffFindingDriver;
    this.itemPickupFindingDriver = itemPickupFindingDriver;
    this.tvAmountFindingDriver = tvAmountFindingDriver;
    this.tvCancelFindingDriver = tvCancelFindingDriver;
    this.tvOriginPrice = tvOriginPrice;
    this.tvTitleAmountFindingDriver = tvTitleAmountFindingDriver;
  }

  @Override
  @NonNull
  public BeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFindingDriverBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so a break reports exactly the view that was absent.
    int id;
    missingId: {
      id = R.id.btnCancelFindingDriver;
      Group btnCancelFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelFindingDriver == null) {
        break missingId;
      }

      // This cast runs after only the first lookup, so a root that is not a BeConstraintLayout
      // throws ClassCastException before any later view is checked.
      BeConstraintLayout contentFindingDriverId = (BeConstraintLayout) rootView;

      id = R.id.dividerFindingDriver;
      View dividerFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (dividerFindingDriver == null) {
        break missingId;
      }

      id = R.id.icCancelFindingDriver;
      AppCompatImageView icCancelFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (icCancelFindingDriver == null) {
        break missingId;
      }

      id = R.id.icPayment;
      AppCompatImageView icPayment = ViewBindings.findChildViewById(rootView, id);
      if (icPayment == null) {
        break missingId;
      }

      id = R.id.itemDropOffFindingDriver;
      // The include is located as a plain View; only its existence is checked here, and its inner
      // views are left to the nested bind.
      View itemDropOffFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (itemDropOffFindingDriver == null) {
        break missingId;
      }
      // The nested binding is created at once, so whatever it does about its own missing views
      // happens before tvAmountFindingDriver and the later ids are searched.
      ItemDeliveryPlace4Binding binditemDropOffFindingDriver = ItemDeliveryPlace4Binding.bind(itemDropOffFindingDriver);

      id = R.id.itemPickupFindingDriver;
      View itemPickupFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (itemPickupFindingDriver == null) {
        break missingId;
      }
      // Same two-step pattern for the pickup row: find the included view, then wrap it in its own
      // binding immediately.
      ItemDeliveryPlace3Binding binditemPickupFindingDriver = ItemDeliveryPlace3Binding.bind(itemPickupFindingDriver);

      id = R.id.tvAmountFindingDriver;
      AppCompatTextView tvAmountFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvAmountFindingDriver == null) {
        break missingId;
      }

      id = R.id.tvCancelFindingDriver;
      AppCompatTextView tvCancelFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelFindingDriver == null) {
        break missingId;
      }

      id = R.id.tvOriginPrice;
      AppCompatTextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tvTitleAmountFindingDriver;
      AppCompatTextView tvTitleAmountFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAmountFindingDriver == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as contentFindingDriverId, so both fields refer
      // to one view.
      id = R.id.layoutFindingHeader;
      View layoutFindingHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindingHeader == null) {
        break missingId;
      }

      id = R.id.layoutFindingFooter;
      View layoutFindingFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindingFooter == null) {
        break missingId;
      }

      return new ContentFindingDriverBinding((BeConstraintLayout) rootView, btnCancelFindingDriver,
          contentFindingDriverId, dividerFindingDriver, icCancelFindingDriver, icPayment,
          binditemDropOffFindingDriver, binditemPickupFindingDriver, tvAmountFindingDriver,
          tvCancelFindingDriver, tvOriginPrice, tvTitleAmountFindingDriver, layoutFindingHeader, layoutFindingFooter);
    }
    // Reached only through a break; id holds the first lookup in the order above that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
