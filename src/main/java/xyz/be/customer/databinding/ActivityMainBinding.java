/*
 * Binds the activity_main layout, a CoordinatorLayout holding a bottom bar and a content
 * FrameLayout. inflate creates the tree unattached, optionally adds it to a parent, then calls
 * bind. bind resolves both ids in order and either returns a binding or throws, naming the first
 * missing id.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.newHome.widgets.bottomBar.beBottomBarWithImage;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Resolved from bottomAppBar and typed as beBottomBarWithImage, so a different view class under
   * that id fails with ClassCastException.
   */
  @NonNull
  public final beBottomBarWithImage bottomBar;

  @NonNull
  public final FrameLayout contentContainer;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull beBottomBarWithImage bottomBar, @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomAppBar;
      beBottomBarWithImage bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.fltContent;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, bottomBar, contentContainer);
    }
    // Example: with both ids absent, the message names bottomAppBar, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
