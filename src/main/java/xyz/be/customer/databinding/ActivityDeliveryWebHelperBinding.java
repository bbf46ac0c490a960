/*
 * Binds the delivery web helper screen: a RelativeLayout root with an AppBarLayout, a page-load
 * ProgressBar, a Toolbar and a WebView. inflate always ends in bind, which looks the four children
 * up in that order and returns a binding only when all exist. Callers can therefore use every
 * field without null checks.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import xyz.be.customer.R;

public final class ActivityDeliveryWebHelperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout llTopBar;

  @NonNull
  public final ProgressBar pageLoadProgressBar;

  @NonNull
  public final Toolbar toolbarDelivery;

  @NonNull
  public final WebView webView;

  private ActivityDeliveryWebHelperBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout llTopBar, @NonNull ProgressBar pageLoadProgressBar,
      @NonNull Toolbar toolbarDelivery, @NonNull WebView webView) {
    this.rootView = rootView;
    this.llTopBar = llTopBar;
    this.pageLoadProgressBar = pageLoadProgressBar;
    this.toolbarDelivery = toolbarDelivery;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryWebHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryWebHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, if any, only provides layout parameters. Attaching is done
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_delivery_web_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryWebHelperBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id is set before each search so that, after a break, it names the view that was not found.
    missingId: {
      id = R.id.llTopBar;
      // findChildViewById skips rootView itself and searches its descendants. A match of the wrong
      // class fails the cast with ClassCastException, not the missing-view exception.
      AppBarLayout llTopBar = ViewBindings.findChildViewById(rootView, id);
      if (llTopBar == null) {
        break missingId;
      }

      id = R.id.pageLoadProgressBar;
      ProgressBar pageLoadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (pageLoadProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbarDelivery;
      Toolbar toolbarDelivery = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDelivery == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws ClassCastException.
      return new ActivityDeliveryWebHelperBinding((RelativeLayout) rootView, llTopBar,
          pageLoadProgressBar, toolbarDelivery, webView);
    }
    // Example: if only webView is absent, the first three lookups succeed and the message names
    // webView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
