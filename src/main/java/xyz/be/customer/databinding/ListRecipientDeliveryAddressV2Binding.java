/*
 * Typed holder for an already-inflated recipient-list view whose root is a LinearLayoutCompat. It
 * exposes the add-recipient row, the sort controls, a divider, a ComposeView and the recipient
 * RecyclerView. Instances come only from bind, so the caller supplies a view tree created
 * elsewhere. bind checks nine children in a fixed order, throws on the first one absent with its
 * resource name, and only then casts the root.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class ListRecipientDeliveryAddressV2Binding implements ViewBinding {
  /**
   * Private and returned by getRoot as LinearLayoutCompat, the type bind casts its argument to.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivAddRecipient;

  @NonNull
  public final AppCompatImageView ivRecipientSort;

  @NonNull
  public final RelativeLayout layAddRecipient;

  @NonNull
  public final RelativeLayout layAddRecipientText;

  @NonNull
  public final LinearLayoutCompat layRecipientSort;

  @NonNull
  public final View lineRecipient;

  /**
   * A Compose host inside a view layout; it is only located here, and any content must be set on
   * it by the caller.
   */
  @NonNull
  public final ComposeView roundTripPoint;

  @NonNull
  public final RecyclerView rvListRecipient;

  /** The same view as {@link #rvListRecipient}, under the name the delivery screens use. */
  @NonNull
  public final RecyclerView layoutStops;

  @NonNull
  public final AppCompatTextView tvAddRecipient;

  /**
   * Private; only bind constructs an instance, after every lookup returned non-null.
   */
  private ListRecipientDeliveryAddressV2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivAddRecipient, @NonNull AppCompatImageView ivRecipientSort,
      @NonNull RelativeLayout layAddRecipient, @NonNull RelativeLayout layAddRecipientText,
      @NonNull LinearLayoutCompat layRecipientSort, @NonNull View lineRecipient,
      @NonNull ComposeView roundTripPoint, @NonNull RecyclerView rvListRecipient,
      @NonNull AppCompatTextView tvAddRecipient) {
    this.rootView = rootView;
    this.ivAddRecipient = ivAddRecipient;
    this.ivRecipientSort = ivRecipientSort;
    this.layAddRecipient = layAddRecipient;
    this.layAddRecipientText = layAddRecipientText;
    this.layRecipientSort = layRecipientSort;
    this.lineRecipient = lineRecipient;
    this.roundTripPoint = roundTripPoint;
    this.rvListRecipient = rvListRecipient;
    this.layoutStops = rvListRecipient;
    this.tvAddRecipient = tvAddRecipient;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must contain all nine IDs below and must itself be a
   * LinearLayoutCompat. The first absent ID ends the search, so later views are not checked.
   */
  @NonNull
  public static ListRecipientDeliveryAddressV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivAddRecipient;
      AppCompatImageView ivAddRecipient = ViewBindings.findChildViewById(rootView, id);
      if (ivAddRecipient == null) {
        break missingId;
      }

      id = R.id.ivRecipientSort;
      AppCompatImageView ivRecipientSort = ViewBindings.findChildViewById(rootView, id);
      if (ivRecipientSort == null) {
        break missingId;
      }

      id = R.id.layAddRecipient;
      RelativeLayout layAddRecipient = ViewBindings.findChildViewById(rootView, id);
      if (layAddRecipient == null) {
        break missingId;
      }

      id = R.id.layAddRecipientText;
      RelativeLayout layAddRecipientText = ViewBindings.findChildViewById(rootView, id);
      if (layAddRecipientText == null) {
        break missingId;
      }

      id = R.id.layRecipientSort;
      LinearLayoutCompat layRecipientSort = ViewBindings.findChildViewById(rootView, id);
      if (layRecipientSort == null) {
        break missingId;
      }

      id = R.id.lineRecipient;
      View lineRecipient = ViewBindings.findChildViewById(rootView, id);
      if (lineRecipient == null) {
        break missingId;
      }

      // The ID round_trip_point maps to the field roundTripPoint; the other IDs here match their
      // field names.
      id = R.id.round_trip_point;
      ComposeView roundTripPoint = ViewBindings.findChildViewById(rootView, id);
      if (roundTripPoint == null) {
        break missingId;
      }

      id = R.id.rvListRecipient;
      RecyclerView rvListRecipient = ViewBindings.findChildViewById(rootView, id);
      if (rvListRecipient == null) {
        break missingId;
      }

      id = R.id.tvAddRecipient;
      AppCompatTextView tvAddRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRecipient == null) {
        break missingId;
      }

      // The cast happens after the lookups, so a missing child is reported before a wrong root
      // type would raise ClassCastException.
      return new ListRecipientDeliveryAddressV2Binding((LinearLayoutCompat) rootView, ivAddRecipient,
          ivRecipientSort, layAddRecipient, layAddRecipientText, layRecipientSort, lineRecipient,
          roundTripPoint, rvListRecipient, tvAddRecipient);
    }
    // id still holds the ID that failed, so the message names it; for example, with
    // R.id.layRecipientSort missing, it ends in id/layRecipientSort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
