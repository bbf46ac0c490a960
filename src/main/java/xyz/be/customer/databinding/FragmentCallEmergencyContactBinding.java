/*
 * Binds the fragment_call_emergency_contact layout, whose LinearLayoutCompat root holds a close
 * icon, a divider, a RecyclerView and a TextView, all required. inflate delegates to bind, which
 * looks the views up in order and throws for the first missing one through a shared exit after the
 * labeled block.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class FragmentCallEmergencyContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Typed as a plain View, so any widget carrying this id satisfies the lookup.
   */
  @NonNull
  public final View lineDividerCenter;

  @NonNull
  public final RecyclerView rvEmergencyContact;

  @NonNull
  public final TextView tvCallEmergencyContact;

  private FragmentCallEmergencyContactBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivClose, @NonNull View lineDividerCenter,
      @NonNull RecyclerView rvEmergencyContact, @NonNull TextView tvCallEmergencyContact) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.lineDividerCenter = lineDividerCenter;
    this.rvEmergencyContact = rvEmergencyContact;
    this.tvCallEmergencyContact = tvCallEmergencyContact;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallEmergencyContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with layout params taken from parent, and calls addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_call_emergency_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallEmergencyContactBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Each break leaves id naming the view that was not found. For example, if
    // rv_emergency_contact is absent, iv_close and line_divider_center are already resolved and
    // the message names rv_emergency_contact.
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.line_divider_center;
      View lineDividerCenter = ViewBindings.findChildViewById(rootView, id);
      if (lineDividerCenter == null) {
        break missingId;
      }

      id = R.id.rv_emergency_contact;
      RecyclerView rvEmergencyContact = ViewBindings.findChildViewById(rootView, id);
      if (rvEmergencyContact == null) {
        break missingId;
      }

      id = R.id.tv_call_emergency_contact;
      TextView tvCallEmergencyContact = ViewBindings.findChildViewById(rootView, id);
      if (tvCallEmergencyContact == null) {
        break missingId;
      }

      // Casts the root to LinearLayoutCompat; a different root type fails here, after all lookups
      // have succeeded.
      return new FragmentCallEmergencyContactBinding((LinearLayoutCompat) rootView, ivClose,
          lineDividerCenter, rvEmergencyContact, tvCallEmergencyContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
