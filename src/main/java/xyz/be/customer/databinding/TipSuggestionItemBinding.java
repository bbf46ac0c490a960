/*
 * Binds tip_suggestion_item, a ConstraintLayout with an icon, two check icons and a BeTextView
 * title, to public final fields. It looks up the same four IDs as PreTipItemBinding, but against
 * its own layout, so an ID change in either layout must be mirrored in that layout's binding.
 * inflate creates the row, optionally attaches it, and hands it to bind.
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

public final class TipSuggestionItemBinding implements ViewBinding {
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

  private TipSuggestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView iconCheck,
      @NonNull AppCompatImageView iconCheckRound, @NonNull BeTextView title) {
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
  public static TipSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only contributes layout params; when attachToParent is
    // true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.tip_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TipSuggestionItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Checks run icon, icon_check, icon_check_round, title; when the block is left, id holds
      // whichever lookup failed first, and that is the name reported.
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

      // A root of any other type throws ClassCastException at this cast instead of the
      // missing-view error.
      return new TipSuggestionItemBinding((ConstraintLayout) rootView, icon, iconCheck,
          iconCheckRound, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
