/*
 * Binds select_kyc_type_layout, a ConstraintLayout holding a background image, an avatar, a close
 * image, a RecyclerView and two text views, to typed public fields. The one-argument inflate
 * creates a detached hierarchy, and the three-argument one can also add it to a parent. Both end
 * in bind, which resolves all six children before it constructs the binding. Because the fields
 * are final, callers read them directly once bind has succeeded.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class SelectKycTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView background;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatImageView padClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView title;

  private SelectKycTypeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView background, @NonNull AppCompatImageView avatar,
      @NonNull AppCompatImageView padClose, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView content, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.avatar = avatar;
    this.padClose = padClose;
    this.recyclerView = recyclerView;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectKycTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false yields a root that is not attached and has no parent layout params,
    // so the caller must place getRoot() into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectKycTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching happens below through addView, so both cases go
    // through the same bind path.
    View root = inflater.inflate(R.layout.select_kyc_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectKycTypeLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Six views are checked in declaration order. The block exits at the first null, so a
      // missing imgPadClose, for instance, is reported even when recycleView is missing too.
      id = R.id.background;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.imgPadClose;
      AppCompatImageView padClose = ViewBindings.findChildViewById(rootView, id);
      if (padClose == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvContent;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if bind receives a root that is not a
      // ConstraintLayout.
      return new SelectKycTypeLayoutBinding((ConstraintLayout) rootView, background, avatar,
          padClose, recyclerView, content, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
