/*
 * Binds the confirm request card: a CardView root holding a place-order button, receive-spent
 * views, an insurance booking view, two ComposeViews, a progress wheel, a tooltip view and four
 * included sub-layouts. There is no inflate here, so callers bind a tree that is already inflated.
 * For each included sub-layout, bind finds its root view by id and immediately binds it with that
 * sub-layout's own binding class, so the result exposes nested bindings rather than raw views.
 * Lookups run in a fixed order and the first absent view ends binding with an exception.
 */
package xyz.be.customer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.core.ui.custom.ProgressWheel;
import xyz.be.core.ui.insurance.InsuranceBookingView;
import xyz.be.customer.R;

public final class LayoutHomeActivityConfirmRequestV3Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView btnPlaceOrder;

  /**
   * Nested binding for the view found under R.id.groupPayment; its own fields reach the views
   * inside that included layout.
   */
  @NonNull
  public final LayoutItemConfirmRequestPaymentBinding groupPayment;

  @NonNull
  public final InsuranceBookingView insuranceBookingView;

  @NonNull
  public final AppCompatImageView ivReceiveSpent;

  @NonNull
  public final AppCompatTextView ivReceiveSpentDes;

  @NonNull
  public final RelativeLayout layReceiveSpent;

  @NonNull
  public final LayoutItemConfirmRequestPromotionBinding layoutDiscount;

  /** The same view as {@link #layoutDiscount}, under the name the delivery screens use. */
  @NonNull
  public final LayoutItemConfirmRequestPromotionBinding promotionLayout;

  @NonNull
  public final FrameLayout layoutMoreInformation;

  @NonNull
  public final LayoutItemConfirmRequestMoreBinding layoutMoreInformationSub;

  /** The same view as {@link #layoutMoreInformationSub}, under the name the delivery screens use. */
  @NonNull
  public final LayoutItemConfirmRequestMoreBinding tickMore;

  @NonNull
  public final LayoutItemConfirmRequestScheduleBinding layoutSchedule;

  /** The same view as {@link #layoutSchedule}, under the name the delivery screens use. */
  @NonNull
  public final LayoutItemConfirmRequestScheduleBinding scheduleLayout;

  /**
   * ComposeView hosts; this binding only locates them and sets no content.
   */
  @NonNull
  public final ComposeView listServiceView;

  @NonNull
  public final ProgressWheel progressBar;

  @NonNull
  public final ComposeView promoteView;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View tvToolTipTag;

  /**
   * Only bind calls this private constructor; it stores references and does no checks, relying on
   * bind having rejected nulls.
   */
  private LayoutHomeActivityConfirmRequestV3Binding(@NonNull CardView rootView,
      @NonNull AppCompatTextView btnPlaceOrder,
      @NonNull LayoutItemConfirmRequestPaymentBinding groupPayment,
      @NonNull InsuranceBookingView insuranceBookingView,
      @NonNull AppCompatImageView ivReceiveSpent, @NonNull AppCompatTextView ivReceiveSpentDes,
      @NonNull RelativeLayout layReceiveSpent,
      @NonNull LayoutItemConfirmRequestPromotionBinding layoutDiscount,
      @NonNull FrameLayout layoutMoreInformation,
      @NonNull LayoutItemConfirmRequestMoreBinding layoutMoreInformationSub,
      @NonNull LayoutItemConfirmRequestScheduleBinding layoutSchedule,
      @NonNull ComposeView listServiceView, @NonNull ProgressWheel progressBar,
      @NonNull ComposeView promoteView, @NonNull View tvToolTipTag) {
    this.rootView = rootView;
    this.btnPlaceOrder = btnPlaceOrder;
    this.groupPayment = groupPayment;
    this.insuranceBookingView = insuranceBookingView;
    this.ivReceiveSpent = ivReceiveSpent;
    this.ivReceiveSpentDes = ivReceiveSpentDes;
    this.layReceiveSpent = layReceiveSpent;
    this.layoutDiscount = layoutDiscount;
    this.promotionLayout = layoutDiscount;
    this.layoutMoreInformation = layoutMoreInformation;
    this.layoutMoreInformationSub = layoutMoreInformationSub;
    this.tickMore = layoutMoreInformationSub;
    this.layoutSchedule = layoutSchedule;
    this.scheduleLayout = layoutSchedule;
    this.listServiceView = listServiceView;
    this.progressBar = progressBar;
    this.promoteView = promoteView;
    this.tvToolTipTag = tvToolTipTag;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeActivityConfirmRequestV3Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnPlaceOrder;
      AppCompatTextView btnPlaceOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaceOrder == null) {
        break missingId;
      }

      id = R.id.groupPayment;
      // An included layout's root is fetched as a plain View, because its concrete type belongs to
      // the nested binding.
      View groupPayment = ViewBindings.findChildViewById(rootView, id);
      if (groupPayment == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup, so a view missing inside the payment
      // sub-layout throws from that nested bind, naming its own id, even if later views here are
      // also missing.
      LayoutItemConfirmRequestPaymentBinding binding_groupPayment = LayoutItemConfirmRequestPaymentBinding.bind(groupPayment);

      id = R.id.insurance_booking_view;
      InsuranceBookingView insuranceBookingView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBookingView == null) {
        break missingId;
      }

      id = R.id.ivReceiveSpent;
      AppCompatImageView ivReceiveSpent = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiveSpent == null) {
        break missingId;
      }

      id = R.id.ivReceiveSpentDes;
      AppCompatTextView ivReceiveSpentDes = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiveSpentDes == null) {
        break missingId;
      }

      id = R.id.layReceiveSpent;
      RelativeLayout layReceiveSpent = ViewBindings.findChildViewById(rootView, id);
      if (layReceiveSpent == null) {
        break missingId;
      }

      id = R.id.layoutDiscount;
      View layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }
      // Same two-step pattern: locate the include root, then bind it; failures inside it are not
      // routed through missingId.
      LayoutItemConfirmRequestPromotionBinding binding_layoutDiscount = LayoutItemConfirmRequestPromotionBinding.bind(layoutDiscount);

      id = R.id.layoutMoreInformation;
      FrameLayout layoutMoreInformation = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreInformation == null) {
        break missingId;
      }

      id = R.id.layoutMoreInformationSub;
      View layoutMoreInformationSub = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoreInformationSub == null) {
        break missingId;
      }
      // The FrameLayout layoutMoreInformation and this included sub-layout are separate lookups,
      // and each must exist on its own.
      LayoutItemConfirmRequestMoreBinding binding_layoutMoreInformationSub = LayoutItemConfirmRequestMoreBinding.bind(layoutMoreInformationSub);

      id = R.id.layoutSchedule;
      View layoutSchedule = ViewBindings.findChildViewById(rootView, id);
      if (layoutSchedule == null) {
        break missingId;
      }
      // Example: if layoutSchedule exists but lacks one of its own required views, the exception
      // comes from its binding and list_service_view is never checked.
      LayoutItemConfirmRequestScheduleBinding binding_layoutSchedule = LayoutItemConfirmRequestScheduleBinding.bind(layoutSchedule);

      id = R.id.list_service_view;
      ComposeView listServiceView = ViewBindings.findChildViewById(rootView, id);
      if (listServiceView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressWheel progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // promote_view and list_service_view are both ComposeView; a view of another class under
      // either id throws ClassCastException at the assignment, not the missing-view message.
      id = R.id.promote_view;
      ComposeView promoteView = ViewBindings.findChildViewById(rootView, id);
      if (promoteView == null) {
        break missingId;
      }

      id = R.id.tvToolTipTag;
      View tvToolTipTag = ViewBindings.findChildViewById(rootView, id);
      if (tvToolTipTag == null) {
        break missingId;
      }

      // The root cast to CardView happens only after all fourteen lookups succeed, so a wrong root
      // class surfaces after, not instead of, missing-view errors.
      return new LayoutHomeActivityConfirmRequestV3Binding((CardView) rootView, btnPlaceOrder,
          binding_groupPayment, insuranceBookingView, ivReceiveSpent, ivReceiveSpentDes,
          layReceiveSpent, binding_layoutDiscount, layoutMoreInformation,
          binding_layoutMoreInformationSub, binding_layoutSchedule, listServiceView, progressBar,
          promoteView, tvToolTipTag);
    }
    // id holds the lookup that broke out, so the name reported is the first missing view in the
    // order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
