/*
 * Binds pre_tip_layout, a LinearLayout root holding a RecyclerView and three BeTextView titles, to
 * public fields. inflate builds the layout, may add it to a parent, and passes the root to bind.
 * bind resolves every child by ID and fails fast if one is absent, so a returned binding never has
 * a null field.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;

public final class PreTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BeTextView massTitle1;

  @NonNull
  public final BeTextView massTitle2;

  @NonNull
  public final BeTextView massTitle3;

  private PreTipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull BeTextView massTitle1,
      @NonNull BeTextView massTitle2, @NonNull BeTextView massTitle3) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.massTitle1 = massTitle1;
    this.massTitle2 = massTitle2;
    this.massTitle3 = massTitle3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root afterwards means the parent's layout params apply in
    // both cases; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.pre_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreTipLayoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order rv, tvMassTitle1, tvMassTitle2, tvMassTitle3, and only the first
      // miss reaches the exception; for example, if titles 2 and 3 are both absent, tvMassTitle2
      // is reported.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvMassTitle1;
      BeTextView massTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (massTitle1 == null) {
        break missingId;
      }

      id = R.id.tvMassTitle2;
      BeTextView massTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (massTitle2 == null) {
        break missingId;
      }

      id = R.id.tvMassTitle3;
      BeTextView massTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (massTitle3 == null) {
        break missingId;
      }

      return new PreTipLayoutBinding((LinearLayout) rootView, recyclerView, massTitle1,
          massTitle2, massTitle3);
    }
    // getResourceName turns the int ID into its full resource name for the message; an ID these
    // resources do not know would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
