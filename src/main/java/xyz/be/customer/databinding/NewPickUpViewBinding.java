/*
 * Typed holder for the new pick-up view, whose RelativeLayout root holds a title, a
 * VerticalDashLineView, left and right containers, hint and subtitle texts, and a nested
 * name-and-phone section. inflate builds the tree from R.layout.new_pick_up_view and passes it to
 * bind; the private constructor leaves bind as the only source of instances. The nested section is
 * exposed as its own CommonNamePhoneLayV2Binding rather than as a view, so its children are
 * reached through layoutPickup.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.delivery.ui.main.revamp.booking.ui.VerticalDashLineView;

public final class NewPickUpViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView dsTitle;

  @NonNull
  public final VerticalDashLineView ivOnlyBooking;

  @NonNull
  public final AppCompatImageView ivPickupRight;

  @NonNull
  public final LinearLayoutCompat layPickupLeft;

  @NonNull
  public final RelativeLayout layPickupRight;

  /**
   * A nested binding, not a view; its root is the view found under R.id.layoutPickup.
   */
  @NonNull
  public final CommonNamePhoneLayV2Binding layoutPickup;

  /** The same view as {@link #layoutPickup}, under the name the delivery screens use. */
  @NonNull
  public final CommonNamePhoneLayV2Binding pickupLayout;

  @NonNull
  public final AppCompatTextView tvHintPadAddLocation;

  /** The same views as {@link #layPickupLeft} and {@link #tvHintPadAddLocation}, under the names the delivery screens use. */
  @NonNull
  public final LinearLayoutCompat pickupLeftLayout;

  @NonNull
  public final AppCompatTextView tvHintPadAddLocationV2;

  @NonNull
  public final AppCompatTextView tvSubTitle2;

  private NewPickUpViewBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView dsTitle,
      @NonNull VerticalDashLineView ivOnlyBooking, @NonNull AppCompatImageView ivPickupRight,
      @NonNull LinearLayoutCompat layPickupLeft, @NonNull RelativeLayout layPickupRight,
      @NonNull CommonNamePhoneLayV2Binding layoutPickup,
      @NonNull AppCompatTextView tvHintPadAddLocation, @NonNull AppCompatTextView tvSubTitle2) {
    this.rootView = rootView;
    this.dsTitle = dsTitle;
    this.ivOnlyBooking = ivOnlyBooking;
    this.ivPickupRight = ivPickupRight;
    this.layPickupLeft = layPickupLeft;
    this.layPickupRight = layPickupRight;
    this.layoutPickup = layoutPickup;
    this.pickupLayout = layoutPickup;
    this.tvHintPadAddLocation = tvHintPadAddLocation;
    this.pickupLeftLayout = layPickupLeft;
    this.tvHintPadAddLocationV2 = tvHintPadAddLocation;
    this.tvSubTitle2 = tvSubTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. The layout is
   * always inflated unattached first, so bind receives the RelativeLayout itself.
   */
  @NonNull
  public static NewPickUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_pick_up_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPickUpViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dsTitle;
      AppCompatTextView dsTitle = ViewBindings.findChildViewById(rootView, id);
      if (dsTitle == null) {
        break missingId;
      }

      id = R.id.ivOnlyBooking;
      VerticalDashLineView ivOnlyBooking = ViewBindings.findChildViewById(rootView, id);
      if (ivOnlyBooking == null) {
        break missingId;
      }

      id = R.id.ivPickupRight;
      AppCompatImageView ivPickupRight = ViewBindings.findChildViewById(rootView, id);
      if (ivPickupRight == null) {
        break missingId;
      }

      id = R.id.layPickupLeft;
      LinearLayoutCompat layPickupLeft = ViewBindings.findChildViewById(rootView, id);
      if (layPickupLeft == null) {
        break missingId;
      }

      id = R.id.layPickupRight;
      RelativeLayout layPickupRight = ViewBindings.findChildViewById(rootView, id);
      if (layPickupRight == null) {
        break missingId;
      }

      // The nested section's root carries this ID, so it is fetched as a plain View and handed to
      // the nested binding's bind.
      id = R.id.layoutPickup;
      View layoutPickup = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickup == null) {
        break missingId;
      }
      // Built as soon as its root is found, before the last two lookups. This call does not update
      // the id variable, so id still names layoutPickup.
      CommonNamePhoneLayV2Binding binding_layoutPickup = CommonNamePhoneLayV2Binding.bind(layoutPickup);

      // The ID ends in _v2 while the field is tvHintPadAddLocation; if this view is absent, it is
      // reported under the ID name.
      id = R.id.tv_hint_pad_add_location_v2;
      AppCompatTextView tvHintPadAddLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvHintPadAddLocation == null) {
        break missingId;
      }

      id = R.id.tvSubTitle2;
      AppCompatTextView tvSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle2 == null) {
        break missingId;
      }

      // Holds binding_layoutPickup, not the raw nested view. It is reached only after all eight
      // lookups succeed, and the cast requires a RelativeLayout root.
      return new NewPickUpViewBinding((RelativeLayout) rootView, dsTitle, ivOnlyBooking,
          ivPickupRight, layPickupLeft, layPickupRight, binding_layoutPickup, tvHintPadAddLocation,
          tvSubTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
