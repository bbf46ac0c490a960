/*
 * Creates or binds the dialog_builder layout, whose RelativeLayout root must contain lltParent
 * with lnlRoot inside it. The inflate overloads build the view tree and pass its root to bind. bind
 * finds lltParent and then lnlRoot, and throws NullPointerException naming the first one missing.
 * The root is also exposed as container.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogBuilderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout lltParent;

  @NonNull
  public final LinearLayout lnlRoot;

  /**
   * Not a child: bind passes the same RelativeLayout as both root and container, so the two are
   * always the same object.
   */
  @NonNull
  public final RelativeLayout container;

  private DialogBuilderBinding(@NonNull RelativeLayout root, @NonNull LinearLayout lltParent,
      @NonNull LinearLayout lnlRoot, @NonNull RelativeLayout container) {
    this.root = root;
    this.lltParent = lltParent;
    this.lnlRoot = lnlRoot;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogBuilderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBuilderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the view returned is the layout's own root and
    // not parent; a given parent still supplies layout params. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_builder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBuilderBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one breaks out with its id.
    int id;
    // A break skips the return and leaves id holding the failed id; the order makes lltParent the
    // one reported when both children are absent.
    missingId: {
      id = R.id.lltParent;
      LinearLayout lltParent = ViewBindings.findChildViewById(rootView, id);
      if (lltParent == null) {
        break missingId;
      }

      id = R.id.lnlRoot;
      LinearLayout lnlRoot = ViewBindings.findChildViewById(rootView, id);
      if (lnlRoot == null) {
        break missingId;
      }

      // Cast only after both children are found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout container = (RelativeLayout) rootView;

      return new DialogBuilderBinding((RelativeLayout) rootView, lltParent, lnlRoot, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
