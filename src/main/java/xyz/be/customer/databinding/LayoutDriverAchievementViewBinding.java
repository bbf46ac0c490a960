/*
 * Binds a driver achievement row: an icon, a content container, and title and content texts under
 * a LinearLayout root. inflate creates the row, optionally adds it to a parent and then binds it;
 * bind can also be used on a row inflated elsewhere. The root is exposed twice, as getRoot and as
 * rootContainer, which are the same object.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class LayoutDriverAchievementViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final beImageView imgIcon;

  @NonNull
  public final LinearLayout lltContent;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final BeTextView tvContent;

  @NonNull
  public final BeTextView tvTitle;

  private LayoutDriverAchievementViewBinding(@NonNull LinearLayout rootView,
      @NonNull beImageView imgIcon, @NonNull LinearLayout lltContent,
      @NonNull LinearLayout rootContainer, @NonNull BeTextView tvContent,
      @NonNull BeTextView tvTitle) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lltContent = lltContent;
    this.rootContainer = rootContainer;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDriverAchievementViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching, so the addView below
    // is the only attach and happens at most once.
    View root = inflater.inflate(R.layout.layout_driver_achievement_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // with false a null parent is fine.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDriverAchievementViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgIcon;
      beImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lltContent;
      LinearLayout lltContent = ViewBindings.findChildViewById(rootView, id);
      if (lltContent == null) {
        break missingId;
      }

      // rootContainer names the root view itself, so no lookup or null check is needed; a root
      // that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tvContent;
      BeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      BeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The first and fourth arguments are the same LinearLayout.
      return new LayoutDriverAchievementViewBinding((LinearLayout) rootView, imgIcon, lltContent,
          rootContainer, tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
