/*
 * Binds the fragment_add_contact layout by finding an add-contact TextView, a RecyclerView, a
 * TopActionBar and two LinearLayoutCompat containers under the root and keeping them in public
 * final fields. inflate feeds its freshly inflated root to bind. Any caller therefore gets either
 * a binding whose every field is non-null or a NullPointerException naming the first missing id.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TopActionBar;

public final class FragmentAddContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAddContact;

  @NonNull
  public final RecyclerView rvAddContact;

  @NonNull
  public final TopActionBar topBar;

  @NonNull
  public final LinearLayoutCompat vAddContact;

  @NonNull
  public final LinearLayoutCompat vInfo;

  /**
   * Private, so bind is the only source of instances, and its null checks guarantee a non-null
   * value in every field.
   */
  private FragmentAddContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddContact, @NonNull RecyclerView rvAddContact,
      @NonNull TopActionBar topBar, @NonNull LinearLayoutCompat vAddContact,
      @NonNull LinearLayoutCompat vInfo) {
    this.rootView = rootView;
    this.btnAddContact = btnAddContact;
    this.rvAddContact = rvAddContact;
    this.topBar = topBar;
    this.vAddContact = vAddContact;
    this.vInfo = vInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so bind always receives the new root. parent, when given,
    // only shapes the root's LayoutParams, and addView runs only if attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddContactBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.btn_add_contact;
      // The generic findChildViewById returns whatever view carries the id. If that view is not a
      // TextView, the implicit cast on this assignment throws ClassCastException rather than
      // producing the missing-view message.
      TextView btnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContact == null) {
        break missingId;
      }

      id = R.id.rv_add_contact;
      RecyclerView rvAddContact = ViewBindings.findChildViewById(rootView, id);
      if (rvAddContact == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopActionBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.v_add_contact;
      LinearLayoutCompat vAddContact = ViewBindings.findChildViewById(rootView, id);
      if (vAddContact == null) {
        break missingId;
      }

      id = R.id.v_info;
      LinearLayoutCompat vInfo = ViewBindings.findChildViewById(rootView, id);
      if (vInfo == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. The lookups above never
      // examine the root, so a wrong root type fails only here, after all five children were
      // found.
      return new FragmentAddContactBinding((ConstraintLayout) rootView, btnAddContact, rvAddContact,
          topBar, vAddContact, vInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
