/*
 * Binds a bottom app bar, a floating action button and a bottom navigation view that are inflated
 * straight into a caller's parent. inflate adds the layout's views to that parent and then binds
 * the parent itself, so getRoot returns the parent rather than a new view. bind looks the three
 * children up in a fixed order and stops at the first one absent.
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import xyz.be.customer.R;

public final class LayoutBottomBarWithFabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BottomAppBar bottomBar;

  @NonNull
  public final FloatingActionButton btnPromoted;

  @NonNull
  public final BottomNavigationView navigation;

  private LayoutBottomBarWithFabBinding(@NonNull View rootView, @NonNull BottomAppBar bottomBar,
      @NonNull FloatingActionButton btnPromoted, @NonNull BottomNavigationView navigation) {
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
  public static LayoutBottomBarWithFabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front with the message parent, since the views are attached
    // into it and it becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they are already its
    // descendants when bind searches it.
    inflater.inflate(R.layout.layout_bottom_bar_with_fab, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutBottomBarWithFabBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Example: if btnPromoted is absent, id still holds R.id.btnPromoted at the break, the message
    // names it and navigation is never looked up.
    missingId: {
      id = R.id.bottomBar;
      BottomAppBar bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnPromoted;
      FloatingActionButton btnPromoted = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoted == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new LayoutBottomBarWithFabBinding(rootView, bottomBar, btnPromoted, navigation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
