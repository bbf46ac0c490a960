/*
 * Binds the fragment_chat layout and keeps references to thirty views: input controls, call and
 * media buttons, preset and suggestion panels, a carousel, title bar texts and two included
 * layouts. inflate creates the tree and always ends in bind, which resolves each id in a fixed
 * order inside a labeled block and builds the holder only after all lookups succeed. A failed
 * lookup breaks out with id still naming that view, so the single throw after the block reports
 * the first missing one. The two included layouts are wrapped in their own binding classes, and
 * the root is held twice: as the private rootView and as the public rootView_.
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.be.coreui.widget.BeEditText;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.R;
import xyz.be.customer.newHome.utils.carousel.ImageCarousel;
import xyz.be.customer.v3.widgets.beImageView;
import xyz.be.customer.v3.widgets.beRecyclerView;

public final class FragmentChatBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; the same object also fills rootView_.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnFreeCall;

  @NonNull
  public final ImageView btnGallery;

  @NonNull
  public final ImageView btnNormalCall;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final AppCompatImageView btnTranslate;

  @NonNull
  public final ImageCarousel chatCarousel;

  @NonNull
  public final LinearLayout fltInput;

  @NonNull
  public final AppCompatImageView icRight;

  @NonNull
  public final ImageView imageViewBack;

  /**
   * beImageView and beRecyclerView are imported from xyz.be.customer.v3.widgets, while BeEditText
   * and BeTextView come from xyz.be.coreui.widget. The imports decide which class each field uses,
   * so the casing of these names matters.
   */
  @NonNull
  public final beImageView imgExpand;

  @NonNull
  public final BeEditText inputChat;

  @NonNull
  public final LinearLayout lltNoMessage;

  @NonNull
  public final LinearLayout lltPreset;

  @NonNull
  public final LinearLayout lltSuggestion;

  @NonNull
  public final LinearLayout lltTitle;

  @NonNull
  public final LinearLayout lnlRightIcon;

  @NonNull
  public final RecyclerView rcvChat;

  @NonNull
  public final beRecyclerView rcvSuggestion;

  /**
   * Public alias for the root itself. bind fills it by casting the root, not by an id lookup, so
   * it always refers to the same object as rootView.
   */
  @NonNull
  public final FrameLayout rootView_;

  @NonNull
  public final LinearLayout subTitleView;

  /**
   * Wraps the included toast_view layout; its inner views are reached through this nested binding,
   * and toolTipView works the same way for tool_tip_view.
   */
  @NonNull
  public final ToastMessageViewV3Binding toastView;

  @NonNull
  public final ToolTipLayoutBinding toolTipView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final BeTextView tvNoInternet;

  @NonNull
  public final BeTextView tvPresetCreate;

  @NonNull
  public final BeTextView tvPresetList;

  @NonNull
  public final BeTextView tvSubTitle;

  @NonNull
  public final BeTextView tvTitle;

  /**
   * Only bind calls this, and the argument order must match the field list exactly. Several
   * neighbours share a type (ImageView, LinearLayout, BeTextView), so a swapped argument would
   * still compile and bind the wrong view.
   */
  private FragmentChatBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ImageView btnCamera,
      @NonNull ImageView btnFreeCall, @NonNull ImageView btnGallery,
      @NonNull ImageView btnNormalCall, @NonNull ImageView btnSend,
      @NonNull AppCompatImageView btnTranslate, @NonNull ImageCarousel chatCarousel,
      @NonNull LinearLayout fltInput, @NonNull AppCompatImageView icRight,
      @NonNull ImageView imageViewBack, @NonNull beImageView imgExpand,
      @NonNull BeEditText inputChat, @NonNull LinearLayout lltNoMessage,
      @NonNull LinearLayout lltPreset, @NonNull LinearLayout lltSuggestion,
      @NonNull LinearLayout lltTitle, @NonNull LinearLayout lnlRightIcon,
      @NonNull RecyclerView rcvChat, @NonNull beRecyclerView rcvSuggestion,
      @NonNull FrameLayout rootView_, @NonNull LinearLayout subTitleView,
      @NonNull ToastMessageViewV3Binding toastView, @NonNull ToolTipLayoutBinding toolTipView,
      @NonNull RelativeLayout topBar, @NonNull BeTextView tvNoInternet,
      @NonNull BeTextView tvPresetCreate, @NonNull BeTextView tvPresetList,
      @NonNull BeTextView tvSubTitle, @NonNull BeTextView tvTitle) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.btnCamera = btnCamera;
    this.btnFreeCall = btnFreeCall;
    this.btnGallery = btnGallery;
    this.btnNormalCall = btnNormalCall;
    this.btnSend = btnSend;
    this.btnTranslate = btnTranslate;
    this.chatCarousel = chatCarousel;
    this.fltInput = fltInput;
    this.icRight = icRight;
    this.imageViewBack = imageViewBack;
    this.imgExpand = imgExpand;
    this.inputChat = inputChat;
    this.lltNoMessage = lltNoMessage;
    this.lltPreset = lltPreset;
    this.lltSuggestion = lltSuggestion;
    this.lltTitle = lltTitle;
    this.lnlRightIcon = lnlRightIcon;
    this.rcvChat = rcvChat;
    this.rcvSuggestion = rcvSuggestion;
    this.rootView_ = rootView_;
    this.subTitleView = subTitleView;
    this.toastView = toastView;
    this.toolTipView = toolTipView;
    this.topBar = topBar;
    this.tvNoInternet = tvNoInternet;
    this.tvPresetCreate = tvPresetCreate;
    this.tvPresetList = tvPresetList;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; addView attaches the root
    // when requested, and bind sees the same root either way.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the field order below; the first null breaks out with id naming that view,
    // and later views are never queried.
    missingId: {
      id = R.id.bannerContainer;
      // If a view with this id exists but is not a FrameLayout, the implicit cast of the generic
      // return throws ClassCastException instead of taking the missing-id path.
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btnCamera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnFreeCall;
      ImageView btnFreeCall = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeCall == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      ImageView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btnNormalCall;
      ImageView btnNormalCall = ViewBindings.findChildViewById(rootView, id);
      if (btnNormalCall == null) {
        break missingId;
      }

      id = R.id.btnSend;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnTranslate;
      AppCompatImageView btnTranslate = ViewBindings.findChildViewById(rootView, id);
      if (btnTranslate == null) {
        break missingId;
      }

      id = R.id.chat_carousel;
      ImageCarousel chatCarousel = ViewBindings.findChildViewById(rootView, id);
      if (chatCarousel == null) {
        break missingId;
      }

      id = R.id.fltInput;
      LinearLayout fltInput = ViewBindings.findChildViewById(rootView, id);
      if (fltInput == null) {
        break missingId;
      }

      id = R.id.ic_right;
      AppCompatImageView icRight = ViewBindings.findChildViewById(rootView, id);
      if (icRight == null) {
        break missingId;
      }

      id = R.id.imageViewBack;
      ImageView imageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBack == null) {
        break missingId;
      }

      id = R.id.imgExpand;
      beImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.inputChat;
      BeEditText inputChat = ViewBindings.findChildViewById(rootView, id);
      if (inputChat == null) {
        break missingId;
      }

      id = R.id.lltNoMessage;
      LinearLayout lltNoMessage = ViewBindings.findChildViewById(rootView, id);
      if (lltNoMessage == null) {
        break missingId;
      }

      id = R.id.lltPreset;
      LinearLayout lltPreset = ViewBindings.findChildViewById(rootView, id);
      if (lltPreset == null) {
        break missingId;
      }

      id = R.id.lltSuggestion;
      LinearLayout lltSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (lltSuggestion == null) {
        break missingId;
      }

      id = R.id.lltTitle;
      LinearLayout lltTitle = ViewBindings.findChildViewById(rootView, id);
      if (lltTitle == null) {
        break missingId;
      }

      id = R.id.lnlRightIcon;
      LinearLayout lnlRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (lnlRightIcon == null) {
        break missingId;
      }

      id = R.id.rcvChat;
      RecyclerView rcvChat = ViewBindings.findChildViewById(rootView, id);
      if (rcvChat == null) {
        break missingId;
      }

      id = R.id.rcvSuggestion;
      beRecyclerView rcvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (rcvSuggestion == null) {
        break missingId;
      }

      // This cast happens mid-sequence, before subTitle_view is checked, so a root that is not a
      // FrameLayout fails with ClassCastException even when later views are also missing.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.subTitle_view;
      LinearLayout subTitleView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleView == null) {
        break missingId;
      }

      id = R.id.toast_view;
      // Included layouts are looked up as plain Views and then passed to their own binding's bind,
      // which resolves the views inside the include.
      View toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }
      ToastMessageViewV3Binding binding_toastView = ToastMessageViewV3Binding.bind(toastView);

      id = R.id.tool_tip_view;
      View toolTipView = ViewBindings.findChildViewById(rootView, id);
      if (toolTipView == null) {
        break missingId;
      }
      ToolTipLayoutBinding binding_toolTipView = ToolTipLayoutBinding.bind(toolTipView);

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvNoInternet;
      BeTextView tvNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInternet == null) {
        break missingId;
      }

      id = R.id.tv_preset_create;
      BeTextView tvPresetCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetCreate == null) {
        break missingId;
      }

      id = R.id.tv_preset_list;
      BeTextView tvPresetList = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetList == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      BeTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      BeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; the same cast already succeeded for
      // rootView_, so both fields hold the same FrameLayout.
      return new FragmentChatBinding((FrameLayout) rootView, bannerContainer, btnCamera,
          btnFreeCall, btnGallery, btnNormalCall, btnSend, btnTranslate, chatCarousel, fltInput,
          icRight, imageViewBack, imgExpand, inputChat, lltNoMessage, lltPreset, lltSuggestion,
          lltTitle, lnlRightIcon, rcvChat, rcvSuggestion, rootView_, subTitleView,
          binding_toastView, binding_toolTipView, topBar, tvNoInternet, tvPresetCreate,
          tvPresetList, tvSubTitle, tvTitle);
    }
    // Example: if only tv_preset_list is absent, every lookup before it succeeds, the break leaves
    // id set to it, and the message ends with id/tv_preset_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
