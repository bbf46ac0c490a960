/*
 * Binds the dialog_pad_schedule layout, a ConstraintLayout root, to fourteen typed fields: close,
 * confirm and delete-schedule controls, date and time titles and values, two icons, three divider
 * Views and two ConstraintLayout Groups. inflate passes the new root to bind. bind looks up all
 * fourteen IDs in the order the fields are declared, and either returns a fully populated binding
 * or throws naming the first missing ID.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogPadScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnConfirm;

  @NonNull
  public final AppCompatTextView btnDeleteSchedule;

  /**
   * A ConstraintLayout Group draws nothing itself. Changing its visibility applies to the views it
   * references, so showing or hiding that whole set goes through this field.
   */
  @NonNull
  public final Group groupSelectDate;

  /**
   * The same kind of helper as groupSelectDate, with its own referenced views; the two can be
   * toggled independently.
   */
  @NonNull
  public final Group groupSelectTime;

  @NonNull
  public final AppCompatImageView imgCalendar;

  @NonNull
  public final AppCompatImageView imgHour;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitleDate;

  @NonNull
  public final AppCompatTextView tvTitleTime;

  /**
   * Plain View fields accept any view class at these IDs, since bind needs no narrower type when
   * it assigns them.
   */
  @NonNull
  public final View vwLine;

  @NonNull
  public final View vwLineDate;

  @NonNull
  public final View vwLineTime;

  private DialogPadScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull AppCompatTextView btnConfirm,
      @NonNull AppCompatTextView btnDeleteSchedule, @NonNull Group groupSelectDate,
      @NonNull Group groupSelectTime, @NonNull AppCompatImageView imgCalendar,
      @NonNull AppCompatImageView imgHour, @NonNull AppCompatTextView tvDate,
      @NonNull AppCompatTextView tvTime, @NonNull AppCompatTextView tvTitleDate,
      @NonNull AppCompatTextView tvTitleTime, @NonNull View vwLine, @NonNull View vwLineDate,
      @NonNull View vwLineTime) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.btnDeleteSchedule = btnDeleteSchedule;
    this.groupSelectDate = groupSelectDate;
    this.groupSelectTime = groupSelectTime;
    this.imgCalendar = imgCalendar;
    this.imgHour = imgHour;
    this.tvDate = tvDate;
    this.tvTime = tvTime;
    this.tvTitleDate = tvTitleDate;
    this.tvTitleTime = tvTitleTime;
    this.vwLine = vwLine;
    this.vwLineDate = vwLineDate;
    this.vwLineTime = vwLineTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPadScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false. The root is added with addView after
    // inflation, which places it at the end of parent's children.
    View root = inflater.inflate(R.layout.dialog_pad_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPadScheduleBinding bind(@NonNull View rootView) {
    // Each of the fourteen lookups rewrites id before searching, and a null result leaves the
    // block with id still holding that ID. For example, if only vwLineTime is absent, thirteen
    // lookups pass and the message names vwLineTime.
    int id;
    missingId: {
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      AppCompatTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btnDeleteSchedule;
      AppCompatTextView btnDeleteSchedule = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteSchedule == null) {
        break missingId;
      }

      id = R.id.groupSelectDate;
      // The Group must itself carry this ID in the layout; the views it references are not checked
      // here.
      Group groupSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectDate == null) {
        break missingId;
      }

      id = R.id.groupSelectTime;
      Group groupSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectTime == null) {
        break missingId;
      }

      id = R.id.imgCalendar;
      AppCompatImageView imgCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imgCalendar == null) {
        break missingId;
      }

      id = R.id.imgHour;
      AppCompatImageView imgHour = ViewBindings.findChildViewById(rootView, id);
      if (imgHour == null) {
        break missingId;
      }

      id = R.id.tvDate;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitleDate;
      AppCompatTextView tvTitleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDate == null) {
        break missingId;
      }

      id = R.id.tvTitleTime;
      AppCompatTextView tvTitleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTime == null) {
        break missingId;
      }

      id = R.id.vwLine;
      View vwLine = ViewBindings.findChildViewById(rootView, id);
      if (vwLine == null) {
        break missingId;
      }

      id = R.id.vwLineDate;
      View vwLineDate = ViewBindings.findChildViewById(rootView, id);
      if (vwLineDate == null) {
        break missingId;
      }

      id = R.id.vwLineTime;
      View vwLineTime = ViewBindings.findChildViewById(rootView, id);
      if (vwLineTime == null) {
        break missingId;
      }

      // The fourteen locals are passed in declaration order, matching the constructor's parameter
      // list. The cast requires rootView to be this layout's ConstraintLayout root.
      return new DialogPadScheduleBinding((ConstraintLayout) rootView, btnClose, btnConfirm,
          btnDeleteSchedule, groupSelectDate, groupSelectTime, imgCalendar, imgHour, tvDate, tvTime,
          tvTitleDate, tvTitleTime, vwLine, vwLineDate, vwLineTime);
    }
    // Only reached through a break, so id is always one that was just searched for and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
