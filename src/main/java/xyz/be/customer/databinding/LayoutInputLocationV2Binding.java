/*
 * Collects typed references to the twenty-four views of layout_input_location_v2 so callers can
 * use them without repeated id lookups. An instance comes either from inflate, which adds the
 * layout's views straight into a given parent and then binds that parent, or from bind on a view
 * tree that already exists. bind looks up every required view by id in a fixed order and throws on
 * the first one that is absent, so a constructed binding never holds a null field. All fields are
 * final and set once in the private constructor.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeEditText;
import xyz.be.customer.R;
import xyz.be.core.ui.custom.ProgressWheel;

public final class LayoutInputLocationV2Binding implements ViewBinding {
  /**
   * Typed as a plain View and stored without a cast, because through inflate it is the caller's
   * parent, which can be any ViewGroup type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout btnSwitch;

  @NonNull
  public final BeEditText edtDropOff;

  @NonNull
  public final BeEditText edtPickUp;

  @NonNull
  public final ImageView icDragDropOff;

  @NonNull
  public final ImageView icDragPickUp;

  @NonNull
  public final ImageView icDropOff;

  @NonNull
  public final FrameLayout icDropOffRemove;

  @NonNull
  public final ImageView icPickUpRemove;

  @NonNull
  public final ImageView imgPickUp;

  @NonNull
  public final ImageView ivClearAddressDropOff;

  @NonNull
  public final ImageView ivClearAddressPickUp;

  @NonNull
  public final LinearLayout llProgressCrossDropOff;

  @NonNull
  public final LinearLayout llProgressCrossPickUp;

  @NonNull
  public final LinearLayout lltAddStopPoint;

  @NonNull
  public final LinearLayout lltDropOff;

  @NonNull
  public final LinearLayout lltDropOffParent;

  @NonNull
  public final LinearLayout lltPickUp;

  @NonNull
  public final LinearLayout lltPickUpParent;

  @NonNull
  public final LinearLayout lltStopPointsParent;

  @NonNull
  public final ProgressWheel progressBarSearchDropOff;

  @NonNull
  public final ProgressWheel progressBarSearchPickUp;

  @NonNull
  public final RecyclerView rcvDrag;

  @NonNull
  public final RelativeLayout rltEdtDropOff;

  @NonNull
  public final RelativeLayout rltEdtPickUp;

  /**
   * Private, so instances only come from bind, which passes in views it has already checked for
   * null; every argument is stored as is.
   */
  private LayoutInputLocationV2Binding(@NonNull View rootView, @NonNull FrameLayout btnSwitch,
      @NonNull BeEditText edtDropOff, @NonNull BeEditText edtPickUp,
      @NonNull ImageView icDragDropOff, @NonNull ImageView icDragPickUp,
      @NonNull ImageView icDropOff, @NonNull FrameLayout icDropOffRemove,
      @NonNull ImageView icPickUpRemove, @NonNull ImageView imgPickUp,
      @NonNull ImageView ivClearAddressDropOff, @NonNull ImageView ivClearAddressPickUp,
      @NonNull LinearLayout llProgressCrossDropOff, @NonNull LinearLayout llProgressCrossPickUp,
      @NonNull LinearLayout lltAddStopPoint, @NonNull LinearLayout lltDropOff,
      @NonNull LinearLayout lltDropOffParent, @NonNull LinearLayout lltPickUp,
      @NonNull LinearLayout lltPickUpParent, @NonNull LinearLayout lltStopPointsParent,
      @NonNull ProgressWheel progressBarSearchDropOff,
      @NonNull ProgressWheel progressBarSearchPickUp, @NonNull RecyclerView rcvDrag,
      @NonNull RelativeLayout rltEdtDropOff, @NonNull RelativeLayout rltEdtPickUp) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.edtDropOff = edtDropOff;
    this.edtPickUp = edtPickUp;
    this.icDragDropOff = icDragDropOff;
    this.icDragPickUp = icDragPickUp;
    this.icDropOff = icDropOff;
    this.icDropOffRemove = icDropOffRemove;
    this.icPickUpRemove = icPickUpRemove;
    this.imgPickUp = imgPickUp;
    this.ivClearAddressDropOff = ivClearAddressDropOff;
    this.ivClearAddressPickUp = ivClearAddressPickUp;
    this.llProgressCrossDropOff = llProgressCrossDropOff;
    this.llProgressCrossPickUp = llProgressCrossPickUp;
    this.lltAddStopPoint = lltAddStopPoint;
    this.lltDropOff = lltDropOff;
    this.lltDropOffParent = lltDropOffParent;
    this.lltPickUp = lltPickUp;
    this.lltPickUpParent = lltPickUpParent;
    this.lltStopPointsParent = lltStopPointsParent;
    this.progressBarSearchDropOff = progressBarSearchDropOff;
    this.progressBarSearchPickUp = progressBarSearchPickUp;
    this.rcvDrag = rcvDrag;
    this.rltEdtDropOff = rltEdtDropOff;
    this.rltEdtPickUp = rltEdtPickUp;
  }

  /**
   * Returns whatever view was given to bind; after inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent and has no attach flag: the layout's views always become children
   * of parent, and parent itself then becomes the binding's root, so all lookups run against
   * parent's whole subtree.
   */
  @NonNull
  public static LayoutInputLocationV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because with a null root, inflation would go ahead with nothing to attach
    // to and bind would then be handed null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, so the new views are added under
    // parent; the returned view is not kept because every lookup goes through parent.
    inflater.inflate(R.layout.layout_input_location_v2, parent);
    return bind(parent);
  }

  /**
   * Each step stores the resource id in id before searching, so when a lookup fails and the block
   * is left, id still names that view. For example, if btnSwitch and edtDropOff are found but
   * edtPickUp is not, the block ends with id equal to R.id.edtPickUp, the later lookups never run,
   * and the message carries that id's resource name. The order of the steps only decides which
   * view is reported when several are absent.
   */
  @NonNull
  public static LayoutInputLocationV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnSwitch;
      // findChildViewById returns null when no view with the id is found under rootView; its
      // generic return lets the result be assigned to FrameLayout with no explicit cast, so a view
      // with this id of another type fails here with ClassCastException.
      FrameLayout btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.edtDropOff;
      BeEditText edtDropOff = ViewBindings.findChildViewById(rootView, id);
      if (edtDropOff == null) {
        break missingId;
      }

      id = R.id.edtPickUp;
      BeEditText edtPickUp = ViewBindings.findChildViewById(rootView, id);
      if (edtPickUp == null) {
        break missingId;
      }

      id = R.id.icDragDropOff;
      ImageView icDragDropOff = ViewBindings.findChildViewById(rootView, id);
      if (icDragDropOff == null) {
        break missingId;
      }

      id = R.id.icDragPickUp;
      ImageView icDragPickUp = ViewBindings.findChildViewById(rootView, id);
      if (icDragPickUp == null) {
        break missingId;
      }

      id = R.id.icDropOff;
      ImageView icDropOff = ViewBindings.findChildViewById(rootView, id);
      if (icDropOff == null) {
        break missingId;
      }

      id = R.id.icDropOffRemove;
      FrameLayout icDropOffRemove = ViewBindings.findChildViewById(rootView, id);
      if (icDropOffRemove == null) {
        break missingId;
      }

      id = R.id.icPickUpRemove;
      ImageView icPickUpRemove = ViewBindings.findChildViewById(rootView, id);
      if (icPickUpRemove == null) {
        break missingId;
      }

      id = R.id.imgPickUp;
      ImageView imgPickUp = ViewBindings.findChildViewById(rootView, id);
      if (imgPickUp == null) {
        break missingId;
      }

      id = R.id.ivClearAddressDropOff;
      ImageView ivClearAddressDropOff = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAddressDropOff == null) {
        break missingId;
      }

      id = R.id.ivClearAddressPickUp;
      ImageView ivClearAddressPickUp = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.lltAddStopPoint;
      LinearLayout lltAddStopPoint = ViewBindings.findChildViewById(rootView, id);
      if (lltAddStopPoint == null) {
        break missingId;
      }

      id = R.id.lltDropOff;
      LinearLayout lltDropOff = ViewBindings.findChildViewById(rootView, id);
      if (lltDropOff == null) {
        break missingId;
      }

      id = R.id.lltDropOffParent;
      LinearLayout lltDropOffParent = ViewBindings.findChildViewById(rootView, id);
      if (lltDropOffParent == null) {
        break missingId;
      }

      id = R.id.lltPickUp;
      LinearLayout lltPickUp = ViewBindings.findChildViewById(rootView, id);
      if (lltPickUp == null) {
        break missingId;
      }

      id = R.id.lltPickUpParent;
      LinearLayout lltPickUpParent = ViewBindings.findChildViewById(rootView, id);
      if (lltPickUpParent == null) {
        break missingId;
      }

      id = R.id.lltStopPointsParent;
      LinearLayout lltStopPointsParent = ViewBindings.findChildViewById(rootView, id);
      if (lltStopPointsParent == null) {
        break missingId;
      }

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

      id = R.id.rcvDrag;
      // Only the RecyclerView itself is fetched; no adapter or layout manager is set here.
      RecyclerView rcvDrag = ViewBindings.findChildViewById(rootView, id);
      if (rcvDrag == null) {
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

      // Reached only after all twenty-four lookups succeed; the arguments must follow the
      // constructor's parameter order, since many neighbours share a type and a swap would still
      // compile.
      return new LayoutInputLocationV2Binding(rootView, btnSwitch, edtDropOff, edtPickUp,
          icDragDropOff, icDragPickUp, icDropOff, icDropOffRemove, icPickUpRemove, imgPickUp,
          ivClearAddressDropOff, ivClearAddressPickUp, llProgressCrossDropOff,
          llProgressCrossPickUp, lltAddStopPoint, lltDropOff, lltDropOffParent, lltPickUp,
          lltPickUpParent, lltStopPointsParent, progressBarSearchDropOff, progressBarSearchPickUp,
          rcvDrag, rltEdtDropOff, rltEdtPickUp);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into the package:type/entry form, ending in id/rltEdtPickUp when only that last lookup
    // failed. The local variable may share the label's name because labels have their own
    // namespace in Java.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown at bind time, so a view missing from the layout is reported when
    // binding rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
