/*
 * Binds the fragment_delivery_home_be_v2 layout: a RelativeLayout root with twelve required child
 * views. Two of those children, layoutBook and listRecipientDeliveryAddressV2Included, are wrapped
 * in their own binding objects. inflate builds the tree and hands the root to bind. bind looks up
 * every child in a fixed order, wraps the two included subtrees through their bindings' bind
 * methods, and builds the object only when all lookups succeed. Any absent view aborts the whole
 * bind with a NullPointerException that names its id.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.core.ui.custom.ProgressWheel;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.delivery.PickUpWrapView;

public final class FragmentDeliveryHomeBeV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView btnOptimizeRoute;

  @NonNull
  public final AppCompatImageView btnSwap;

  @NonNull
  public final FrameLayout flFrom;

  @NonNull
  public final FrameLayout flLoadingPrevent;

  /**
   * Holds a nested binding rather than the raw included view, so callers reach that subtree's
   * children through it.
   */
  @NonNull
  public final LayoutHomeActivityConfirmRequestV3Binding layoutBook;

  /** The same view as {@link #layoutBook}, under the name the delivery screens use. */
  @NonNull
  public final LayoutHomeActivityConfirmRequestV3Binding bookLayout;

  @NonNull
  public final LinearLayoutCompat layoutListRecipient;

  @NonNull
  public final PickUpWrapView layoutPickup;

  /**
   * Also a nested binding; the view it wraps is the one found under
   * listRecipientDeliveryAddressV2Included.
   */
  @NonNull
  public final ListRecipientDeliveryAddressV2Binding listRecipientDeliveryAddressV2Included;

  /** The same view as {@link #listRecipientDeliveryAddressV2Included}, under the name the delivery screens use. */
  @NonNull
  public final ListRecipientDeliveryAddressV2Binding recipientAddressBinding;

  @NonNull
  public final ProgressWheel progressBarV3;

  @NonNull
  public final ComposeView specialService;

  @NonNull
  public final NestedScrollView svMainLay;

  /** The same view as {@link #svMainLay}, under the name the delivery screens use. */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final BeTextView tvTerm;

  /**
   * Typed as plain View, so whatever view carries this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View vwTopLine;

  private FragmentDeliveryHomeBeV2Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView btnOptimizeRoute, @NonNull AppCompatImageView btnSwap,
      @NonNull FrameLayout flFrom, @NonNull FrameLayout flLoadingPrevent,
      @NonNull LayoutHomeActivityConfirmRequestV3Binding layoutBook,
      @NonNull LinearLayoutCompat layoutListRecipient, @NonNull PickUpWrapView layoutPickup,
      @NonNull ListRecipientDeliveryAddressV2Binding listRecipientDeliveryAddressV2Included,
      @NonNull ProgressWheel progressBarV3, @NonNull ComposeView specialService,
      @NonNull NestedScrollView svMainLay, @NonNull BeTextView tvTerm, @NonNull View vwTopLine) {
    this.rootView = rootView;
    this.btnOptimizeRoute = btnOptimizeRoute;
    this.btnSwap = btnSwap;
    this.flFrom = flFrom;
    this.flLoadingPrevent = flLoadingPrevent;
    this.layoutBook = layoutBook;
    this.bookLayout = layoutBook;
    this.layoutListRecipient = layoutListRecipient;
    this.layoutPickup = layoutPickup;
    this.listRecipientDeliveryAddressV2Included = listRecipientDeliveryAddressV2Included;
    this.recipientAddressBinding = listRecipientDeliveryAddressV2Included;
    this.progressBarV3 = progressBarV3;
    this.specialService = specialService;
    this.svMainLay = svMainLay;
    this.scrollView = svMainLay;
    this.tvTerm = tvTerm;
    this.vwTopLine = vwTopLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryHomeBeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added explicitly. A true attachToParent therefore
    // needs a non-null parent, while a null parent with false just returns a detached tree.
    View root = inflater.inflate(R.layout.fragment_delivery_home_be_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryHomeBeV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. A break at any step therefore
    // leaves id holding the view that failed. If the first three views exist but flLoadingPrevent
    // does not, the message names R.id.flLoadingPrevent.
    missingId: {
      id = R.id.btnOptimizeRoute;
      AppCompatTextView btnOptimizeRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnOptimizeRoute == null) {
        break missingId;
      }

      id = R.id.btnSwap;
      AppCompatImageView btnSwap = ViewBindings.findChildViewById(rootView, id);
      if (btnSwap == null) {
        break missingId;
      }

      id = R.id.flFrom;
      FrameLayout flFrom = ViewBindings.findChildViewById(rootView, id);
      if (flFrom == null) {
        break missingId;
      }

      id = R.id.flLoadingPrevent;
      FrameLayout flLoadingPrevent = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingPrevent == null) {
        break missingId;
      }

      id = R.id.layoutBook;
      // The included layout's root is found as a plain View first. The null check must come before
      // the nested bind, so an absent include is reported under this id.
      View layoutBook = ViewBindings.findChildViewById(rootView, id);
      if (layoutBook == null) {
        break missingId;
      }
      // The nested bind receives the found subtree, and the wrapped result, not the raw view, is
      // what the constructor receives.
      LayoutHomeActivityConfirmRequestV3Binding binding_layoutBook = LayoutHomeActivityConfirmRequestV3Binding.bind(layoutBook);

      id = R.id.layoutListRecipient;
      LinearLayoutCompat layoutListRecipient = ViewBindings.findChildViewById(rootView, id);
      if (layoutListRecipient == null) {
        break missingId;
      }

      id = R.id.layoutPickup;
      PickUpWrapView layoutPickup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickup == null) {
        break missingId;
      }

      id = R.id.listRecipientDeliveryAddressV2Included;
      View listRecipientDeliveryAddressV2Included = ViewBindings.findChildViewById(rootView, id);
      if (listRecipientDeliveryAddressV2Included == null) {
        break missingId;
      }
      // The same two-step pattern as layoutBook: null check on the raw view, then wrap it in its
      // own binding.
      ListRecipientDeliveryAddressV2Binding binding_listRecipientDeliveryAddressV2Included = ListRecipientDeliveryAddressV2Binding.bind(listRecipientDeliveryAddressV2Included);

      id = R.id.progress_barV3;
      ProgressWheel progressBarV3 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarV3 == null) {
        break missingId;
      }

      id = R.id.special_service;
      ComposeView specialService = ViewBindings.findChildViewById(rootView, id);
      if (specialService == null) {
        break missingId;
      }

      id = R.id.svMainLay;
      NestedScrollView svMainLay = ViewBindings.findChildViewById(rootView, id);
      if (svMainLay == null) {
        break missingId;
      }

      id = R.id.tvTerm;
      BeTextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.vwTopLine;
      View vwTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vwTopLine == null) {
        break missingId;
      }

      // Built only after all twelve lookups succeed. The root cast requires a RelativeLayout, so
      // another root type throws ClassCastException here.
      return new FragmentDeliveryHomeBeV2Binding((RelativeLayout) rootView, btnOptimizeRoute,
          btnSwap, flFrom, flLoadingPrevent, binding_layoutBook, layoutListRecipient, layoutPickup,
          binding_listRecipientDeliveryAddressV2Included, progressBarV3, specialService, svMainLay,
          tvTerm, vwTopLine);
    }
    // The message joins a fixed prefix with the resource name of the id left over from the failed
    // step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
