/*
 * Binds tip_for_driver_view directly into an existing parent instead of creating a separate root:
 * the layout's contents are inflated into parent, and parent itself becomes the binding's root.
 * The bound views are an image, a LinearLayoutCompat, a HorizontalScrollView, a ComposeView and a
 * title. Because getRoot returns the caller's parent, this binding does not own a top-level view
 * of its own.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class TipForDriverViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent the caller passed to inflate or bind, not a
   * container defined by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView img1;

  @NonNull
  public final LinearLayoutCompat suggestionLayout;

  @NonNull
  public final HorizontalScrollView suggestScroll;

  @NonNull
  public final ComposeView suggestComposeView;

  @NonNull
  public final BeTextView title;

  private TipForDriverViewBinding(@NonNull View rootView, @NonNull AppCompatImageView img1,
      @NonNull LinearLayoutCompat suggestionLayout, @NonNull HorizontalScrollView suggestScroll,
      @NonNull ComposeView suggestComposeView, @NonNull BeTextView title) {
    this.rootView = rootView;
    this.img1 = img1;
    this.suggestionLayout = suggestionLayout;
    this.suggestScroll = suggestScroll;
    this.suggestComposeView = suggestComposeView;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TipForDriverViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front so a null parent fails here with a clear message; the lines below both
    // inflate into parent and bind parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind then searches
    // parent rather than the returned view, so the children are found beneath the caller's
    // container.
    inflater.inflate(R.layout.tip_for_driver_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TipForDriverViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_1;
      AppCompatImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.llTipSuggestion;
      LinearLayoutCompat suggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLayout == null) {
        break missingId;
      }

      id = R.id.scrollViewSuggest;
      HorizontalScrollView suggestScroll = ViewBindings.findChildViewById(rootView, id);
      if (suggestScroll == null) {
        break missingId;
      }

      id = R.id.suggest_compose_view;
      ComposeView suggestComposeView = ViewBindings.findChildViewById(rootView, id);
      if (suggestComposeView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      BeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // No cast is needed since the root is stored as View; any root whose descendants carry these
      // five IDs will bind.
      return new TipForDriverViewBinding(rootView, img1, suggestionLayout, suggestScroll,
          suggestComposeView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
