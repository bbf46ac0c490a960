/*
 * Holds typed references to the views of the icon_name_view layout: an image, a label text, a name
 * text and a badge layout, all inside a ConstraintLayout root. bind looks up the four children by
 * ID and returns a filled instance, or throws naming the first missing ID. container is the root
 * itself, not a looked-up child.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class IconNameViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final beImageView icon;

  /**
   * The same object as rootView, so getRoot and container give the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final BeTextView labelText;

  @NonNull
  public final BeTextView nameText;

  @NonNull
  public final ConstraintLayout newBadge;

  private IconNameViewBinding(@NonNull ConstraintLayout rootView, @NonNull beImageView icon,
      @NonNull ConstraintLayout container, @NonNull BeTextView labelText,
      @NonNull BeTextView nameText, @NonNull ConstraintLayout newBadge) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.labelText = labelText;
    this.nameText = nameText;
    this.newBadge = newBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconNameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_name_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconNameViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img;
      beImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Taken by casting the root rather than by an ID lookup, so it can never be missing. A root
      // of another type throws ClassCastException here, after img has already been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvLabel;
      BeTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tvName;
      BeTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // A ConstraintLayout nested below the root, distinct from container.
      id = R.id.vNew;
      ConstraintLayout newBadge = ViewBindings.findChildViewById(rootView, id);
      if (newBadge == null) {
        break missingId;
      }

      return new IconNameViewBinding((ConstraintLayout) rootView, icon, container, labelText,
          nameText, newBadge);
    }
    // id still holds the ID whose lookup returned null. For example, if vNew is absent, the
    // message names package:id/vNew.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
