/*
 * Binds a bottom app bar, a beImageView promoted button and a bottom navigation view that live
 * inside a caller-supplied parent. inflate attaches the layout into that parent and binds the
 * parent, so getRoot is the parent and no separate root view is created. Any absent child makes
 * bind throw instead of returning a partial binding.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class LayoutBottomBarWithImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final beImageView btnPromoted;

  @NonNull
  public final BottomNavigationView navigation;

  private LayoutBottomBarWithImageBinding(@NonNull View rootView, @NonNull BottomAppBar bottomBar,
      @NonNull beImageView btnPromoted, @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnPromoted = btnPromoted;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomBarWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejecting null here keeps bind(parent) and getRoot from working on a missing root; the
    // exception message is just parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflated views are attached to parent by this call, and the returned view is ignored because
    // parent is the root that gets bound.
    inflater.inflate(R.layout.layout_bottom_bar_with_image, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBottomBarWithImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottomBar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnPromoted;
      // The beImageView type is enforced by the generic return of findChildViewById: a view with
      // this id but another class throws ClassCastException here, not the missing-view error.
      beImageView btnPromoted = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoted == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new LayoutBottomBarWithImageBinding(rootView, bottomBar, btnPromoted, navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
