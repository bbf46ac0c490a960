/*
 * Holds typed references to the views of the fragment_search_v2 layout: a ConstraintLayout root
 * with a location input, a search toolbar, a result list, a no-result text and several
 * LinearLayout sections. Callers get an instance from inflate, which builds the view tree and
 * passes its root to bind, or from bind directly on a tree that is already inflated. bind looks up
 * nine child views by ID in a fixed order. It either returns an instance with every field filled,
 * or throws an exception that names the first ID it could not find, so no public field is ever
 * null.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.new_search.view.BeInputLocationV2;
import xyz.be.customer.new_search.view.SearchToolbar;

public final class FragmentSearchV2Binding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot. bind casts the supplied view to ConstraintLayout,
   * so the layout's root must be of that type or bind fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final BeInputLocationV2 inputLocation;

  @NonNull
  public final LinearLayout chooseOnMapLayout;

  @NonNull
  public final LinearLayout mainContentLayout;

  @NonNull
  public final LinearLayout inputKeywordLayout;

  @NonNull
  public final LinearLayout noResultLayout;

  @NonNull
  public final RecyclerView searchResults;

  @NonNull
  public final SearchToolbar toolbar;

  @NonNull
  public final TextView noResultText;

  /**
   * Private, so bind is the only way to create an instance, and it passes only views it has
   * already checked for null.
   */
  private FragmentSearchV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull BeInputLocationV2 inputLocation,
      @NonNull LinearLayout chooseOnMapLayout, @NonNull LinearLayout mainContentLayout,
      @NonNull LinearLayout inputKeywordLayout, @NonNull LinearLayout noResultLayout,
      @NonNull RecyclerView searchResults, @NonNull SearchToolbar toolbar,
      @NonNull TextView noResultText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.inputLocation = inputLocation;
    this.chooseOnMapLayout = chooseOnMapLayout;
    this.mainContentLayout = mainContentLayout;
    this.inputKeywordLayout = inputKeywordLayout;
    this.noResultLayout = noResultLayout;
    this.searchResults = searchResults;
    this.toolbar = toolbar;
    this.noResultText = noResultText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. attachToRoot
    // false makes inflate return the layout's own root instead of parent, which bind needs. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_search_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchV2Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID just
    // searched for. Reaching the return inside means all nine views were found.
    missingId: {
      id = R.id.fltContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.inputLocation;
      BeInputLocationV2 inputLocation = ViewBindings.findChildViewById(rootView, id);
      if (inputLocation == null) {
        break missingId;
      }

      id = R.id.lltChooseOnMap;
      LinearLayout chooseOnMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseOnMapLayout == null) {
        break missingId;
      }

      id = R.id.lltContent;
      LinearLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.lltInputKeyword;
      LinearLayout inputKeywordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputKeywordLayout == null) {
        break missingId;
      }

      id = R.id.lltNoResult;
      LinearLayout noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      id = R.id.rcvSearch;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.toolBar;
      SearchToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoResult;
      TextView noResultText = ViewBindings.findChildViewById(rootView, id);
      if (noResultText == null) {
        break missingId;
      }

      return new FragmentSearchV2Binding((ConstraintLayout) rootView, contentLayout, inputLocation,
          chooseOnMapLayout, mainContentLayout, inputKeywordLayout, noResultLayout, searchResults,
          toolbar, noResultText);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // if lltNoResult is absent after the first five lookups succeed, id equals R.id.lltNoResult
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
