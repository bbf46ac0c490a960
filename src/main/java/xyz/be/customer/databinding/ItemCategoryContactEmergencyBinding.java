/*
 * Binds the section header of the emergency contact lists: a FrameLayout root holding the
 * category name. bind looks the name up by id and throws naming it when it is missing.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

/**
 * Holds one inflated header. tvCategoryName points into getRoot() and stays valid as long as that
 * view does.
 */
public final class ItemCategoryContactEmergencyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvCategoryName;

  /**
   * Private: instances come only from inflate or bind, after the name view has been found.
   */
  private ItemCategoryContactEmergencyBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView tvCategoryName) {
    this.rootView = rootView;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryContactEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryContactEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand. The parent still supplies layout params.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_category_contact_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryContactEmergencyBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw below can name it.
    int id;
    // A break skips the return and falls through to the throw.
    missingId: {
      id = R.id.tvCategoryName;
      AppCompatTextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException.
      return new ItemCategoryContactEmergencyBinding((FrameLayout) rootView, tvCategoryName);
    }
    // The full resource name, so the message ends in "id/tvCategoryName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
