/*
 * Binds the pickup and drop-off location input panel under a LinearLayout root: two edit texts
 * with their clear icons, progress wheels and containers, a ripple background, a tab layout,
 * labels, a divider and a continue button. inflate builds the panel, optionally attaches it, and
 * hands the new root to bind. bind resolves twenty-two child views by id in a fixed order, treats
 * the root itself as rootContainer, and either returns a binding with every field set or throws on
 * the first absent view. The binding holds only these references and no other state.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import xyz.be.coreui.component.button.BeButton;
import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.newHome.widgets.RippleBackground;
import xyz.be.core.ui.custom.ProgressWheel;
import xyz.be.customer.v3.widgets.beImageView;

public final class LayoutInputLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BeButton btnContinue;

  @NonNull
  public final BeEditText edtDropOff;

  @NonNull
  public final BeEditText edtPickUp;

  @NonNull
  public final beImageView icDestination;

  @NonNull
  public final beImageView icDropOff;

  @NonNull
  public final beImageView imgPickUp;

  @NonNull
  public final beImageView ivClearAddressDropOff;

  @NonNull
  public final beImageView ivClearAddressPickUp;

  @NonNull
  public final LinearLayout llProgressCrossDropOff;

  @NonNull
  public final LinearLayout llProgressCrossPickUp;

  @NonNull
  public final LinearLayout lltDestination;

  @NonNull
  public final LinearLayout lltDropOff;

  @NonNull
  public final LinearLayout lltPickUp;

  /**
   * Of the imported xyz.be.customer.utils.ProgressWheel type; a view of another class under these
   * ids fails with ClassCastException in bind.
   */
  @NonNull
  public final ProgressWheel progressBarSearchDropOff;

  @NonNull
  public final ProgressWheel progressBarSearchPickUp;

  @NonNull
  public final RippleBackground rippleDropOff;

  @NonNull
  public final RelativeLayout rltEdtDropOff;

  @NonNull
  public final RelativeLayout rltEdtPickUp;

  /**
   * Same object as rootView; set from the root cast in bind, not from a lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TabLayout tabLayoutInitial;

  @NonNull
  public final BeTextView tvDropOff;

  @NonNull
  public final BeTextView tvPickUp;

  /**
   * Declared as plain View, so bind accepts any view class under R.id.vLine.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given and
   * assumes bind already checked them.
   */
  private LayoutInputLocationBinding(@NonNull LinearLayout rootView, @NonNull BeButton btnContinue,
      @NonNull BeEditText edtDropOff, @NonNull BeEditText edtPickUp,
      @NonNull beImageView icDestination, @NonNull beImageView icDropOff,
      @NonNull beImageView imgPickUp, @NonNull beImageView ivClearAddressDropOff,
      @NonNull beImageView ivClearAddressPickUp, @NonNull LinearLayout llProgressCrossDropOff,
      @NonNull LinearLayout llProgressCrossPickUp, @NonNull LinearLayout lltDestination,
      @NonNull LinearLayout lltDropOff, @NonNull LinearLayout lltPickUp,
      @NonNull ProgressWheel progressBarSearchDropOff,
      @NonNull ProgressWheel progressBarSearchPickUp, @NonNull RippleBackground rippleDropOff,
      @NonNull RelativeLayout rltEdtDropOff, @NonNull RelativeLayout rltEdtPickUp,
      @NonNull LinearLayout rootContainer, @NonNull TabLayout tabLayoutInitial,
      @NonNull BeTextView tvDropOff, @NonNull BeTextView tvPickUp, @NonNull View vLine) {
    // Assignment order has no effect; all fields are final and set exactly once here.
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.edtDropOff = edtDropOff;
    this.edtPickUp = edtPickUp;
    this.icDestination = icDestination;
    this.icDropOff = icDropOff;
    this.imgPickUp = imgPickUp;
    this.ivClearAddressDropOff = ivClearAddressDropOff;
    this.ivClearAddressPickUp = ivClearAddressPickUp;
    this.llProgressCrossDropOff = llProgressCrossDropOff;
    this.llProgressCrossPickUp = llProgressCrossPickUp;
    this.lltDestination = lltDestination;
    this.lltDropOff = lltDropOff;
    this.lltPickUp = lltPickUp;
    this.progressBarSearchDropOff = progressBarSearchDropOff;
    this.progressBarSearchPickUp = progressBarSearchPickUp;
    this.rippleDropOff = rippleDropOff;
    this.rltEdtDropOff = rltEdtDropOff;
    this.rltEdtPickUp = rltEdtPickUp;
    this.rootContainer = rootContainer;
    this.tabLayoutInitial = tabLayoutInitial;
    this.tvDropOff = tvDropOff;
    this.tvPickUp = tvPickUp;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInputLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses parent, when non-null, for layout parameters; the
    // view returned is the panel itself.
    View root = inflater.inflate(R.layout.layout_input_location, parent, false);
    // attachToParent true with a null parent ends in NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the new root, not parent, so the binding's root is the panel whether or not it
    // was attached.
    return bind(root);
  }

  @NonNull
  public static LayoutInputLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnContinue;
      // A view found under this id but of another class fails the implicit cast from the generic
      // return with ClassCastException, which is not caught here.
      BeButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.edtDropOff;
      BeEditText edtDropOff = ViewBindings.findChildViewById(rootView, id);
      if (edtDropOff == null) {
        break missingId;
      }

      // The drop-off field is checked before the pickup field, so when both edit texts are missing
      // the message names edtDropOff.
      id = R.id.edtPickUp;
      BeEditText edtPickUp = ViewBindings.findChildViewById(rootView, id);
      if (edtPickUp == null) {
        break missingId;
      }

      id = R.id.icDestination;
      beImageView icDestination = ViewBindings.findChildViewById(rootView, id);
      if (icDestination == null) {
        break missingId;
      }

      id = R.id.icDropOff;
      beImageView icDropOff = ViewBindings.findChildViewById(rootView, id);
      if (icDropOff == null) {
        break missingId;
      }

      id = R.id.imgPickUp;
      beImageView imgPickUp = ViewBindings.findChildViewById(rootView, id);
      if (imgPickUp == null) {
        break missingId;
      }

      // Clear icons, progress containers and wheels come in drop-off and pickup pairs, and every
      // one is required; no view in this layout is treated as optional.
      id = R.id.ivClearAddressDropOff;
      beImageView ivClearAddressDropOff = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAddressDropOff == null) {
        break missingId;
      }

      id = R.id.ivClearAddressPickUp;
      beImageView ivClearAddressPickUp = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAddressPickUp == null) {
        break missingId;
      }

      id = R.id.llProgressCrossDropOff;
      LinearLayout llProgressCrossDropOff = ViewBindings.findChildViewById(rootView, id);
      if (llProgressCrossDropOff == null) {
        break missingId;
      }

      id = R.id.llProgressCrossPickUp;
      LinearLayout llProgressCrossPickUp = ViewBindings.findChildViewById(rootView, id);
      if (llProgressCrossPickUp == null) {
        break missingId;
      }

      id = R.id.lltDestination;
      LinearLayout lltDestination = ViewBindings.findChildViewById(rootView, id);
      if (lltDestination == null) {
        break missingId;
      }

      id = R.id.lltDropOff;
      LinearLayout lltDropOff = ViewBindings.findChildViewById(rootView, id);
      if (lltDropOff == null) {
        break missingId;
      }

      id = R.id.lltPickUp;
      LinearLayout lltPickUp = ViewBindings.findChildViewById(rootView, id);
      if (lltPickUp == null) {
        break missingId;
      }

      // The search progress wheels are only located here; this binding does not change their
      // visibility or spin state.
      id = R.id.progressBarSearchDropOff;
      ProgressWheel progressBarSearchDropOff = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearchDropOff == null) {
        break missingId;
      }

      id = R.id.progressBarSearchPickUp;
      ProgressWheel progressBarSearchPickUp = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearchPickUp == null) {
        break missingId;
      }

      // rippleDropOff is a RippleBackground from xyz.be.customer.newHome.widgets; only the lookup
      // is done here and no method on it is called.
      id = R.id.rippleDropOff;
      RippleBackground rippleDropOff = ViewBindings.findChildViewById(rootView, id);
      if (rippleDropOff == null) {
        break missingId;
      }

      id = R.id.rltEdtDropOff;
      RelativeLayout rltEdtDropOff = ViewBindings.findChildViewById(rootView, id);
      if (rltEdtDropOff == null) {
        break missingId;
      }

      id = R.id.rltEdtPickUp;
      RelativeLayout rltEdtPickUp = ViewBindings.findChildViewById(rootView, id);
      if (rltEdtPickUp == null) {
        break missingId;
      }

      // The root needs no lookup; after this line id still holds R.id.rltEdtPickUp but is
      // reassigned before any further break, so the message cannot name the wrong view.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tabLayoutInitial;
      TabLayout tabLayoutInitial = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutInitial == null) {
        break missingId;
      }

      id = R.id.tvDropOff;
      BeTextView tvDropOff = ViewBindings.findChildViewById(rootView, id);
      if (tvDropOff == null) {
        break missingId;
      }

      id = R.id.tvPickUp;
      BeTextView tvPickUp = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUp == null) {
        break missingId;
      }

      // Example: with twenty-one views present and vLine absent, every earlier assignment has run,
      // id is R.id.vLine at the break, and the message names vLine.
      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast once more here and passed as both rootView and rootContainer.
      return new LayoutInputLocationBinding((LinearLayout) rootView, btnContinue, edtDropOff,
          edtPickUp, icDestination, icDropOff, imgPickUp, ivClearAddressDropOff,
          ivClearAddressPickUp, llProgressCrossDropOff, llProgressCrossPickUp, lltDestination,
          lltDropOff, lltPickUp, progressBarSearchDropOff, progressBarSearchPickUp, rippleDropOff,
          rltEdtDropOff, rltEdtPickUp, rootContainer, tabLayoutInitial, tvDropOff, tvPickUp, vLine);
    }
    // getResourceName turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
