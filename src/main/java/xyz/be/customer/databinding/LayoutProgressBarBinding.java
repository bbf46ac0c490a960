/*
 * Wraps a progress-bar layout whose root is a LinearLayout and which has no child views to bind,
 * so bind only checks the argument and casts it.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutProgressBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutProgressBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBarBinding bind(@NonNull View rootView) {
    // Without child lookups, this is the only guard, and it turns a null argument into a
    // NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new LayoutProgressBarBinding((LinearLayout) rootView);
  }
}
