/*
 * Binds the dialog_recipient_info_bottom_sheet layout, a LinearLayoutCompat root, to nine typed
 * fields. These are a close image, a RecyclerView, a divider View and six text views for a title,
 * a note title, a display name, a divider text, a phone and content. inflate creates the detached
 * root, optionally attaches it and hands it to bind, which resolves every child or throws. The
 * binding holds references only; text and list contents are set by whoever owns it.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.customer.R;

public final class DialogRecipientInfoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Only the RecyclerView itself is bound. No adapter or layout manager is set by this class, so
   * those come from the layout or the caller.
   */
  @NonNull
  public final RecyclerView dialogPriceInfoContent;

  @NonNull
  public final AppCompatImageView dialogRecipientInfoClose;

  @NonNull
  public final AppCompatTextView dialogRecipientInfoContent;

  /**
   * Typed as plain View, so any view class at this ID satisfies bind.
   */
  @NonNull
  public final View dialogRecipientInfoLine;

  @NonNull
  public final AppCompatTextView tvDialogDisplayName;

  /**
   * Unlike dialogRecipientInfoLine, this must be an AppCompatTextView or a subclass, or the
   * assignment in bind fails.
   */
  @NonNull
  public final AppCompatTextView tvDialogDivider;

  @NonNull
  public final AppCompatTextView tvDialogPhone;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvTitleNote;

  private DialogRecipientInfoBottomSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView dialogPriceInfoContent,
      @NonNull AppCompatImageView dialogRecipientInfoClose,
      @NonNull AppCompatTextView dialogRecipientInfoContent,
      @NonNull View dialogRecipientInfoLine, @NonNull AppCompatTextView tvDialogDisplayName,
      @NonNull AppCompatTextView tvDialogDivider, @NonNull AppCompatTextView tvDialogPhone,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvTitleNote) {
    this.rootView = rootView;
    this.dialogPriceInfoContent = dialogPriceInfoContent;
    this.dialogRecipientInfoClose = dialogRecipientInfoClose;
    this.dialogRecipientInfoContent = dialogRecipientInfoContent;
    this.dialogRecipientInfoLine = dialogRecipientInfoLine;
    this.tvDialogDisplayName = tvDialogDisplayName;
    this.tvDialogDivider = tvDialogDivider;
    this.tvDialogPhone = tvDialogPhone;
    this.tvTitle = tvTitle;
    this.tvTitleNote = tvTitleNote;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the stored root with its specific type, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static DialogRecipientInfoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root rather than parent. Passing
    // parent still lets the root's layout_ attributes become layout params.
    View root = inflater.inflate(R.layout.dialog_recipient_info_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipientInfoBottomSheetBinding bind(@NonNull View rootView) {
    // The labeled block is a single exit for all nine failed lookups, so there is one error path
    // instead of nine throw statements.
    int id;
    missingId: {
      id = R.id.dialogPriceInfoContent;
      RecyclerView dialogPriceInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogPriceInfoContent == null) {
        break missingId;
      }

      id = R.id.dialogRecipientInfoClose;
      AppCompatImageView dialogRecipientInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecipientInfoClose == null) {
        break missingId;
      }

      id = R.id.dialogRecipientInfoContent;
      AppCompatTextView dialogRecipientInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecipientInfoContent == null) {
        break missingId;
      }

      id = R.id.dialogRecipientInfoLine;
      View dialogRecipientInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecipientInfoLine == null) {
        break missingId;
      }

      id = R.id.tvDialogDisplayName;
      AppCompatTextView tvDialogDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDisplayName == null) {
        break missingId;
      }

      id = R.id.tvDialogDivider;
      AppCompatTextView tvDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDivider == null) {
        break missingId;
      }

      id = R.id.tvDialogPhone;
      AppCompatTextView tvDialogPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPhone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleNote;
      AppCompatTextView tvTitleNote = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNote == null) {
        break missingId;
      }

      // Reached only when all nine locals are non-null; the cast throws ClassCastException if
      // rootView is not a LinearLayoutCompat.
      return new DialogRecipientInfoBottomSheetBinding((LinearLayoutCompat) rootView,
          dialogPriceInfoContent, dialogRecipientInfoClose, dialogRecipientInfoContent,
          dialogRecipientInfoLine, tvDialogDisplayName, tvDialogDivider, tvDialogPhone, tvTitle,
          tvTitleNote);
    }
    // For example, a layout lacking only tvTitleNote passes eight lookups and the message ends
    // with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
