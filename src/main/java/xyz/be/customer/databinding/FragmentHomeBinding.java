/*
 * Binds the fragment_home layout, including its RecyclerView, SwipeRefreshLayout and cart count
 * text, to typed fields. inflate creates the tree and delegates to bind. bind checks nine child
 * ids in a set order and builds the binding only when all are present; otherwise it reports the
 * first missing one by name.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; the constructor receives it already cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout btnBackToTop;

  @NonNull
  public final AppCompatImageView btnReachToBottom;

  @NonNull
  public final FrameLayout flCart;

  @NonNull
  public final CoordinatorLayout fltToast;

  @NonNull
  public final RecyclerView rcvHome;

  @NonNull
  public final SwipeRefreshLayout srlHome;

  @NonNull
  public final TextView tvCartCount;

  @NonNull
  public final FrameLayout vLoading;

  /**
   * Private, so instances come only from bind, which has confirmed every argument is non-null
   * before this runs.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull ImageView background,
      @NonNull FrameLayout btnBackToTop, @NonNull AppCompatImageView btnReachToBottom,
      @NonNull FrameLayout flCart, @NonNull CoordinatorLayout fltToast,
      @NonNull RecyclerView rcvHome, @NonNull SwipeRefreshLayout srlHome,
      @NonNull TextView tvCartCount, @NonNull FrameLayout vLoading) {
    this.rootView = rootView;
    this.background = background;
    this.btnBackToTop = btnBackToTop;
    this.btnReachToBottom = btnReachToBottom;
    this.flCart = flCart;
    this.fltToast = fltToast;
    this.rcvHome = rcvHome;
    this.srlHome = srlHome;
    this.tvCartCount = tvCartCount;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed to inflate only so the root gets layout parameters for that container.
   * Attaching is done by hand afterwards, and a true attachToParent with a null parent fails at
   * addView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.background;
      // The search covers descendants of rootView but never rootView itself, so an id placed on
      // the root element would count as missing here.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.btn_back_to_top;
      FrameLayout btnBackToTop = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToTop == null) {
        break missingId;
      }

      id = R.id.btn_reach_to_bottom;
      AppCompatImageView btnReachToBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnReachToBottom == null) {
        break missingId;
      }

      id = R.id.flCart;
      FrameLayout flCart = ViewBindings.findChildViewById(rootView, id);
      if (flCart == null) {
        break missingId;
      }

      id = R.id.fltToast;
      CoordinatorLayout fltToast = ViewBindings.findChildViewById(rootView, id);
      if (fltToast == null) {
        break missingId;
      }

      id = R.id.rcvHome;
      RecyclerView rcvHome = ViewBindings.findChildViewById(rootView, id);
      if (rcvHome == null) {
        break missingId;
      }

      id = R.id.srlHome;
      SwipeRefreshLayout srlHome = ViewBindings.findChildViewById(rootView, id);
      if (srlHome == null) {
        break missingId;
      }

      id = R.id.tvCartCount;
      TextView tvCartCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCartCount == null) {
        break missingId;
      }

      id = R.id.vLoading;
      FrameLayout vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      // The root view is cast to FrameLayout, so this binding only accepts a tree whose top
      // element is a FrameLayout or a subclass of it.
      return new FragmentHomeBinding((FrameLayout) rootView, background, btnBackToTop,
          btnReachToBottom, flCart, fltToast, rcvHome, srlHome, tvCartCount, vLoading);
    }
    // id holds whichever lookup broke out of the block. For example, with srlHome absent the
    // message names the srlHome id, and tvCartCount and vLoading are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
