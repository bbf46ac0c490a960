/*
 * Binds a contact row of the call-a-contact list: a ConstraintLayout root with the contact's name and phone texts and
 * the divider under the row. bind looks each child up by id and throws naming the first missing one.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

/**
 * Holds one inflated row. Its fields point into getRoot() and stay valid as long as that view
 * does.
 */
public final class ItemCallEmergencyContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvPhone;

  @NonNull
  public final View lineDivider;

  /**
   * Private: instances come only from inflate or bind, after all three views have been found.
   */
  private ItemCallEmergencyContactBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvPhone, @NonNull View lineDivider) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.lineDivider = lineDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallEmergencyContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallEmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand. The parent still supplies layout params.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_call_emergency_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallEmergencyContactBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup the throw names that view.
    int id;
    // Any break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      AppCompatTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException.
      return new ItemCallEmergencyContactBinding((ConstraintLayout) rootView, tvName, tvPhone, lineDivider);
    }
    // The full resource name, so a missing lineDivider gives a message ending in "id/lineDivider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
