/*
 * Binds the item_profile_menu layout, whose root is a LinearLayout, to typed fields. inflate
 * builds the tree and passes its root to bind. bind finds each required child by id in a fixed
 * order and constructs the binding only when all of them are present; otherwise it reports the
 * first missing id in a NullPointerException. The root is cast rather than searched for, and it
 * appears both as getRoot and as the layout field.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeSwitch;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class ItemProfileMenuBinding implements ViewBinding {
  /**
   * The same object as the public layout field; both come from the one cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout fltNew;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgNew;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final BeSwitch imgSwitch;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final BeTextView tvMenu;

  private ItemProfileMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout fltNew, @NonNull ImageView imgIcon, @NonNull ImageView imgNew,
      @NonNull ImageView imgNext, @NonNull BeSwitch imgSwitch, @NonNull LinearLayout layout,
      @NonNull TextView tvLabel, @NonNull BeTextView tvMenu) {
    this.rootView = rootView;
    this.fltNew = fltNew;
    this.imgIcon = imgIcon;
    this.imgNew = imgNew;
    this.imgNext = imgNext;
    this.imgSwitch = imgSwitch;
    this.layout = layout;
    this.tvLabel = tvLabel;
    this.tvMenu = tvMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so parent supplies only layout parameters. The root is
    // added by hand below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A null from any lookup breaks out here with id set to that view's id. Only the first gap in
    // lookup order is reported; for example, if both imgNew and tvMenu are absent, the message
    // names imgNew.
    missingId: {
      id = R.id.fltNew;
      ConstraintLayout fltNew = ViewBindings.findChildViewById(rootView, id);
      if (fltNew == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgNew;
      ImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgSwitch;
      BeSwitch imgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitch == null) {
        break missingId;
      }

      // No lookup happens here, because the layout field is the root itself. A root that is not a
      // LinearLayout throws ClassCastException here, not the missing-view exception.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvMenu;
      BeTextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      return new ItemProfileMenuBinding((LinearLayout) rootView, fltNew, imgIcon, imgNew, imgNext,
          imgSwitch, layout, tvLabel, tvMenu);
    }
    // id still holds the id of the lookup that failed; for example, a missing tvLabel gives a
    // message ending in its full id/tvLabel resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
