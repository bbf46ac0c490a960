/*
 * Binds the linked social item, rooted at a ConstraintLayout, to its two Group views, a BeSwitch,
 * a loading placeholder and a name label. inflate creates the row detached, attaches it only when
 * asked and passes it to bind. bind resolves each child by id in the order written, stopping at
 * the first missing one to throw a NullPointerException with its resource name.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeSwitch;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.widgets.TransitionDrawableImageView;

public final class ItemLinkedSocialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group sets visibility for the views it references and is not their parent,
   * yet it is found by id like any other child.
   */
  @NonNull
  public final Group groupContent;

  @NonNull
  public final Group groupLoading;

  @NonNull
  public final BeSwitch imgSwitch;

  @NonNull
  public final TransitionDrawableImageView loading;

  @NonNull
  public final BeTextView tvName;

  private ItemLinkedSocialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupContent, @NonNull Group groupLoading, @NonNull BeSwitch imgSwitch,
      @NonNull TransitionDrawableImageView loading, @NonNull BeTextView tvName) {
    this.rootView = rootView;
    this.groupContent = groupContent;
    this.groupLoading = groupLoading;
    this.imgSwitch = imgSwitch;
    this.loading = loading;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLinkedSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row's own root; the manual addView then attaches it
    // when requested.
    View root = inflater.inflate(R.layout.item_linked_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLinkedSocialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.groupContent;
      Group groupContent = ViewBindings.findChildViewById(rootView, id);
      if (groupContent == null) {
        break missingId;
      }

      id = R.id.groupLoading;
      Group groupLoading = ViewBindings.findChildViewById(rootView, id);
      if (groupLoading == null) {
        break missingId;
      }

      // A view of another type under this id raises ClassCastException on this assignment rather
      // than the missing-view error.
      id = R.id.imgSwitch;
      BeSwitch imgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitch == null) {
        break missingId;
      }

      id = R.id.loading;
      TransitionDrawableImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tvName;
      BeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The views reach the constructor in the same order they were looked up, after the root is
      // cast to ConstraintLayout.
      return new ItemLinkedSocialBinding((ConstraintLayout) rootView, groupContent, groupLoading,
          imgSwitch, loading, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
