/*
 * Binds the driver achievement item, whose root is a FrameLayout, to typed references for its
 * loading placeholder and achievement view. inflate creates the layout detached, optionally adds
 * it to the parent, then delegates to bind. bind looks up both children by id and throws a
 * NullPointerException naming the first one that is missing.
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

import xyz.be.customer.R;
import xyz.be.customer.newHome.views.ItemDriverAchievementView;
import xyz.be.customer.widgets.TransitionDrawableImageView;

public final class ItemDriverAchievementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemDriverAchievementView achievementView;

  @NonNull
  public final TransitionDrawableImageView achievementLoadingView;

  /**
   * Refers to the same FrameLayout object as rootView; bind passes the one cast view for both.
   */
  @NonNull
  public final FrameLayout container;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private ItemDriverAchievementBinding(@NonNull FrameLayout rootView,
      @NonNull TransitionDrawableImageView achievementLoadingView,
      @NonNull ItemDriverAchievementView achievementView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.achievementView = achievementView;
    this.achievementLoadingView = achievementLoadingView;
    this.container = container;
  }

  @NonNull
  public static ItemDriverAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the call returns the layout's own root rather than parent, which is
    // what bind needs; attaching is then done by hand with addView.
    View root = inflater.inflate(R.layout.item_driver_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDriverAchievementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.achievementLoadingView;
      TransitionDrawableImageView achievementLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (achievementLoadingView == null) {
        break missingId;
      }

      id = R.id.achievementView;
      ItemDriverAchievementView achievementView = ViewBindings.findChildViewById(rootView, id);
      if (achievementView == null) {
        break missingId;
      }

      // Cast once and reused for both rootView and container; a root that is not a FrameLayout
      // fails here with ClassCastException.
      FrameLayout container = (FrameLayout) rootView;
      return new ItemDriverAchievementBinding(container, achievementLoadingView,
          achievementView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
