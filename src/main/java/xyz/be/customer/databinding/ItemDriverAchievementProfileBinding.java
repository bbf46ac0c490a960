/*
 * Binds the driver profile achievement item, rooted at a FrameLayout, to its info container, four
 * BeTextView labels and a loading placeholder. inflate builds the layout without attaching, adds
 * it to parent only when asked, and hands it to bind. bind looks up each child by id in order and
 * throws a NullPointerException naming the first missing id, so a returned binding always has
 * every field set.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.widgets.TransitionDrawableImageView;

public final class ItemDriverAchievementProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout lltInfo;

  @NonNull
  public final BeTextView tvComment;

  @NonNull
  public final BeTextView tvCovid;

  @NonNull
  public final BeTextView tvName;

  @NonNull
  public final BeTextView tvRating;

  @NonNull
  public final TransitionDrawableImageView profileLoadingView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Parameter order differs from the lookup order in bind: profileLoadingView is last here but
   * second there. Arguments match by position, so any reorder must also update the call in bind.
   */
  private ItemDriverAchievementProfileBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout lltInfo, @NonNull BeTextView tvComment, @NonNull BeTextView tvCovid,
      @NonNull BeTextView tvName, @NonNull BeTextView tvRating,
      @NonNull TransitionDrawableImageView profileLoadingView) {
    this.rootView = rootView;
    this.lltInfo = lltInfo;
    this.tvComment = tvComment;
    this.tvCovid = tvCovid;
    this.tvName = tvName;
    this.tvRating = tvRating;
    this.profileLoadingView = profileLoadingView;
  }

  @NonNull
  public static ItemDriverAchievementProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the item's own root instead of parent, so bind always
    // receives the item root whether or not it is attached afterwards.
    View root = inflater.inflate(R.layout.item_driver_achievement_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDriverAchievementProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lltInfo;
      LinearLayout lltInfo = ViewBindings.findChildViewById(rootView, id);
      if (lltInfo == null) {
        break missingId;
      }

      id = R.id.profileLoadingView;
      TransitionDrawableImageView profileLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (profileLoadingView == null) {
        break missingId;
      }

      id = R.id.tvComment;
      BeTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCovid;
      BeTextView tvCovid = ViewBindings.findChildViewById(rootView, id);
      if (tvCovid == null) {
        break missingId;
      }

      id = R.id.tvName;
      BeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRating;
      BeTextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      // The cast requires the item root to be a FrameLayout; otherwise a ClassCastException is
      // thrown instead of the missing-view error.
      return new ItemDriverAchievementProfileBinding((FrameLayout) rootView, lltInfo, tvComment,
          tvCovid, tvName, tvRating, profileLoadingView);
    }
    // id still holds the lookup that failed, e.g. R.id.tvCovid when lltInfo, profileLoadingView
    // and tvComment were found; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
