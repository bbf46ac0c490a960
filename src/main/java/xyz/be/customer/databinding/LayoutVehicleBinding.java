/*
 * Binds a layout whose content inflate places directly inside a caller-supplied parent; that
 * parent then becomes the binding's root. The resulting holder exposes the vehicle lists, loading
 * and empty views, insurance texts and icons, and the change-route button as final fields. bind
 * searches the root for eighteen children in a fixed order and throws on the first one absent,
 * naming its resource ID. The root is typed as plain View and no cast is applied, so any parent
 * type is accepted.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.v3.widgets.beImageView;

public final class LayoutVehicleBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because after inflate it is the caller's parent,
   * whose concrete type this class does not know.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView buttonChangeRoute;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final View imvRideDetails;

  @NonNull
  public final beImageView ivInsuranceLeftIcon;

  @NonNull
  public final beImageView ivInsuranceRightIcon;

  @NonNull
  public final LinearLayoutCompat llLoadingView;

  @NonNull
  public final LinearLayoutCompat llVehicle;

  @NonNull
  public final LinearLayoutCompat llVehicleLst;

  @NonNull
  public final LinearLayout llVehicleType;

  @NonNull
  public final LinearLayout lltNewInsurance;

  @NonNull
  public final RecyclerView rcvNewVehicle;

  @NonNull
  public final RecyclerView rcvType;

  @NonNull
  public final AppCompatTextView subTitleTemp;

  @NonNull
  public final AppCompatTextView titleTemp;

  @NonNull
  public final BeTextView tvInsuranceContent;

  @NonNull
  public final BeTextView tvInsuranceOptIn;

  @NonNull
  public final View vLine;

  @NonNull
  public final FrameLayout vehiclesView;

  /**
   * Private; bind is the only caller and passes rootView unchanged, so getRoot returns exactly the
   * view that was searched.
   */
  private LayoutVehicleBinding(@NonNull View rootView,
      @NonNull AppCompatTextView buttonChangeRoute, @NonNull FrameLayout emptyView,
      @NonNull View imvRideDetails, @NonNull beImageView ivInsuranceLeftIcon,
      @NonNull beImageView ivInsuranceRightIcon, @NonNull LinearLayoutCompat llLoadingView,
      @NonNull LinearLayoutCompat llVehicle, @NonNull LinearLayoutCompat llVehicleLst,
      @NonNull LinearLayout llVehicleType, @NonNull LinearLayout lltNewInsurance,
      @NonNull RecyclerView rcvNewVehicle, @NonNull RecyclerView rcvType,
      @NonNull AppCompatTextView subTitleTemp, @NonNull AppCompatTextView titleTemp,
      @NonNull BeTextView tvInsuranceContent, @NonNull BeTextView tvInsuranceOptIn,
      @NonNull View vLine, @NonNull FrameLayout vehiclesView) {
    this.rootView = rootView;
    this.buttonChangeRoute = buttonChangeRoute;
    this.emptyView = emptyView;
    this.imvRideDetails = imvRideDetails;
    this.ivInsuranceLeftIcon = ivInsuranceLeftIcon;
    this.ivInsuranceRightIcon = ivInsuranceRightIcon;
    this.llLoadingView = llLoadingView;
    this.llVehicle = llVehicle;
    this.llVehicleLst = llVehicleLst;
    this.llVehicleType = llVehicleType;
    this.lltNewInsurance = lltNewInsurance;
    this.rcvNewVehicle = rcvNewVehicle;
    this.rcvType = rcvType;
    this.subTitleTemp = subTitleTemp;
    this.titleTemp = titleTemp;
    this.tvInsuranceContent = tvInsuranceContent;
    this.tvInsuranceOptIn = tvInsuranceOptIn;
    this.vLine = vLine;
    this.vehiclesView = vehiclesView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other inflate methods in these bindings, there is no attachToParent flag: parent is
   * required and always receives the inflated views.
   */
  @NonNull
  public static LayoutVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with a NullPointerException labelled parent
    // before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is inflated straight into the parent, which then serves as the root.
    inflater.inflate(R.layout.layout_vehicle, parent);
    // Binding against parent means the lookups search everything inside parent, not only the views
    // just inflated. If parent already holds a view with one of these IDs, that earlier view may
    // be the one bound.
    return bind(parent);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches below rootView but not
   * rootView itself. The id variable always holds the ID currently being sought, so a break leaves
   * it pointing at the first failure.
   */
  @NonNull
  public static LayoutVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs here use underscores while the fields are camelCase; for example, button_change_route
      // fills buttonChangeRoute, so search by the ID when tracing the layout.
      id = R.id.button_change_route;
      AppCompatTextView buttonChangeRoute = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeRoute == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // imvRideDetails and vLine are bound as plain View, so widget-specific methods need a cast.
      id = R.id.imvRideDetails;
      View imvRideDetails = ViewBindings.findChildViewById(rootView, id);
      if (imvRideDetails == null) {
        break missingId;
      }

      id = R.id.ivInsuranceLeftIcon;
      beImageView ivInsuranceLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInsuranceLeftIcon == null) {
        break missingId;
      }

      id = R.id.ivInsuranceRightIcon;
      beImageView ivInsuranceRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInsuranceRightIcon == null) {
        break missingId;
      }

      id = R.id.llLoadingView;
      LinearLayoutCompat llLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingView == null) {
        break missingId;
      }

      id = R.id.llVehicle;
      LinearLayoutCompat llVehicle = ViewBindings.findChildViewById(rootView, id);
      if (llVehicle == null) {
        break missingId;
      }

      id = R.id.llVehicleLst;
      LinearLayoutCompat llVehicleLst = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleLst == null) {
        break missingId;
      }

      id = R.id.llVehicleType;
      LinearLayout llVehicleType = ViewBindings.findChildViewById(rootView, id);
      if (llVehicleType == null) {
        break missingId;
      }

      id = R.id.lltNewInsurance;
      LinearLayout lltNewInsurance = ViewBindings.findChildViewById(rootView, id);
      if (lltNewInsurance == null) {
        break missingId;
      }

      id = R.id.rcvNewVehicle;
      RecyclerView rcvNewVehicle = ViewBindings.findChildViewById(rootView, id);
      if (rcvNewVehicle == null) {
        break missingId;
      }

      id = R.id.rcvType;
      RecyclerView rcvType = ViewBindings.findChildViewById(rootView, id);
      if (rcvType == null) {
        break missingId;
      }

      id = R.id.sub_title_temp;
      AppCompatTextView subTitleTemp = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTemp == null) {
        break missingId;
      }

      id = R.id.title_temp;
      AppCompatTextView titleTemp = ViewBindings.findChildViewById(rootView, id);
      if (titleTemp == null) {
        break missingId;
      }

      id = R.id.tvInsuranceContent;
      BeTextView tvInsuranceContent = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceContent == null) {
        break missingId;
      }

      id = R.id.tvInsuranceOptIn;
      BeTextView tvInsuranceOptIn = ViewBindings.findChildViewById(rootView, id);
      if (tvInsuranceOptIn == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.vehicles_view;
      FrameLayout vehiclesView = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesView == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed, so every field of the new binding is
      // non-null.
      return new LayoutVehicleBinding(rootView, buttonChangeRoute, emptyView, imvRideDetails,
          ivInsuranceLeftIcon, ivInsuranceRightIcon, llLoadingView, llVehicle, llVehicleLst,
          llVehicleType, lltNewInsurance, rcvNewVehicle, rcvType, subTitleTemp, titleTemp,
          tvInsuranceContent, tvInsuranceOptIn, vLine, vehiclesView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception names the
    // failing view; for example, the message ends in id/empty_view when that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
