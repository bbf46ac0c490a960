/*
 * Binds the driver achievement title item, rooted at a FrameLayout, to its loading placeholder and
 * title text. inflate builds it detached, attaches it only on request and passes it to bind. bind
 * finds both children by id and throws a NullPointerException naming the first missing one.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.widgets.TransitionDrawableImageView;

public final class ItemDriverAchievementTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TransitionDrawableImageView titleLoadingView;

  @NonNull
  public final BeTextView tvTitle;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ItemDriverAchievementTitleBinding(@NonNull FrameLayout rootView,
      @NonNull TransitionDrawableImageView titleLoadingView, @NonNull BeTextView tvTitle) {
    this.rootView = rootView;
    this.titleLoadingView = titleLoadingView;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemDriverAchievementTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the item root itself, which is what bind expects, rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_driver_achievement_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDriverAchievementTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.titleLoadingView;
      TransitionDrawableImageView titleLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (titleLoadingView == null) {
        break missingId;
      }

      // Checked only after titleLoadingView is found, so when both are absent the message names
      // titleLoadingView.
      id = R.id.tvTitle;
      BeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails at this cast with ClassCastException.
      return new ItemDriverAchievementTitleBinding((FrameLayout) rootView, titleLoadingView,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
