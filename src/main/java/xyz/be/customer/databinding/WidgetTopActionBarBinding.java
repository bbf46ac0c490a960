/*
 * Binds the top action bar layout, whose root is a RelativeLayout, to twenty-six typed fields.
 * These cover the search field and its clear icon and progress wheel, back, forward, more and
 * other icons, title texts for plain, home and web modes, point display, dividing line and their
 * row containers. inflate builds the layout detached and optionally attaches it, then hands the
 * root to bind. bind resolves each child by id in a fixed order, takes container from the root
 * itself, and throws at the first id it cannot resolve.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.core.ui.custom.ProgressWheel;
import xyz.be.customer.v3.widgets.beImageView;

public final class WidgetTopActionBarBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BeEditText edtSearch;

  @NonNull
  public final LinearLayout fltHome;

  @NonNull
  public final FrameLayout fltIcon;

  @NonNull
  public final beImageView imgBack;

  @NonNull
  public final beImageView imgForward;

  @NonNull
  public final beImageView imgIcon;

  @NonNull
  public final beImageView imgMore;

  @NonNull
  public final beImageView imgNew;

  @NonNull
  public final beImageView imgPoint;

  @NonNull
  public final beImageView imgRightIcon;

  @NonNull
  public final beImageView imgWeather;

  @NonNull
  public final beImageView imgbe;

  @NonNull
  public final beImageView ivClear;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llProgressCross;

  @NonNull
  public final LinearLayout lltPoint;

  @NonNull
  public final LinearLayout lltSearch;

  @NonNull
  public final LinearLayout lltTitle;

  @NonNull
  public final LinearLayout lltWeb;

  @NonNull
  public final ProgressWheel progressBarSearch;

  /**
   * Holds the same object as rootView, because bind casts the root rather than looking it up.
   * Changes made through container are therefore changes to getRoot().
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final BeTextView tvRight;

  @NonNull
  public final BeTextView tvTitle;

  @NonNull
  public final TextView tvTitleHome;

  @NonNull
  public final BeTextView tvTitleWeb;

  /**
   * Argument order must match the call in bind, where container sits between progressBarSearch and
   * tvPoint. The long run of beImageView parameters would silently swap views if reordered.
   */
  private WidgetTopActionBarBinding(@NonNull RelativeLayout rootView, @NonNull BeEditText edtSearch,
      @NonNull LinearLayout fltHome, @NonNull FrameLayout fltIcon, @NonNull beImageView imgBack,
      @NonNull beImageView imgForward, @NonNull beImageView imgIcon, @NonNull beImageView imgMore,
      @NonNull beImageView imgNew, @NonNull beImageView imgPoint, @NonNull beImageView imgRightIcon,
      @NonNull beImageView imgWeather, @NonNull beImageView imgbe, @NonNull beImageView ivClear,
      @NonNull View line, @NonNull LinearLayout llProgressCross, @NonNull LinearLayout lltPoint,
      @NonNull LinearLayout lltSearch, @NonNull LinearLayout lltTitle,
      @NonNull LinearLayout lltWeb, @NonNull ProgressWheel progressBarSearch,
      @NonNull RelativeLayout container, @NonNull TextView tvPoint, @NonNull BeTextView tvRight,
      @NonNull BeTextView tvTitle, @NonNull TextView tvTitleHome, @NonNull BeTextView tvTitleWeb) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.fltHome = fltHome;
    this.fltIcon = fltIcon;
    this.imgBack = imgBack;
    this.imgForward = imgForward;
    this.imgIcon = imgIcon;
    this.imgMore = imgMore;
    this.imgNew = imgNew;
    this.imgPoint = imgPoint;
    this.imgRightIcon = imgRightIcon;
    this.imgWeather = imgWeather;
    this.imgbe = imgbe;
    this.ivClear = ivClear;
    this.line = line;
    this.llProgressCross = llProgressCross;
    this.lltPoint = lltPoint;
    this.lltSearch = lltSearch;
    this.lltTitle = lltTitle;
    this.lltWeb = lltWeb;
    this.progressBarSearch = progressBarSearch;
    this.container = container;
    this.tvPoint = tvPoint;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.tvTitleHome = tvTitleHome;
    this.tvTitleWeb = tvTitleWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent for layout params. The
    // returned View is always the bar's own root.
    View root = inflater.inflate(R.layout.widget_top_action_bar, parent, false);
    if (attachToParent) {
      // Attaching here keeps bind working on the bar's root. A null parent with attachToParent
      // true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTopActionBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups go from edtSearch through tvTitleWeb, and break exits at the first null with id
    // naming that view. For example, if imgWeather and tvRight are both absent, the exception
    // names imgWeather. A view found under a required id but of another class fails its typed
    // assignment with ClassCastException instead.
    missingId: {
      id = R.id.edtSearch;
      BeEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.fltHome;
      LinearLayout fltHome = ViewBindings.findChildViewById(rootView, id);
      if (fltHome == null) {
        break missingId;
      }

      id = R.id.fltIcon;
      FrameLayout fltIcon = ViewBindings.findChildViewById(rootView, id);
      if (fltIcon == null) {
        break missingId;
      }

      id = R.id.imgBack;
      beImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgForward;
      beImageView imgForward = ViewBindings.findChildViewById(rootView, id);
      if (imgForward == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      beImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgMore;
      beImageView imgMore = ViewBindings.findChildViewById(rootView, id);
      if (imgMore == null) {
        break missingId;
      }

      id = R.id.imgNew;
      beImageView imgNew = ViewBindings.findChildViewById(rootView, id);
      if (imgNew == null) {
        break missingId;
      }

      id = R.id.imgPoint;
      beImageView imgPoint = ViewBindings.findChildViewById(rootView, id);
      if (imgPoint == null) {
        break missingId;
      }

      id = R.id.imgRightIcon;
      beImageView imgRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRightIcon == null) {
        break missingId;
      }

      id = R.id.imgWeather;
      beImageView imgWeather = ViewBindings.findChildViewById(rootView, id);
      if (imgWeather == null) {
        break missingId;
      }

      id = R.id.imgbe;
      beImageView imgbe = ViewBindings.findChildViewById(rootView, id);
      if (imgbe == null) {
        break missingId;
      }

      id = R.id.ivClear;
      beImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llProgressCross;
      LinearLayout llProgressCross = ViewBindings.findChildViewById(rootView, id);
      if (llProgressCross == null) {
        break missingId;
      }

      id = R.id.lltPoint;
      LinearLayout lltPoint = ViewBindings.findChildViewById(rootView, id);
      if (lltPoint == null) {
        break missingId;
      }

      id = R.id.lltSearch;
      LinearLayout lltSearch = ViewBindings.findChildViewById(rootView, id);
      if (lltSearch == null) {
        break missingId;
      }

      id = R.id.lltTitle;
      LinearLayout lltTitle = ViewBindings.findChildViewById(rootView, id);
      if (lltTitle == null) {
        break missingId;
      }

      id = R.id.lltWeb;
      LinearLayout lltWeb = ViewBindings.findChildViewById(rootView, id);
      if (lltWeb == null) {
        break missingId;
      }

      id = R.id.progressBarSearch;
      ProgressWheel progressBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearch == null) {
        break missingId;
      }

      // container needs no lookup and no null check because it is the root. The cast runs only
      // after progressBarSearch is found. For a root that is not a RelativeLayout, it throws
      // ClassCastException before tvPoint through tvTitleWeb are checked, so this masks any later
      // missing view.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tvPoint;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tvRight;
      BeTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      BeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleHome;
      TextView tvTitleHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHome == null) {
        break missingId;
      }

      id = R.id.tvTitleWeb;
      BeTextView tvTitleWeb = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleWeb == null) {
        break missingId;
      }

      // This second cast of rootView cannot fail, since the same cast already succeeded for
      // container. rootView and container are passed as the same object.
      return new WidgetTopActionBarBinding((RelativeLayout) rootView, edtSearch, fltHome, fltIcon,
          imgBack, imgForward, imgIcon, imgMore, imgNew, imgPoint, imgRightIcon, imgWeather, imgbe,
          ivClear, line, llProgressCross, lltPoint, lltSearch, lltTitle, lltWeb, progressBarSearch,
          container, tvPoint, tvRight, tvTitle, tvTitleHome, tvTitleWeb);
    }
    // getResourceName converts the int id into its full resource name, so the message reads as the
    // missing view's name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type as a plain null dereference. Callers can only
    // tell a missing view apart by this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
