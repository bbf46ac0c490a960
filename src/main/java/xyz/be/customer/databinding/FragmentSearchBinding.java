/*
 * Binds the fragment_search layout, whose custom widgets such as beButton, beInputLocation,
 * DragLayout and MarkerPin sit alongside standard layouts, to typed fields. inflate creates the
 * tree, and bind checks sixteen child ids in a fixed order, wrapping the progressBar view in a
 * nested LayoutProgressBarBinding. Every field is filled or construction fails, so callers never
 * need null checks on them.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.views.DragLayout;
import xyz.be.customer.v3.views.MarkerPin;
import xyz.be.customer.v3.widgets.TopActionBar;
import xyz.be.customer.v3.widgets.beButton;
import xyz.be.customer.v3.widgets.beImageView;
import xyz.be.customer.v3.widgets.beInputLocation.beInputLocation;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final beButton btnConfirm;

  @NonNull
  public final beImageView btnMyLocation;

  @NonNull
  public final beButton btnNext;

  @NonNull
  public final DragLayout dragLayout;

  @NonNull
  public final FrameLayout fltContent;

  @NonNull
  public final FrameLayout fltMap;

  @NonNull
  public final CoordinatorLayout fltToast;

  @NonNull
  public final beInputLocation inputLocation;

  @NonNull
  public final LinearLayout llChangePickUpBtn;

  @NonNull
  public final LinearLayout lltContent;

  @NonNull
  public final MarkerPin markerPin;

  /**
   * Holds the binding of the included progress layout; its views are reached through this object,
   * not directly.
   */
  @NonNull
  public final LayoutProgressBarBinding progressBar;

  @NonNull
  public final RecyclerView rcvSearch;

  @NonNull
  public final TopActionBar topBarMain;

  @NonNull
  public final BeTextView tvNoResult;

  @NonNull
  public final BeTextView tvTooFar;

  /**
   * Seventeen arguments in the same order as the fields; bind passes the nested progress binding,
   * not the raw view, in the progressBar position.
   */
  private FragmentSearchBinding(@NonNull ConstraintLayout rootView, @NonNull beButton btnConfirm,
      @NonNull beImageView btnMyLocation, @NonNull beButton btnNext,
      @NonNull DragLayout dragLayout, @NonNull FrameLayout fltContent,
      @NonNull FrameLayout fltMap, @NonNull CoordinatorLayout fltToast,
      @NonNull beInputLocation inputLocation, @NonNull LinearLayout llChangePickUpBtn,
      @NonNull LinearLayout lltContent, @NonNull MarkerPin markerPin,
      @NonNull LayoutProgressBarBinding progressBar, @NonNull RecyclerView rcvSearch,
      @NonNull TopActionBar topBarMain, @NonNull BeTextView tvNoResult,
      @NonNull BeTextView tvTooFar) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnMyLocation = btnMyLocation;
    this.btnNext = btnNext;
    this.dragLayout = dragLayout;
    this.fltContent = fltContent;
    this.fltMap = fltMap;
    this.fltToast = fltToast;
    this.inputLocation = inputLocation;
    this.llChangePickUpBtn = llChangePickUpBtn;
    this.lltContent = lltContent;
    this.markerPin = markerPin;
    this.progressBar = progressBar;
    this.rcvSearch = rcvSearch;
    this.topBarMain = topBarMain;
    this.tvNoResult = tvNoResult;
    this.tvTooFar = tvTooFar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached and then added when attachToParent is true. A null parent is
   * only allowed when attachToParent is false.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing:
      // btnConfirm is checked first, so it is reported ahead of any later gap.
      id = R.id.btnConfirm;
      beButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnMyLocation;
      beImageView btnMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnMyLocation == null) {
        break missingId;
      }

      id = R.id.btnNext;
      beButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.dragLayout;
      DragLayout dragLayout = ViewBindings.findChildViewById(rootView, id);
      if (dragLayout == null) {
        break missingId;
      }

      id = R.id.fltContent;
      FrameLayout fltContent = ViewBindings.findChildViewById(rootView, id);
      if (fltContent == null) {
        break missingId;
      }

      id = R.id.fltMap;
      FrameLayout fltMap = ViewBindings.findChildViewById(rootView, id);
      if (fltMap == null) {
        break missingId;
      }

      id = R.id.fltToast;
      CoordinatorLayout fltToast = ViewBindings.findChildViewById(rootView, id);
      if (fltToast == null) {
        break missingId;
      }

      id = R.id.inputLocation;
      // beInputLocation is found by its id like any plain view; its own inner views are not
      // checked here.
      beInputLocation inputLocation = ViewBindings.findChildViewById(rootView, id);
      if (inputLocation == null) {
        break missingId;
      }

      id = R.id.llChangePickUpBtn;
      LinearLayout llChangePickUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (llChangePickUpBtn == null) {
        break missingId;
      }

      id = R.id.lltContent;
      LinearLayout lltContent = ViewBindings.findChildViewById(rootView, id);
      if (lltContent == null) {
        break missingId;
      }

      id = R.id.markerPin;
      MarkerPin markerPin = ViewBindings.findChildViewById(rootView, id);
      if (markerPin == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Typed as a plain View since it is only passed on to LayoutProgressBarBinding.bind, which
      // runs before rcvSearch and the later views are checked.
      View progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      LayoutProgressBarBinding binding_progressBar = LayoutProgressBarBinding.bind(progressBar);

      id = R.id.rcvSearch;
      RecyclerView rcvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rcvSearch == null) {
        break missingId;
      }

      id = R.id.topBarMain;
      TopActionBar topBarMain = ViewBindings.findChildViewById(rootView, id);
      if (topBarMain == null) {
        break missingId;
      }

      id = R.id.tvNoResult;
      BeTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tvTooFar;
      BeTextView tvTooFar = ViewBindings.findChildViewById(rootView, id);
      if (tvTooFar == null) {
        break missingId;
      }

      // The binding is only built after all sixteen lookups pass. The root must also be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentSearchBinding((ConstraintLayout) rootView, btnConfirm, btnMyLocation,
          btnNext, dragLayout, fltContent, fltMap, fltToast, inputLocation, llChangePickUpBtn,
          lltContent, markerPin, binding_progressBar, rcvSearch, topBarMain, tvNoResult, tvTooFar);
    }
    // For example, if both markerPin and tvTooFar are absent, the break at markerPin leaves id at
    // R.id.markerPin, so the message names markerPin and tvTooFar is never searched. Once
    // markerPin is restored, the next run reports tvTooFar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
