/*
 * Binds the item_profile layout to typed view references. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up each required child by id and only then calls
 * the private constructor, so every public field holds a view that was found. The root must be a
 * FrameLayout and is exposed both through getRoot and as flRoot. If any child is missing, bind
 * stops at the first one in its lookup order and throws a NullPointerException naming that id, so
 * it never returns a partly filled binding.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class ItemProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as flRoot, because bind passes the one cast root
   * for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView blingIc1;

  @NonNull
  public final AppCompatImageView blingIc2;

  /**
   * Typed as plain View, so any kind of view under the fakeSpacer id passes the lookup.
   */
  @NonNull
  public final View fakeSpacer;

  @NonNull
  public final FrameLayout flGrade;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final beImageView imgAvatar;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final beImageView imgEdit;

  @NonNull
  public final AppCompatImageView imgGrade;

  @NonNull
  public final LinearLayout lltInfo;

  @NonNull
  public final BeTextView tvName;

  @NonNull
  public final BeTextView tvPhone;

  @NonNull
  public final BeTextView tvRating;

  /**
   * Private, so instances come only from bind, which calls this only after every argument was
   * found in the root's tree.
   */
  private ItemProfileBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView blingIc1,
      @NonNull AppCompatImageView blingIc2, @NonNull View fakeSpacer,
      @NonNull FrameLayout flGrade, @NonNull FrameLayout flRoot, @NonNull beImageView imgAvatar,
      @NonNull ImageView imgCover, @NonNull beImageView imgEdit,
      @NonNull AppCompatImageView imgGrade, @NonNull LinearLayout lltInfo,
      @NonNull BeTextView tvName, @NonNull BeTextView tvPhone, @NonNull BeTextView tvRating) {
    this.rootView = rootView;
    this.blingIc1 = blingIc1;
    this.blingIc2 = blingIc2;
    this.fakeSpacer = fakeSpacer;
    this.flGrade = flGrade;
    this.flRoot = flRoot;
    this.imgAvatar = imgAvatar;
    this.imgCover = imgCover;
    this.imgEdit = imgEdit;
    this.imgGrade = imgGrade;
    this.lltInfo = lltInfo;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvRating = tvRating;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take the root's layout parameters
    // from parent without adding it; adding happens below only when attachToParent is true, and
    // then parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // A null lookup breaks out of this block with id still holding the id just tried, which skips
    // the return. For example, if imgCover is absent, id is R.id.imgCover when control reaches the
    // exception, and the later views are never searched.
    missingId: {
      id = R.id.bling_ic_1;
      AppCompatImageView blingIc1 = ViewBindings.findChildViewById(rootView, id);
      if (blingIc1 == null) {
        break missingId;
      }

      id = R.id.bling_ic_2;
      AppCompatImageView blingIc2 = ViewBindings.findChildViewById(rootView, id);
      if (blingIc2 == null) {
        break missingId;
      }

      id = R.id.fakeSpacer;
      View fakeSpacer = ViewBindings.findChildViewById(rootView, id);
      if (fakeSpacer == null) {
        break missingId;
      }

      id = R.id.fl_grade;
      FrameLayout flGrade = ViewBindings.findChildViewById(rootView, id);
      if (flGrade == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because the child lookups only search below it.
      // A root that is not a FrameLayout throws ClassCastException here, after the first four
      // lookups have succeeded.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.imgAvatar;
      beImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      beImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgGrade;
      AppCompatImageView imgGrade = ViewBindings.findChildViewById(rootView, id);
      if (imgGrade == null) {
        break missingId;
      }

      id = R.id.lltInfo;
      LinearLayout lltInfo = ViewBindings.findChildViewById(rootView, id);
      if (lltInfo == null) {
        break missingId;
      }

      id = R.id.tvName;
      BeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      BeTextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvRating;
      BeTextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      return new ItemProfileBinding((FrameLayout) rootView, blingIc1, blingIc2, fakeSpacer, flGrade,
          flRoot, imgAvatar, imgCover, imgEdit, imgGrade, lltInfo, tvName, tvPhone, tvRating);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, so the message
    // shows which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
