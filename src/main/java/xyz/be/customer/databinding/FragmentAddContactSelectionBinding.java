/*
 * Gives typed access to the fragment_add_contact_selection layout: an AppBarLayout, a Toolbar, a
 * main toolbar ConstraintLayout, a search row with an edit field and clear icon, a list, a
 * no-result container and a done area. inflate builds the view tree and hands its root to bind.
 * bind resolves ten children in a fixed order and stops at the first absent one. Every field is
 * set once in the private constructor, so a binding either exists fully populated or not at all.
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

public final class FragmentAddContactSelectionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; it is the very view bind received, not a looked-up
   * child.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarAddContact;

  @NonNull
  public final AppCompatImageView btnClearSearchToolBar;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final AppCompatEditText edtSearchToolBar;

  @NonNull
  public final ConstraintLayout layoutMainToolBar;

  @NonNull
  public final LinearLayoutCompat layoutSearchToolbar;

  @NonNull
  public final LinearLayoutCompat llNoResult;

  /**
   * Typed as BeRecyclerView, so the lookup for rv_add_contact throws ClassCastException if the
   * view with that id is of another class.
   */
  @NonNull
  public final BeRecyclerView rvAddContact;

  @NonNull
  public final Toolbar toolbarAddContact;

  @NonNull
  public final LinearLayoutCompat vDone;

  /**
   * Only bind calls this, after null-checking each argument, so no field can hold null.
   */
  private FragmentAddContactSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarAddContact, @NonNull AppCompatImageView btnClearSearchToolBar,
      @NonNull TextView btnDone, @NonNull AppCompatEditText edtSearchToolBar,
      @NonNull ConstraintLayout layoutMainToolBar, @NonNull LinearLayoutCompat layoutSearchToolbar,
      @NonNull LinearLayoutCompat llNoResult, @NonNull BeRecyclerView rvAddContact,
      @NonNull Toolbar toolbarAddContact, @NonNull LinearLayoutCompat vDone) {
    this.rootView = rootView;
    this.appBarAddContact = appBarAddContact;
    this.btnClearSearchToolBar = btnClearSearchToolBar;
    this.btnDone = btnDone;
    this.edtSearchToolBar = edtSearchToolBar;
    this.layoutMainToolBar = layoutMainToolBar;
    this.layoutSearchToolbar = layoutSearchToolbar;
    this.llNoResult = llNoResult;
    this.rvAddContact = rvAddContact;
    this.toolbarAddContact = toolbarAddContact;
    this.vDone = vDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddContactSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams, and attaching is left to addView
    // below. attachToParent true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_add_contact_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddContactSelectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The order of checks decides which id is reported. If both btn_done and v_done are missing,
    // the message names btn_done because it is checked first.
    missingId: {
      id = R.id.app_bar_add_contact;
      AppBarLayout appBarAddContact = ViewBindings.findChildViewById(rootView, id);
      if (appBarAddContact == null) {
        break missingId;
      }

      id = R.id.btn_clear_search_tool_bar;
      AppCompatImageView btnClearSearchToolBar = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearchToolBar == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.edt_search_tool_bar;
      AppCompatEditText edtSearchToolBar = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchToolBar == null) {
        break missingId;
      }

      id = R.id.layout_main_tool_bar;
      // layoutMainToolBar is a ConstraintLayout found among the descendants and is a different
      // view from the root, which is reached only by the cast below.
      ConstraintLayout layoutMainToolBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainToolBar == null) {
        break missingId;
      }

      id = R.id.layout_search_toolbar;
      LinearLayoutCompat layoutSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchToolbar == null) {
        break missingId;
      }

      id = R.id.ll_no_result;
      LinearLayoutCompat llNoResult = ViewBindings.findChildViewById(rootView, id);
      if (llNoResult == null) {
        break missingId;
      }

      id = R.id.rv_add_contact;
      BeRecyclerView rvAddContact = ViewBindings.findChildViewById(rootView, id);
      if (rvAddContact == null) {
        break missingId;
      }

      id = R.id.toolbar_add_contact;
      Toolbar toolbarAddContact = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAddContact == null) {
        break missingId;
      }

      id = R.id.v_done;
      LinearLayoutCompat vDone = ViewBindings.findChildViewById(rootView, id);
      if (vDone == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all ten lookups have succeeded.
      return new FragmentAddContactSelectionBinding((ConstraintLayout) rootView, appBarAddContact,
          btnClearSearchToolBar, btnDone, edtSearchToolBar, layoutMainToolBar, layoutSearchToolbar,
          llNoResult, rvAddContact, toolbarAddContact, vDone);
    }
    // id is left at the failed lookup, for example R.id.ll_no_result when that container is
    // absent. getResourceName turns it into a package:type/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
