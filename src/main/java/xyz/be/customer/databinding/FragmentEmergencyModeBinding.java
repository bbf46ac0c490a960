/*
 * Binds the fragment_emergency_mode layout, whose LinearLayout root holds a top bar, a text view
 * and three required CardViews. inflate creates the tree and calls bind. bind checks each child by
 * id in field order and throws on the first one absent. The container reference is the root
 * itself, not a separate child, so getRoot() and container return the same view.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TopActionBar;
import xyz.be.customer.v3.widgets.beTextView;

public final class FragmentEmergencyModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; it is assigned from the root cast in bind rather than found by
   * id, so it can never be missing.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TopActionBar topBar;

  @NonNull
  public final beTextView tvSosInfo;

  @NonNull
  public final CardView vCallEmergencyContact;

  @NonNull
  public final CardView vCallPolice;

  @NonNull
  public final CardView vSendEmergencyContact;

  private FragmentEmergencyModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TopActionBar topBar,
      @NonNull beTextView tvSosInfo, @NonNull CardView vCallEmergencyContact,
      @NonNull CardView vCallPolice, @NonNull CardView vSendEmergencyContact) {
    this.rootView = rootView;
    this.container = container;
    this.topBar = topBar;
    this.tvSosInfo = tvSosInfo;
    this.vCallEmergencyContact = vCallEmergencyContact;
    this.vCallPolice = vCallPolice;
    this.vSendEmergencyContact = vSendEmergencyContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emergency_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id is set for container, because it is the root and cannot be absent. If the root is
      // not a LinearLayout, the ClassCastException is thrown here, before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      // From here on, id tracks the view being sought. A break after a failed lookup leaves it
      // pointing at that view for the error message.
      id = R.id.topBar;
      TopActionBar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_sos_info;
      // beTextView is the type imported from the v3 widgets package, and the found view must be of
      // that type.
      beTextView tvSosInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSosInfo == null) {
        break missingId;
      }

      id = R.id.v_call_emergency_contact;
      CardView vCallEmergencyContact = ViewBindings.findChildViewById(rootView, id);
      if (vCallEmergencyContact == null) {
        break missingId;
      }

      id = R.id.v_call_police;
      CardView vCallPolice = ViewBindings.findChildViewById(rootView, id);
      if (vCallPolice == null) {
        break missingId;
      }

      id = R.id.v_send_emergency_contact;
      CardView vSendEmergencyContact = ViewBindings.findChildViewById(rootView, id);
      if (vSendEmergencyContact == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as container, so both fields refer to one
      // LinearLayout.
      return new FragmentEmergencyModeBinding((LinearLayout) rootView, container, topBar, tvSosInfo,
          vCallEmergencyContact, vCallPolice, vSendEmergencyContact);
    }
    // Turns the last id tried into its resource name, for example the full name of
    // R.id.v_call_police when that card is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
