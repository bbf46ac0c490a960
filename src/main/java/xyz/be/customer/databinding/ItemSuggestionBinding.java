/*
 * Holds the image and text children of a LinearLayout suggestion item, found once by id. inflate
 * creates the item and delegates to bind, which throws if either child is missing.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class ItemSuggestionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView imgSuggestion;

  public final BeTextView tvSuggestion;

  private ItemSuggestionBinding(LinearLayout rootView, AppCompatImageView imgSuggestion, BeTextView tvSuggestion) {
    this.rootView = rootView;
    this.imgSuggestion = imgSuggestion;
    this.tvSuggestion = tvSuggestion;
  }

  /**
   * Checks img_suggestion and then tvSuggestion, recording each id in i first so that a missing
   * view is reported by name. For example, if only tvSuggestion is absent, i is R.id.tvSuggestion
   * when the throw runs.
   */
  public static ItemSuggestionBinding bind(View rootView) {
    int i = R.id.img_suggestion;
    AppCompatImageView imgSuggestion = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.img_suggestion);
    if (imgSuggestion != null) {
      i = R.id.tvSuggestion;
      BeTextView tvSuggestion = (BeTextView) ViewBindings.findChildViewById(rootView, R.id.tvSuggestion);
      if (tvSuggestion != null)
        return new ItemSuggestionBinding((LinearLayout)rootView, imgSuggestion, tvSuggestion); 
    } 
    String str = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(str));
  }

  public static ItemSuggestionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the item root, not the parent, is returned. parent must
    // be non-null when attachToParent is true.
    View view = inflater.inflate(R.layout.item_suggestion, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }
}
