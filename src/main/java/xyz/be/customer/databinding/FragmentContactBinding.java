/*
 * Keeps typed references to the three child views of the fragment_contact layout and to its root,
 * so callers can reach them without repeated id lookups. inflate builds the view tree and passes
 * its root to bind. bind checks each required child and throws if one is absent, so a half-filled
 * object is never returned. bind can also be called on a tree that was inflated elsewhere. All
 * references are final and stay fixed once the object is built.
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

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TopActionBar;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lltNotFound;

  @NonNull
  public final RecyclerView rcv;

  @NonNull
  public final TopActionBar topActionBar;

  private FragmentContactBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lltNotFound,
      @NonNull RecyclerView rcv, @NonNull TopActionBar topActionBar) {
    this.rootView = rootView;
    this.lltNotFound = lltNotFound;
    this.rcv = rcv;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false. The root is added to parent by
    // hand below, so parent only supplies layout parameters here, and a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after any break, it still holds the missing view's id.
    // For example, if rcv is absent, the exception names R.id.rcv rather than lltNotFound.
    missingId: {
      id = R.id.lltNotFound;
      LinearLayout lltNotFound = ViewBindings.findChildViewById(rootView, id);
      if (lltNotFound == null) {
        break missingId;
      }

      id = R.id.rcv;
      RecyclerView rcv = ViewBindings.findChildViewById(rootView, id);
      if (rcv == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      TopActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so binding a tree whose root is not a LinearLayout
      // throws ClassCastException at this point.
      return new FragmentContactBinding((LinearLayout) rootView, lltNotFound, rcv, topActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
