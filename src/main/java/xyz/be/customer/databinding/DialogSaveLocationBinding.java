/*
 * Holds typed, final references to the children of the dialog_save_location layout so callers can
 * reach them without repeated lookups. inflate builds the view tree and passes it to bind, or a
 * caller runs bind on a tree it already has. bind finds every required child by id and hands them
 * all to the private constructor. A tree missing any of those children never yields a binding,
 * because bind throws instead.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.component.button.BeButton;
import xyz.be.coreui.component.textfield.TextField;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.TripDestinationItemView;
import xyz.be.customer.v3.widgets.beRadioButton;

public final class DialogSaveLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextField btfOther;

  @NonNull
  public final RadioGroup btnGroup;

  @NonNull
  public final beRadioButton btnHome;

  @NonNull
  public final beRadioButton btnOther;

  @NonNull
  public final BeButton btnSave;

  @NonNull
  public final beRadioButton btnWork;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final TripDestinationItemView itemView;

  /**
   * Points to the same LinearLayout object as rootView, because bind fills it by casting the root
   * rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final BeTextView textViewPayForRides;

  private DialogSaveLocationBinding(@NonNull LinearLayout rootView, @NonNull TextField btfOther,
      @NonNull RadioGroup btnGroup, @NonNull beRadioButton btnHome,
      @NonNull beRadioButton btnOther, @NonNull BeButton btnSave, @NonNull beRadioButton btnWork,
      @NonNull ImageView imgClose, @NonNull TripDestinationItemView itemView,
      @NonNull LinearLayout rootLayout, @NonNull BeTextView textViewPayForRides) {
    this.rootView = rootView;
    this.btfOther = btfOther;
    this.btnGroup = btnGroup;
    this.btnHome = btnHome;
    this.btnOther = btnOther;
    this.btnSave = btnSave;
    this.btnWork = btnWork;
    this.imgClose = imgClose;
    this.itemView = itemView;
    this.rootLayout = rootLayout;
    this.textViewPayForRides = textViewPayForRides;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters, then
    // attaches by hand below. parent must therefore be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_save_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveLocationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. Because lookups run in this order, if btnGroup and btnSave are both absent, the error
    // names btnGroup.
    missingId: {
      id = R.id.btfOther;
      TextField btfOther = ViewBindings.findChildViewById(rootView, id);
      if (btfOther == null) {
        break missingId;
      }

      id = R.id.btnGroup;
      RadioGroup btnGroup = ViewBindings.findChildViewById(rootView, id);
      if (btnGroup == null) {
        break missingId;
      }

      id = R.id.btnHome;
      beRadioButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnOther;
      beRadioButton btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.btnSave;
      BeButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnWork;
      beRadioButton btnWork = ViewBindings.findChildViewById(rootView, id);
      if (btnWork == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.itemView;
      TripDestinationItemView itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      // The root itself fills this field. If the layout's top element is not a LinearLayout, this
      // cast fails with a ClassCastException instead of the missing-view error.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.textViewPayForRides;
      BeTextView textViewPayForRides = ViewBindings.findChildViewById(rootView, id);
      if (textViewPayForRides == null) {
        break missingId;
      }

      return new DialogSaveLocationBinding((LinearLayout) rootView, btfOther, btnGroup, btnHome,
          btnOther, btnSave, btnWork, imgClose, itemView, rootLayout, textViewPayForRides);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
