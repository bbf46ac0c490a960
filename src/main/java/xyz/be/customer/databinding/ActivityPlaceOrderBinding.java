/*
 * Binds the R.layout.activity_place_order view tree to typed, non-null fields. inflate builds the
 * tree and hands its root to bind. bind looks up each required descendant by id, in a fixed order,
 * and either builds the binding or throws, naming the first id it could not find. Two included
 * sub-layouts are wrapped in their own binding objects, so callers reach their children through
 * contentFindingDriver and contentPlaceOrder. Every field is final and set once, so an instance
 * reflects exactly one inflated tree, and re-inflating needs a new instance.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import xyz.be.customer.R;
import xyz.be.delivery.ui.placing.BeLinearLayout;

public final class ActivityPlaceOrderBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose CoordinatorLayout return type lets callers
   * use that class without casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Group anchorGroup;

  @NonNull
  public final FloatingActionButton btnLocale;

  @NonNull
  public final ComposeView btnMenu;

  @NonNull
  public final ComposeView btnNewOrder;

  @NonNull
  public final ComposeView btnSharing;

  @NonNull
  public final CardView cardViewContentFinding;

  /**
   * Only the nested binding built from the included layout's root is stored here, not that root
   * view itself.
   */
  @NonNull
  public final ContentFindingDriverBinding contentFindingDriver;

  @NonNull
  public final ContentPlaceOrderBinding contentPlaceOrder;

  @NonNull
  public final ComposeView cpTierLabel;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final AppCompatImageView icHeader;

  @NonNull
  public final LottieAnimationView imgAvatar;

  @NonNull
  public final LinearLayoutCompat imgScheduleBg;

  @NonNull
  public final AppCompatImageView imgScheduleHeader;

  @NonNull
  public final AppCompatImageView imgService;

  @NonNull
  public final CardView layoutHeader;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final ProgressBar pbFindingDriver;

  @NonNull
  public final BeLinearLayout rootFindingView;

  @NonNull
  public final AppCompatTextView tooltip;

  @NonNull
  public final AppCompatTextView tvStatusFindingDriver;

  /**
   * Arguments are positional and several share a type: four ComposeView, three AppCompatImageView,
   * and two each of ConstraintLayout, CardView and AppCompatTextView. Swapping two of them still
   * compiles but wires the wrong widget to a field, so keep this list, the fields and the call in
   * bind in the same order.
   */
  @NonNull
  public final LottieAnimationView lottieFinding;

  @NonNull
  public final LinearLayoutCompat layoutMapActions;

  @NonNull
  public final FrameLayout layoutFindingBottom;

  @NonNull
  public final AppCompatImageView imgArrowHint;

  private ActivityPlaceOrderBinding(@NonNull CoordinatorLayout rootView, @NonNull Group anchorGroup,
      @NonNull FloatingActionButton btnLocale, @NonNull ComposeView btnMenu,
      @NonNull ComposeView btnNewOrder, @NonNull ComposeView btnSharing,
      @NonNull CardView cardViewContentFinding, @NonNull ContentFindingDriverBinding contentFindingDriver,
      @NonNull ContentPlaceOrderBinding contentPlaceOrder, @NonNull ComposeView cpTierLabel,
      @NonNull ConstraintLayout header, @NonNull ConstraintLayout headerContainer,
      @NonNull AppCompatImageView icHeader, @NonNull LottieAnimationView imgAvatar,
      @NonNull LinearLayoutCompat imgScheduleBg, @NonNull AppCompatImageView imgScheduleHeader,
      @NonNull AppCompatImageView imgService, @NonNull CardView layoutHeader,
      @NonNull FrameLayout mapContainer, @NonNull ProgressBar pbFindingDriver,
      @NonNull BeLinearLayout rootFindingView, @NonNull AppCompatTextView tooltip,
      @NonNull AppCompatTextView tvStatusFindingDriver,
      @NonNull LottieAnimationView lottieFinding,
      @NonNull LinearLayoutCompat layoutMapActions,
      @NonNull FrameLayout layoutFindingBottom,
      @NonNull AppCompatImageView imgArrowHint) {
    this.imgArrowHint = imgArrowHint;
    this.layoutFindingBottom = layoutFindingBottom;
    this.layoutMapActions = layoutMapActions;
    this.lottieFinding = lottieFinding;
    this.rootView = rootView;
    this.anchorGroup = anchorGroup;
    this.btnLocale = btnLocale;
    this.btnMenu = btnMenu;
    this.btnNewOrder = btnNewOrder;
    this.btnSharing = btnSharing;
    this.cardViewContentFinding = cardViewContentFinding;
    this.contentFindingDriver = contentFindingDriver;
    this.contentPlaceOrder = contentPlaceOrder;
    this.cpTierLabel = cpTierLabel;
    this.header = header;
    this.headerContainer = headerContainer;
    this.icHeader = icHeader;
    this.imgAvatar = imgAvatar;
    this.imgScheduleBg = imgScheduleBg;
    this.imgScheduleHeader = imgScheduleHeader;
    this.imgService = imgService;
    this.layoutHeader = layoutHeader;
    this.mapContainer = mapContainer;
    this.pbFindingDriver = pbFindingDriver;
    this.rootFindingView = rootFindingView;
    this.tooltip = tooltip;
    this.tvStatusFindingDriver = tvStatusFindingDriver;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes are not turned into LayoutParams;
    // whoever attaches the root later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaceOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent, when given, only supplies LayoutParams, then attaches by
    // hand so the returned root is always the layout's own root and never the parent. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_place_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaceOrderBinding bind(@NonNull View rootView) {
    // Set before each lookup, so on a break it still holds the id whose view was absent.
    int id;
    // Any break skips the constructor call and jumps to the error path below the block. Lookups
    // run in the order shown, so if btnLocale and btnMenu were both absent, id would hold
    // R.id.btnLocale at the break and only that name would be reported.
    missingId: {
      id = R.id.anchorGroup;
      // findChildViewById is generic, so the result is cast to Group on assignment. A view of
      // another class under this id throws ClassCastException here instead of taking the
      // missing-view path.
      Group anchorGroup = ViewBindings.findChildViewById(rootView, id);
      if (anchorGroup == null) {
        break missingId;
      }

      id = R.id.btnLocale;
      FloatingActionButton btnLocale = ViewBindings.findChildViewById(rootView, id);
      if (btnLocale == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ComposeView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnNewOrder;
      ComposeView btnNewOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnNewOrder == null) {
        break missingId;
      }

      id = R.id.btnSharing;
      ComposeView btnSharing = ViewBindings.findChildViewById(rootView, id);
      if (btnSharing == null) {
        break missingId;
      }

      id = R.id.cardViewContentFinding;
      CardView cardViewContentFinding = ViewBindings.findChildViewById(rootView, id);
      if (cardViewContentFinding == null) {
        break missingId;
      }

      id = R.id.contentFindingDriver;
      View contentFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (contentFindingDriver == null) {
        break missingId;
      }
      // The included layout's root is passed to the nested binding's bind, which resolves that
      // layout's own views.
      ContentFindingDriverBinding binding_contentFindingDriver = ContentFindingDriverBinding.bind(contentFindingDriver);

      id = R.id.contentPlaceOrder;
      View contentPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (contentPlaceOrder == null) {
        break missingId;
      }
      ContentPlaceOrderBinding binding_contentPlaceOrder = ContentPlaceOrderBinding.bind(contentPlaceOrder);

      // The resource id is cp_tier_label while the field is cpTierLabel, so search the layout for
      // the id name; img_service below differs from imgService the same way.
      id = R.id.cp_tier_label;
      ComposeView cpTierLabel = ViewBindings.findChildViewById(rootView, id);
      if (cpTierLabel == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.icHeader;
      AppCompatImageView icHeader = ViewBindings.findChildViewById(rootView, id);
      if (icHeader == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      LottieAnimationView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgScheduleBg;
      LinearLayoutCompat imgScheduleBg = ViewBindings.findChildViewById(rootView, id);
      if (imgScheduleBg == null) {
        break missingId;
      }

      id = R.id.imgScheduleHeader;
      AppCompatImageView imgScheduleHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgScheduleHeader == null) {
        break missingId;
      }

      id = R.id.img_service;
      AppCompatImageView imgService = ViewBindings.findChildViewById(rootView, id);
      if (imgService == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      CardView layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.pbFindingDriver;
      ProgressBar pbFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (pbFindingDriver == null) {
        break missingId;
      }

      id = R.id.rootFindingView;
      BeLinearLayout rootFindingView = ViewBindings.findChildViewById(rootView, id);
      if (rootFindingView == null) {
        break missingId;
      }

      id = R.id.tooltip;
      AppCompatTextView tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.tvStatusFindingDriver;
      AppCompatTextView tvStatusFindingDriver = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusFindingDriver == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // CoordinatorLayout fails with ClassCastException rather than the missing-view message.
      id = R.id.lottieFinding;
      LottieAnimationView lottieFinding = ViewBindings.findChildViewById(rootView, id);
      if (lottieFinding == null) {
        break missingId;
      }

      id = R.id.layoutMapActions;
      LinearLayoutCompat layoutMapActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapActions == null) {
        break missingId;
      }

      id = R.id.layoutFindingBottom;
      FrameLayout layoutFindingBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutFindingBottom == null) {
        break missingId;
      }

      id = R.id.imgArrowHint;
      AppCompatImageView imgArrowHint = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowHint == null) {
        break missingId;
      }

      return new ActivityPlaceOrderBinding((CoordinatorLayout) rootView, anchorGroup, btnLocale,
          btnMenu, btnNewOrder, btnSharing, cardViewContentFinding, binding_contentFindingDriver,
          binding_contentPlaceOrder, cpTierLabel, header, headerContainer, icHeader, imgAvatar,
          imgScheduleBg, imgScheduleHeader, imgService, layoutHeader, mapContainer, pbFindingDriver,
          rootFindingView, tooltip, tvStatusFindingDriver, lottieFinding, layoutMapActions, layoutFindingBottom, imgArrowHint);
    }
    // Turns the integer id left by the failed lookup into its package:type/entry resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers declare nothing; an absent view fails at bind time
    // instead of later as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
