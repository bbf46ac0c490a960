/*
 * Binds t_a_c_condition_screen_activity, a LinearLayout holding an app bar, a toolbar, two toolbar
 * text views and a FrameLayout container, to public fields. The single-argument inflate yields a
 * detached root that the caller must place itself. The three-argument form can add the root to a
 * parent. Either path ends in bind, which resolves all five children or throws.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import xyz.be.customer.R;

public final class TACConditionScreenActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView pricingText;

  @NonNull
  public final AppCompatTextView rightText;

  private TACConditionScreenActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout container, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView pricingText, @NonNull AppCompatTextView rightText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.toolbar = toolbar;
    this.pricingText = pricingText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TACConditionScreenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no parent layout params are applied and addView
    // is never called.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TACConditionScreenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to produce layout params; with attachToParent true it must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.t_a_c_condition_screen_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TACConditionScreenActivityBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Several field names differ from their IDs: appBar is appBarDelivery, toolbar is
      // toolbarDelivery, pricingText is toolbarTvPricing and rightText is toolbarTvRight. Renaming
      // an ID in the layout must be matched here.
      id = R.id.appBarDelivery;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbarDelivery;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTvPricing;
      AppCompatTextView pricingText = ViewBindings.findChildViewById(rootView, id);
      if (pricingText == null) {
        break missingId;
      }

      id = R.id.toolbarTvRight;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      return new TACConditionScreenActivityBinding((LinearLayout) rootView, appBar, container,
          toolbar, pricingText, rightText);
    }
    // Only the ID of the first failed lookup in the order above reaches the message, because id is
    // overwritten just before each lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
