/*
 * Binds a chat message item to typed references for its 25 child views: text and image bubbles,
 * time labels, sender status, error icons, progress wheels and a translate action. Unlike the
 * other item bindings, there is no separate item root. inflate attaches the layout's views
 * directly to parent and binds parent, so rootView is that parent. bind looks up every child by id
 * and throws a NullPointerException naming the first missing id, so a returned binding always has
 * all fields set.
 */
package xyz.be.customer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.core.ui.custom.ProgressWheel;

public final class ItemMessageBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed to inflate or bind, not a root
   * taken from the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Field names do not always match layout ids: blurView comes from R.id.fltBlur, imageGroup from
   * R.id.group_imageViewExtra, imageMessageLayout from R.id.fltImageMessage and senderStatusIcon
   * from R.id.ic_sender_status, so trace fields into the layout by id.
   */
  @NonNull
  public final View blurView;

  @NonNull
  public final View blurView2;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ShapeableImageView imageViewExtra;

  @NonNull
  public final AppCompatImageView senderStatusIcon;

  @NonNull
  public final ConstraintLayout messageWrapper;

  @NonNull
  public final Group imageGroup;

  @NonNull
  public final ConstraintLayout imageMessageLayout;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final LinearLayout lltMessage;

  @NonNull
  public final LinearLayout lltTextMessage;

  @NonNull
  public final ConstraintLayout statusSenderMsgView;

  @NonNull
  public final View spaceTop;

  @NonNull
  public final BeTextView tvTime;

  @NonNull
  public final BeTextView tvTimeImg;

  @NonNull
  public final FrameLayout timeSendImageView;

  @NonNull
  public final BeTextView tvMessage;

  @NonNull
  public final BeTextView tvMessageExtra;

  @NonNull
  public final AppCompatTextView tvSenderStatus;

  @NonNull
  public final BeTextView tvTag;

  @NonNull
  public final AppCompatImageView imgError;

  @NonNull
  public final AppCompatImageView imgError2;

  @NonNull
  public final ProgressWheel loading;

  @NonNull
  public final ProgressWheel loading2;

  @NonNull
  public final AppCompatTextView extraTranslateAction;

  /**
   * Parameter order is unrelated to the lookup order in bind; arguments match by position, so the
   * signature and the call in bind must change together.
   */
  private ItemMessageBinding(@NonNull View rootView, @NonNull View blurView,
      @NonNull View blurView2, @NonNull ShapeableImageView imageView,
      @NonNull ShapeableImageView imageViewExtra, @NonNull AppCompatImageView senderStatusIcon,
      @NonNull ConstraintLayout messageWrapper, @NonNull Group imageGroup,
      @NonNull ConstraintLayout imageMessageLayout, @NonNull ShapeableImageView ivAvatar,
      @NonNull LinearLayout lltMessage, @NonNull LinearLayout lltTextMessage,
      @NonNull ConstraintLayout statusSenderMsgView, @NonNull View spaceTop,
      @NonNull BeTextView tvTime, @NonNull BeTextView tvTimeImg,
      @NonNull FrameLayout timeSendImageView, @NonNull BeTextView tvMessage,
      @NonNull BeTextView tvMessageExtra, @NonNull AppCompatTextView tvSenderStatus,
      @NonNull BeTextView tvTag, @NonNull AppCompatImageView imgError,
      @NonNull AppCompatImageView imgError2, @NonNull ProgressWheel loading,
      @NonNull ProgressWheel loading2, @NonNull AppCompatTextView extraTranslateAction) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.blurView2 = blurView2;
    this.imageView = imageView;
    this.imageViewExtra = imageViewExtra;
    this.senderStatusIcon = senderStatusIcon;
    this.messageWrapper = messageWrapper;
    this.imageGroup = imageGroup;
    this.imageMessageLayout = imageMessageLayout;
    this.ivAvatar = ivAvatar;
    this.lltMessage = lltMessage;
    this.lltTextMessage = lltTextMessage;
    this.statusSenderMsgView = statusSenderMsgView;
    this.spaceTop = spaceTop;
    this.tvTime = tvTime;
    this.tvTimeImg = tvTimeImg;
    this.timeSendImageView = timeSendImageView;
    this.tvMessage = tvMessage;
    this.tvMessageExtra = tvMessageExtra;
    this.tvSenderStatus = tvSenderStatus;
    this.tvTag = tvTag;
    this.imgError = imgError;
    this.imgError2 = imgError2;
    this.loading = loading;
    this.loading2 = loading2;
    this.extraTranslateAction = extraTranslateAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout is inflated into it and it becomes the binding root;
   * there is no attachToParent choice.
   */
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check makes a null parent fail with the message parent before inflate is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent; its
    // return value is ignored because the binding is built from parent itself.
    inflater.inflate(R.layout.item_message, parent);
    // Binding parent makes getRoot return the same container the caller supplied.
    return bind(parent);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the order written here, which differs from the field order; a layout
      // missing both extra_translate_action and tvTag reports extra_translate_action.
      id = R.id.extra_translate_action;
      AppCompatTextView extraTranslateAction = ViewBindings.findChildViewById(rootView, id);
      if (extraTranslateAction == null) {
        break missingId;
      }

      id = R.id.fltBlur;
      // Requested as plain View, so any view type under R.id.fltBlur passes; narrower requests
      // such as ProgressWheel below fail with ClassCastException if the type differs.
      View blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.fltBlur2;
      View blurView2 = ViewBindings.findChildViewById(rootView, id);
      if (blurView2 == null) {
        break missingId;
      }

      id = R.id.fltImageMessage;
      ConstraintLayout imageMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageMessageLayout == null) {
        break missingId;
      }

      // A ConstraintLayout Group only sets visibility for the views it references, so changing
      // imageGroup's visibility affects those views together rather than a container.
      id = R.id.group_imageViewExtra;
      Group imageGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageGroup == null) {
        break missingId;
      }

      id = R.id.ic_sender_status;
      AppCompatImageView senderStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (senderStatusIcon == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewExtra;
      ShapeableImageView imageViewExtra = ViewBindings.findChildViewById(rootView, id);
      if (imageViewExtra == null) {
        break missingId;
      }

      id = R.id.imgError;
      AppCompatImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.imgError2;
      AppCompatImageView imgError2 = ViewBindings.findChildViewById(rootView, id);
      if (imgError2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.lltMessage;
      LinearLayout lltMessage = ViewBindings.findChildViewById(rootView, id);
      if (lltMessage == null) {
        break missingId;
      }

      id = R.id.lltTextMessage;
      LinearLayout lltTextMessage = ViewBindings.findChildViewById(rootView, id);
      if (lltTextMessage == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressWheel loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loading2;
      ProgressWheel loading2 = ViewBindings.findChildViewById(rootView, id);
      if (loading2 == null) {
        break missingId;
      }

      id = R.id.message_wrapper;
      ConstraintLayout messageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (messageWrapper == null) {
        break missingId;
      }

      id = R.id.space_top;
      View spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.statusSenderMsg_view;
      ConstraintLayout statusSenderMsgView = ViewBindings.findChildViewById(rootView, id);
      if (statusSenderMsgView == null) {
        break missingId;
      }

      id = R.id.time_send_image_view;
      FrameLayout timeSendImageView = ViewBindings.findChildViewById(rootView, id);
      if (timeSendImageView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      BeTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMessageExtra;
      BeTextView tvMessageExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageExtra == null) {
        break missingId;
      }

      id = R.id.tv_sender_status;
      AppCompatTextView tvSenderStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderStatus == null) {
        break missingId;
      }

      id = R.id.tvTag;
      BeTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTime;
      BeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTimeImg;
      BeTextView tvTimeImg = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeImg == null) {
        break missingId;
      }

      // rootView is passed uncast since it may be any View, so unlike the other bindings no
      // ClassCastException can arise from the root type.
      return new ItemMessageBinding(rootView, blurView, blurView2, imageView, imageViewExtra,
          senderStatusIcon, messageWrapper, imageGroup, imageMessageLayout, ivAvatar, lltMessage,
          lltTextMessage, statusSenderMsgView, spaceTop, tvTime, tvTimeImg, timeSendImageView,
          tvMessage, tvMessageExtra, tvSenderStatus, tvTag, imgError, imgError2, loading, loading2,
          extraTranslateAction);
    }
    // id still holds the failed lookup; e.g. if every lookup through imgError2 succeeded but
    // ivAvatar is absent, the message ends with the resource name for R.id.ivAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind throws here, inflate never returns a partially bound message item, and the
    // views already inflated into parent stay there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
