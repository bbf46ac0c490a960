/*
 * Holds typed references for a place-order layout whose root is a BeLinearLayout; the root itself
 * is also exposed as the field layout. bind looks up eight children by id in a fixed order and
 * wraps contentOrderDetail in a ContentOrderDetailBinding. It throws NullPointerException with the
 * resource name of the first id it cannot find. With no inflate method here, callers supply the
 * root of an existing view tree.
 */
package xyz.be.customer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.placing.BeLinearLayout;

public final class ContentPlaceOrderBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to BeLinearLayout and returned by getRoot.
   */
  @NonNull
  private final BeLinearLayout root;

  @NonNull
  public final AppCompatTextView action;

  /**
   * The same object as root: bind stores the root view in both fields, so layout and getRoot()
   * return the identical BeLinearLayout.
   */
  @NonNull
  public final BeLinearLayout layout;

  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * A nested binding, so the views inside the contentOrderDetail child are reached through its own
   * fields.
   */
  @NonNull
  public final ContentOrderDetailBinding contentOrderDetail;

  /**
   * A ComposeView bound from the id head_status; its content is not set anywhere in this class.
   */
  @NonNull
  public final ComposeView headStatus;

  @NonNull
  public final LinearLayoutCompat layoutMainContentPlaceOrder;

  @NonNull
  public final LinearLayoutCompat layoutToolbar;

  @NonNull
  public final NestedScrollView scrollViewPlaceOrder;

  @NonNull
  public final AppCompatTextView titleToolbar;

  private ContentPlaceOrderBinding(@NonNull BeLinearLayout root, @NonNull AppCompatTextView action,
      @NonNull BeLinearLayout layout, @NonNull AppCompatImageView btnClose,
      @NonNull ContentOrderDetailBinding contentOrderDetail, @NonNull ComposeView headStatus,
      @NonNull LinearLayoutCompat layoutMainContentPlaceOrder,
      @NonNull LinearLayoutCompat layoutToolbar, @NonNull NestedScrollView scrollViewPlaceOrder,
      @NonNull AppCompatTextView titleToolbar) {
    this.root = root;
    this.action = action;
    this.layout = layout;
    this.btnClose = btnClose;
    this.contentOrderDetail = contentOrderDetail;
    this.headStatus = headStatus;
    this.layoutMainContentPlaceOrder = layoutMainContentPlaceOrder;
    this.layoutToolbar = layoutToolbar;
    this.scrollViewPlaceOrder = scrollViewPlaceOrder;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public BeLinearLayout getRoot() {
    return root;
  }

  /**
   * Children are checked in the order below, and the first one missing is the one named in the
   * exception.
   */
  @NonNull
  public static ContentPlaceOrderBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.action;
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // This cast runs after action is found but before the other lookups, so a root that is not a
      // BeLinearLayout throws ClassCastException here even if later children are also missing.
      BeLinearLayout layout = (BeLinearLayout) rootView;

      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.contentOrderDetail;
      View contentOrderDetail = ViewBindings.findChildViewById(rootView, id);
      if (contentOrderDetail == null) {
        break missingId;
      }
      // Binds the included child at once, so anything ContentOrderDetailBinding.bind throws
      // surfaces before head_status and the later ids are checked.
      ContentOrderDetailBinding bindcontentOrderDetail = ContentOrderDetailBinding.bind(contentOrderDetail);

      // The snake-case id head_status feeds the field headStatus; keep the two in step when
      // renaming.
      id = R.id.head_status;
      ComposeView headStatus = ViewBindings.findChildViewById(rootView, id);
      if (headStatus == null) {
        break missingId;
      }

      id = R.id.layoutMainContentPlaceOrder;
      LinearLayoutCompat layoutMainContentPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainContentPlaceOrder == null) {
        break missingId;
      }

      id = R.id.layoutToolbar;
      LinearLayoutCompat layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.scrollViewPlaceOrder;
      NestedScrollView scrollViewPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewPlaceOrder == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      AppCompatTextView titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      // rootView is cast again for root; it already passed the same cast above, so this one cannot
      // fail.
      return new ContentPlaceOrderBinding((BeLinearLayout) rootView, action, layout, btnClose,
          bindcontentOrderDetail, headStatus, layoutMainContentPlaceOrder, layoutToolbar,
          scrollViewPlaceOrder, titleToolbar);
    }
    // Looks up the resource name of the id that failed, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
