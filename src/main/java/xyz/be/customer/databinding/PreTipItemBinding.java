/*
 * Binds the pre_tip_item layout, whose root is a ConstraintLayout, to typed references for an
 * icon, two check icons and a title text view. A caller either calls inflate, which builds the
 * layout and hands the root to bind, or calls bind on a view it has already inflated. bind looks
 * up each child once, so the public final fields stay fixed for the life of the binding and a
 * returned binding never holds a null field.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class PreTipItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView iconCheck;

  @NonNull
  public final AppCompatImageView iconCheckRound;

  @NonNull
  public final BeTextView title;

  private PreTipItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull AppCompatImageView iconCheck, @NonNull AppCompatImageView iconCheckRound,
      @NonNull BeTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconCheck = iconCheck;
    this.iconCheckRound = iconCheckRound;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreTipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false, so the parent only supplies layout params and attaching is
    // done by hand below; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.pre_tip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreTipItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // The ID is stored before each lookup, so when a view is absent the error names the first
      // missing one in the order icon, icon_check, icon_check_round, title.
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_check;
      AppCompatImageView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.icon_check_round;
      AppCompatImageView iconCheckRound = ViewBindings.findChildViewById(rootView, id);
      if (iconCheckRound == null) {
        break missingId;
      }

      id = R.id.title;
      BeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      return new PreTipItemBinding((ConstraintLayout) rootView, icon, iconCheck, iconCheckRound,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
