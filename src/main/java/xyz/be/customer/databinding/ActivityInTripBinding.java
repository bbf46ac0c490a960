/*
 * Binds the activity_in_trip layout to typed fields: back, location, share, SOS and save-location
 * controls, a map container, a Compose trip-detail host, banner and close images, labels, an
 * InTripSnackBar, a loading view and a save-location recommendation panel. inflate builds the tree
 * unattached, adds it to a parent only on request, then hands the root to bind. bind resolves
 * sixteen ids in a fixed order and throws on the first absent one, so every public field of a
 * returned binding is non-null. Nothing here touches view state; callers wire behaviour onto the
 * fields.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;
import xyz.be.transport.presentation.in_trip.widgets.InTripSnackBar;

public final class ActivityInTripBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView backButton;

  @NonNull
  public final CardView currentLocationButton;

  /**
   * Typed as TextView, unlike the CardView buttons around it, so only TextView methods are
   * available on it.
   */
  @NonNull
  public final TextView saveLocationButton;

  @NonNull
  public final CardView shareButton;

  @NonNull
  public final CardView sosButton;

  @NonNull
  public final ComposeView tripDetailView;

  /**
   * Resolved from ivBannerScheduleBooking; the field name drops that id's suffix, so searching the
   * layout for the field name will not find it.
   */
  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final ImageView closeSaveLocationImage;

  @NonNull
  public final ImageView currentLocationImage;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final InTripSnackBar snackBar;

  @NonNull
  public final FrameLayout tripDetailContainer;

  @NonNull
  public final TextView saveLocationLabel;

  @NonNull
  public final TextView shareLabel;

  @NonNull
  public final FrameLayout loadingView;

  /**
   * The ConstraintLayout found under vRecommendSaveLocation, which is the last id resolved in
   * bind.
   */
  @NonNull
  public final ConstraintLayout recommendSaveLocationView;

  /**
   * Parameter order must match the call in bind. Many parameters share the CardView, TextView,
   * ImageView or FrameLayout types, so a swap compiles yet binds the wrong view.
   */
  private ActivityInTripBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView backButton,
      @NonNull CardView currentLocationButton, @NonNull TextView saveLocationButton,
      @NonNull CardView shareButton, @NonNull CardView sosButton,
      @NonNull ComposeView tripDetailView, @NonNull ImageView bannerImage,
      @NonNull ImageView closeSaveLocationImage, @NonNull ImageView currentLocationImage,
      @NonNull FrameLayout mapContainer, @NonNull InTripSnackBar snackBar,
      @NonNull FrameLayout tripDetailContainer, @NonNull TextView saveLocationLabel,
      @NonNull TextView shareLabel, @NonNull FrameLayout loadingView,
      @NonNull ConstraintLayout recommendSaveLocationView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.currentLocationButton = currentLocationButton;
    this.saveLocationButton = saveLocationButton;
    this.shareButton = shareButton;
    this.sosButton = sosButton;
    this.tripDetailView = tripDetailView;
    this.bannerImage = bannerImage;
    this.closeSaveLocationImage = closeSaveLocationImage;
    this.currentLocationImage = currentLocationImage;
    this.mapContainer = mapContainer;
    this.snackBar = snackBar;
    this.tripDetailContainer = tripDetailContainer;
    this.saveLocationLabel = saveLocationLabel;
    this.shareLabel = shareLabel;
    this.loadingView = loadingView;
    this.recommendSaveLocationView = recommendSaveLocationView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent and no attachment.
   */
  @NonNull
  public static ActivityInTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attachment is controlled only by attachToParent; a true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_in_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInTripBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookup order decides which id a failure reports. btnBack is checked first, so a layout
      // missing everything reports btnBack.
      id = R.id.btnBack;
      CardView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnCurrentLocation;
      CardView currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      // The view under btnSaveLocation is expected to be a TextView; a different class under that
      // id fails with ClassCastException, not the missing-view message.
      id = R.id.btnSaveLocation;
      TextView saveLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationButton == null) {
        break missingId;
      }

      id = R.id.btnShare;
      CardView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.btnSos;
      CardView sosButton = ViewBindings.findChildViewById(rootView, id);
      if (sosButton == null) {
        break missingId;
      }

      id = R.id.cvTripDetail;
      ComposeView tripDetailView = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailView == null) {
        break missingId;
      }

      id = R.id.ivBannerScheduleBooking;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.ivCloseSaveLocation;
      ImageView closeSaveLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (closeSaveLocationImage == null) {
        break missingId;
      }

      id = R.id.ivCurrentLocation;
      ImageView currentLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationImage == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.snackBar;
      InTripSnackBar snackBar = ViewBindings.findChildViewById(rootView, id);
      if (snackBar == null) {
        break missingId;
      }

      id = R.id.tripDetailContainer;
      FrameLayout tripDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailContainer == null) {
        break missingId;
      }

      // tvSaveLocation and tvShare are labels separate from the btnSaveLocation and btnShare
      // views, and each needs its own id in the layout.
      id = R.id.tvSaveLocation;
      TextView saveLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationLabel == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = R.id.vLoading;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Last required view. A view set to GONE is still found, but one absent from the layout
      // fails binding here.
      id = R.id.vRecommendSaveLocation;
      ConstraintLayout recommendSaveLocationView = ViewBindings.findChildViewById(rootView, id);
      if (recommendSaveLocationView == null) {
        break missingId;
      }

      // Root cast: a top view that is not a CoordinatorLayout throws ClassCastException even after
      // all lookups have passed.
      return new ActivityInTripBinding((CoordinatorLayout) rootView, backButton,
          currentLocationButton, saveLocationButton, shareButton, sosButton, tripDetailView,
          bannerImage, closeSaveLocationImage, currentLocationImage, mapContainer, snackBar,
          tripDetailContainer, saveLocationLabel, shareLabel, loadingView,
          recommendSaveLocationView);
    }
    // Example: with only tvShare missing, the first thirteen lookups succeed and the break fires
    // with id set to tvShare, so the message ends in id/tvShare.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
