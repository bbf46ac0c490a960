/*
 * Binds the driver achievement screen: a NestedScrollView root with two beImageView views, a plain
 * ImageView and a RecyclerView. Both inflate overloads end in bind, which checks the four children
 * in order and throws for the first missing one, so a returned binding never holds a null view.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class ActivityDriverAchievementBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final beImageView imgBack;

  @NonNull
  public final ImageView imgTop;

  @NonNull
  public final beImageView ivProfile;

  /**
   * Exposed as recyclerView but looked up under the id rcv.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ActivityDriverAchievementBinding(@NonNull NestedScrollView rootView,
      @NonNull beImageView imgBack, @NonNull ImageView imgTop, @NonNull beImageView ivProfile,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.imgTop = imgTop;
    this.ivProfile = ivProfile;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriverAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriverAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added to parent afterwards, and
    // a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_driver_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriverAchievementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.imgBack;
      // imgBack and ivProfile must be beImageView in the layout; another class under these ids
      // throws ClassCastException on assignment.
      beImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgTop;
      ImageView imgTop = ViewBindings.findChildViewById(rootView, id);
      if (imgTop == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      beImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      // The id differs from the field name, so renaming rcv in the layout requires editing this
      // line.
      id = R.id.rcv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The layout root must be a NestedScrollView for this cast to succeed.
      return new ActivityDriverAchievementBinding((NestedScrollView) rootView, imgBack, imgTop,
          ivProfile, recyclerView);
    }
    // Example: if ivProfile is missing, the break happens before id is set to R.id.rcv, so the
    // message names ivProfile even if rcv is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
