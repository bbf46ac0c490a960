/*
 * Binds the fragment_call_contact_detail layout, made of an app bar with a main toolbar and a
 * search row, a BeRecyclerView list and a no-result view. inflate creates the view tree and
 * delegates to bind, which resolves eight required descendants in a fixed order and builds the
 * holder. A labeled block takes the place of a repeated throw: each failed lookup breaks out with
 * id still set to the missing view, and one shared throw after the block reports it.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public final class FragmentCallContactDetailBinding implements ViewBinding {
  /**
   * Layout root, also the value getRoot returns; it is the same object bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView btnClearSearchToolBar;

  @NonNull
  public final AppCompatEditText edtSearchToolBar;

  @NonNull
  public final ConstraintLayout layoutMainToolBar;

  @NonNull
  public final LinearLayoutCompat layoutSearchToolbar;

  @NonNull
  public final BeRecyclerView rvCallContactDetail;

  @NonNull
  public final Toolbar toolbarCallContactDetail;

  @NonNull
  public final LinearLayoutCompat vNoResult;

  private FragmentCallContactDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView btnClearSearchToolBar,
      @NonNull AppCompatEditText edtSearchToolBar, @NonNull ConstraintLayout layoutMainToolBar,
      @NonNull LinearLayoutCompat layoutSearchToolbar,
      @NonNull BeRecyclerView rvCallContactDetail, @NonNull Toolbar toolbarCallContactDetail,
      @NonNull LinearLayoutCompat vNoResult) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnClearSearchToolBar = btnClearSearchToolBar;
    this.edtSearchToolBar = edtSearchToolBar;
    this.layoutMainToolBar = layoutMainToolBar;
    this.layoutSearchToolbar = layoutSearchToolbar;
    this.rvCallContactDetail = rvCallContactDetail;
    this.toolbarCallContactDetail = toolbarCallContactDetail;
    this.vNoResult = vNoResult;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params; addView attaches
    // the root afterwards when requested, and bind works on that same root.
    View root = inflater.inflate(R.layout.fragment_call_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallContactDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // The block ends in a return, so control cannot fall through its end; the code after it runs
    // only after a break.
    missingId: {
      id = R.id.app_bar_call_contact_detail;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_clear_search_tool_bar;
      AppCompatImageView btnClearSearchToolBar = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearchToolBar == null) {
        break missingId;
      }

      id = R.id.edt_search_tool_bar;
      AppCompatEditText edtSearchToolBar = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchToolBar == null) {
        break missingId;
      }

      id = R.id.layout_main_tool_bar;
      ConstraintLayout layoutMainToolBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainToolBar == null) {
        break missingId;
      }

      id = R.id.layout_search_toolbar;
      LinearLayoutCompat layoutSearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchToolbar == null) {
        break missingId;
      }

      id = R.id.rv_call_contact_detail;
      BeRecyclerView rvCallContactDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvCallContactDetail == null) {
        break missingId;
      }

      id = R.id.toolbar_call_contact_detail;
      Toolbar toolbarCallContactDetail = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCallContactDetail == null) {
        break missingId;
      }

      id = R.id.v_no_result;
      LinearLayoutCompat vNoResult = ViewBindings.findChildViewById(rootView, id);
      if (vNoResult == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentCallContactDetailBinding((ConstraintLayout) rootView, appBarLayout,
          btnClearSearchToolBar, edtSearchToolBar, layoutMainToolBar, layoutSearchToolbar,
          rvCallContactDetail, toolbarCallContactDetail, vNoResult);
    }
    // This local missingId does not clash with the block label, because Java keeps labels in a
    // separate namespace. id holds the first id that failed; for example, if only v_no_result is
    // absent, the message names v_no_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
