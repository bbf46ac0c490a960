/*
 * Holds typed references to the views of the fragment_send_contact layout: an app bar with a
 * toolbar, a main toolbar section, a search toolbar section with an edit field and a clear button,
 * a done button and its layout, a contact list and a no-result layout. inflate builds the tree and
 * passes its root to bind. bind looks up ten children by ID in declaration order and builds the
 * instance only when every lookup succeeds. Otherwise it throws, naming the first missing ID, so
 * each public field is non-null for the life of the instance.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import xyz.be.customer.R;
import xyz.be.customer.emergency.component.BeRecyclerView;

public final class FragmentSendContactBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so a layout with a
   * root of any other type fails with ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView clearSearchButton;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final AppCompatEditText searchEditText;

  /**
   * A ConstraintLayout found below the root by its own ID. It is a separate object from rootView
   * even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout mainToolbarLayout;

  @NonNull
  public final LinearLayoutCompat searchToolbarLayout;

  @NonNull
  public final BeRecyclerView contactList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayoutCompat doneLayout;

  @NonNull
  public final LinearLayoutCompat noResultLayout;

  /**
   * Reachable only from bind, which supplies views already checked for null.
   */
  private FragmentSendContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView clearSearchButton,
      @NonNull TextView doneButton, @NonNull AppCompatEditText searchEditText,
      @NonNull ConstraintLayout mainToolbarLayout, @NonNull LinearLayoutCompat searchToolbarLayout,
      @NonNull BeRecyclerView contactList, @NonNull Toolbar toolbar,
      @NonNull LinearLayoutCompat doneLayout, @NonNull LinearLayoutCompat noResultLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clearSearchButton = clearSearchButton;
    this.doneButton = doneButton;
    this.searchEditText = searchEditText;
    this.mainToolbarLayout = mainToolbarLayout;
    this.searchToolbarLayout = searchToolbarLayout;
    this.contactList = contactList;
    this.toolbar = toolbar;
    this.doneLayout = doneLayout;
    this.noResultLayout = noResultLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root rather than parent,
    // and that root is what bind must receive. parent is still passed so the root gets matching
    // layout params. addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_send_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendContactBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so breaking out leaves it naming the view that was not found.
    // Each assignment also narrows the result of findChildViewById to the declared type, so a view
    // of the wrong class throws ClassCastException here rather than taking the missing-view path.
    missingId: {
      id = R.id.app_bar_send_contact;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_clear_search_tool_bar;
      AppCompatImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.edt_search_tool_bar;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.layout_main_tool_bar;
      ConstraintLayout mainToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarLayout == null) {
        break missingId;
      }

      id = R.id.layout_search_toolbar;
      LinearLayoutCompat searchToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbarLayout == null) {
        break missingId;
      }

      id = R.id.rv_send_contact;
      BeRecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.toolbar_send_contact;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.v_done;
      LinearLayoutCompat doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.v_no_result;
      LinearLayoutCompat noResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      // All ten lookups succeeded, so the constructor receives only non-null views.
      return new FragmentSendContactBinding((ConstraintLayout) rootView, appBarLayout,
          clearSearchButton, doneButton, searchEditText, mainToolbarLayout, searchToolbarLayout,
          contactList, toolbar, doneLayout, noResultLayout);
    }
    // Turns the ID into its resource name. For example, if rv_send_contact is missing after six
    // successful lookups, the message ends with a name of the form package:id/rv_send_contact.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
