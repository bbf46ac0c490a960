/*
 * Drives a chat screen for one engagement: it shows the message list, a text input, preset
 * (suggestion) messages, a banner carousel and call and translate controls, and it sends text,
 * preset and photo messages through NewChatViewModel. Lifecycle callbacks run in order: onCreate
 * reads arguments and user data, onViewCreated builds the UI, wires listeners and subscribes to
 * LiveData and flows, and onResume and onPause or onStop attach and detach the broadcast receiver
 * and the carousel. Concrete subclasses supply serviceKey, the first-load hook, title clicks and
 * order data handling. Photos come from the camera or gallery through activity-result launchers,
 * are saved to a file, and are sent as PHOTO messages carrying the file path.
 */
package xyz.be.customer.chat.fragment

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.CarouselListener
import xyz.be.common.AppEventCenter
import xyz.be.common.observeNotNull
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.RefreshPresetMessageListener
import xyz.be.core.data.sharedpreferences.CommonSharedPref
import xyz.be.core.data.sharedpreferences.Prefs
import xyz.be.core.tracking.IDeliveryTracking
import xyz.be.core.tracking.TrackingView
import xyz.be.core.tracking.logEvent
import xyz.be.core.ui.chat.ChatViewModel
import xyz.be.core.ui.chat.model.EditPresetState
import xyz.be.core.ui.chat.presetmessage.EditPresetMessageModel
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageModel
import xyz.be.core.ui.chat.presetmessage.list.PresetMessageServiceType
import xyz.be.core.ui.chat.presetmessage.trackAddNewMessage
import xyz.be.core.ui.chat.presetmessage.trackPresetMessageList
import xyz.be.core.ui.core.permission.openAppSettings
import xyz.be.core.util.Utils as CoreUtils
import xyz.be.coreui.widget.BeEditText
import xyz.be.coreui.widget.BeTextView
import xyz.be.customer.Data
import xyz.be.customer.DeepLinkActivity
import xyz.be.customer.GCMIntentService
import xyz.be.customer.R
import xyz.be.customer.chat.activities.ChatActivity
import xyz.be.customer.chat.adapter.ChatAdapter
import xyz.be.customer.chat.adapter.SuggestionAdapter
import xyz.be.customer.chat.dialogs.TranslateDialog
import xyz.be.customer.chat.listener.SuggestionClickListener
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.chat.models.ChatStatus
import xyz.be.customer.chat.models.CleanOrderHistory
import xyz.be.customer.chat.models.FoodOrderHistory
import xyz.be.model.presetmessage.ImageSize
import xyz.be.customer.chat.models.MessageType
import xyz.be.customer.chat.models.OrderHistory
import xyz.be.customer.chat.models.SuggestionMessage
import xyz.be.customer.chat.models.UserChat
import xyz.be.customer.chat.utils.BitmapUtil
import xyz.be.customer.chat.utils.ChatReadStatusManager
import xyz.be.customer.chat.utils.KeyboardVisibilityEvent
import xyz.be.customer.chat.utils.NetworkMonitor
import xyz.be.customer.chat.utils.SuggestionItemDecoration
import xyz.be.customer.chat.utils.collapse
import xyz.be.customer.chat.utils.createImageFile
import xyz.be.customer.chat.utils.deleteTempFiles
import xyz.be.customer.chat.utils.expand
import xyz.be.customer.databinding.FragmentChatBinding
import xyz.be.customer.databinding.ItemCustomFixedSizeLayout2Binding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.newHome.enums.ServiceEnum
import xyz.be.customer.newHome.utils.carousel.model.CarouselItem
import xyz.be.customer.platform.tracking.trackClick
import xyz.be.customer.platform.tracking.trackOpenLink
import xyz.be.customer.platform.tracking.trackScreenView
import xyz.be.customer.utils.DateOperations
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.NetworkUtils
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.utils.dpToPx
import xyz.be.customer.v3.utils.getOrNull
import xyz.be.customer.v3.utils.isNotNullOrEmpty
import xyz.be.customer.v3.utils.ifAllNonNull4
import xyz.be.customer.v3.widgets.beImageView
import xyz.be.customer.v3.widgets.beRecyclerView
import xyz.be.delivery.util.freeCall.FreeCallUtils
import xyz.be.model.banner.BannerData
import xyz.be.new_core_ui.components.dialog.BeDialog
import xyz.be.new_core_ui.components.dialog.DialogCategory
import xyz.be.new_core_ui.components.dialog.DialogType
import xyz.be.new_core_ui.components.dialog.DialogUiState
import xyz.be.utils.Once

/**
 * Subclasses must provide serviceKey, onFirstLoad, onTitleClicked and handleData. The fragment
 * itself is the click listener for the preset suggestion list, through onSuggestionClick.
 */
abstract class ChatFragment : Fragment(), SuggestionClickListener {

    // region View Binding
    private lateinit var _binding: FragmentChatBinding
    /**
     * Reading this before onCreateView has inflated _binding throws, because _binding is lateinit.
     */
    private val binding: FragmentChatBinding get() = _binding

    private val titleView: BeTextView get() = binding.tvTitle
    private val cameraButton: ImageView get() = binding.btnCamera
    private val freeCallButton: ImageView get() = binding.btnFreeCall
    private val galleryButton: ImageView get() = binding.btnGallery
    private val normalCallButton: ImageView get() = binding.btnNormalCall
    private val sendButton: ImageView get() = binding.btnSend
    private val translateButton: AppCompatImageView get() = binding.btnTranslate
    private val backButton: ImageView get() = binding.imageViewBack
    private val expandButton: beImageView get() = binding.imgExpand
    private val inputField: BeEditText get() = binding.inputChat
    private val linearNoMessage: LinearLayout get() = binding.lltNoMessage
    private val linearPreset: LinearLayout get() = binding.lltPreset
    private val linearTitle: LinearLayout get() = binding.lltTitle
    private val chatRecyclerView: RecyclerView get() = binding.rcvChat
    private val suggestionRecycler: beRecyclerView get() = binding.rcvSuggestion
    private val rootLayout: FrameLayout get() = binding.rootView_
    private val noInternetView: BeTextView get() = binding.tvNoInternet
    private val subTitleView: BeTextView get() = binding.tvSubTitle
    // endregion

    var freeCallEnabled: Boolean = false
    /**
     * Starts false and is set only by the translateStatus observer, which forces it to false for
     * the clean service key.
     */
    private var translateEnabled: Boolean = false

    /**
     * Set by createCameraIntent to the FileProvider URI that the camera writes into. It is read by
     * the camera result callback and cleared when postImageSucceeded fires.
     */
    private var cameraImageUri: Uri? = null

    private var cameraLauncher: ActivityResultLauncher<Intent>? = null
    private var cameraPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Screen name handed to the delivery tracker, picked from serviceKey. Keys other than food,
     * pad and clean fall back to the trans name.
     */
    private val trackingView = object : TrackingView {
        override val name: String
            get() {
                return when (serviceKey) {
                    PresetMessageServiceType.food.key -> "food_in_delivery_message"
                    PresetMessageServiceType.pad.key -> "pad_in_delivery_message "
                    PresetMessageServiceType.clean.key -> "clean_in_order_message "
                    else -> "trans_in_delivery_message"
                }
            }
    }

    /**
     * Koin resolves the tracker lazily and passes trackingView as its constructor parameter.
     */
    private val deliveryTracking: IDeliveryTracking by inject { parametersOf(trackingView) }

    /**
     * The adapter starts empty and is filled by the messages observer. Its click callbacks resend
     * a message with the last argument true, which separates these calls from first sends, where
     * that argument is false.
     */
    private var chatAdapter: ChatAdapter = ChatAdapter(ArrayList(), object : ChatAdapter.MessageClickListener {
        override fun onMessageClick(message: ChatMessage) {
            // For photo messages without an image URL, message holds the local file path, because
            // sendImageFromUri stores file.path there, so the path is what gets re-uploaded.
            if (message.messageType == MessageType.PHOTO && message.imageUrl.isNullOrEmpty()) {
                message.message?.also { file ->
                    newChatViewModel.postChatImage(file, message, serviceEnum, true)
                }
            } else {
                newChatViewModel.sendMessage(message, serviceEnum, true)
            }
        }

        // The link is opened only when the fragment still has an activity and is added. Tracking
        // is logged before navigating.
        override fun onDeeplinkClick(deeplink: String) {
            val act = activity ?: return
            if (!isAdded) return

            BeAppTracking.trackOpenLink(
                chatScreenName,
                "button_open_link_in_chat",
                deeplink,
            )

            DeepLinkActivity.open(act, deeplink)
        }
    })
    /**
     * Filled through setItems whenever presetMessageModel emits a new preset state.
     */
    private var suggestionAdapter = SuggestionAdapter(ArrayList())

    /**
     * Starts at 5,000 ms and is overwritten by showBanners. It is reported as the exposure value
     * in onReachedEnd.
     */
    private var bannerIntervalMs = 5_000
    private var banners: List<BannerData> = emptyList()

    /**
     * The carousel height is the screen width divided by this ratio. For a 1080 px wide screen
     * that gives 1080 / 7.111111 ≈ 151.9, so about 151 px.
     */
    private val aspectRatio = 7.111111f
    /**
     * Tracks whether the preset panel counts as open. togglePreset and collapsePresetIfExpanded
     * flip it; collapsePreset and expandPreset on their own leave it unchanged.
     */
    internal var presetExpanded = true
    lateinit var serviceEnum: ServiceEnum
    /**
     * Compared with PresetMessageServiceType keys to switch between clean and non-clean behaviour
     * in the UI, translation and tracking names.
     */
    abstract val serviceKey: Int

    open val trackingName: String
        get() = "ride_in_trip_message"

    /**
     * When this returns non-blank text, the subtitle is shown (except for the clean key) and the
     * title row becomes clickable.
     */
    open val subtitle: SpannableStringBuilder?
        get() = null

    open val itemId: String?
        get() = null

    /**
     * When set, partnerChat's name and phone take precedence over the view model's chat title and
     * subtitle (receiver name and phone), and it is the only source for free-call data.
     */
    protected var partnerChat: UserChat? = null
    var bookingId: String? = null
        private set

    private var userChat: UserChat? = null
    /**
     * Source code sent with select and click events. Reading it throws if serviceEnum was never
     * initialized. Services not listed give an empty string.
     */
    private val trackingSource: String
        get() {
            return when (serviceEnum) {
                ServiceEnum.TRANS -> "p_RH"
                ServiceEnum.DELIVERY -> "p_DL"
                ServiceEnum.SHOPPING -> "p_SH"
                ServiceEnum.FOOD -> "p_BF"
                ServiceEnum.CLEAN -> "beClean"
                else -> ""
            }
        }
    private val chatScreenName: String
        get() = if (serviceKey == PresetMessageServiceType.clean.key) {
            "clean_in_order_message"
        } else {
            "ride_in_trip_message"
        }
    /**
     * Taken from the engagement_id argument in onCreate, with an empty string when that key is
     * absent. If the fragment has no arguments at all, it stays uninitialized and later reads
     * throw.
     */
    lateinit var engagementId: String

    internal val presetMessageModel: PresetMessageModel by viewModel()

    internal val vm: ChatViewModel by activityViewModels()

    internal val newChatViewModel: NewChatViewModel by viewModel()

    internal val editPresetMessageModel: EditPresetMessageModel by viewModel()

    private val commonSharedPref by inject<CommonSharedPref>()
    /**
     * Holds whichever BeDialog showDialog last displayed, so the next call can dismiss it first.
     */
    private var translateDialogRef: BeDialog? = null

    /**
     * Any "new_message" local broadcast triggers a full reload of messages for this engagement. It
     * is registered only between onResume and onPause.
     */
    private val newMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            newChatViewModel.fetchChat(engagementId, serviceEnum)
        }
    }

    /**
     * Supplies the banner item views and the ad tracking events for the image carousel. It is
     * attached in onResume and detached in onStop.
     */
    private val carouselListener = object : CarouselListener {
        override fun createViewBinding(layoutInflater: LayoutInflater, parent: ViewGroup): ViewBinding {
            return ItemCustomFixedSizeLayout2Binding.inflate(layoutInflater, parent, false)
        }

        // Sizes every item to the screen width minus the dp_20 dimension, keeping the same ratio
        // as the carousel. For example, a 1080 px screen and 60 px of margin give 1020 × 143 px.
        override fun bindItem(binding: ViewBinding, item: CarouselItem) {
            val itemBinding = binding as? ItemCustomFixedSizeLayout2Binding
            // set size
            val params = itemBinding?.root?.layoutParams
            val screenW = Resources.getSystem().displayMetrics.widthPixels
            val width =
                screenW - (context?.resources?.getDimensionPixelSize(R.dimen.dp_20) ?: 0)
            val height = (width / aspectRatio)
            if (params != null) {
                params.width = width
                params.height = height.toInt()
            }
            itemBinding?.root?.layoutParams = params
            // The impression is logged against the banner at the carousel's current position, not
            // against the item being bound. The index is 1-based.
            itemBinding?.imageView?.also {
                it.scaleType = ImageView.ScaleType.CENTER_CROP
                Glide.with(it.context).load(item.imageUrl).centerCrop().into(it)
                // Track impression
                banners.getOrNull(this@ChatFragment.binding.chatCarousel.currentPosition)?.let { banner ->
                    BeAppTracking.logEvent(
                        "bead_impression",
                        hashMapOf(
                            "screen_name" to "home",
                            "zone_id" to (banner.zoneId ?: ""),
                            "ad_id" to (banner.adId ?: ""),
                            "campaign_id" to (banner.campaignId ?: ""),
                            "campaign_name" to (banner.campaignName ?: ""),
                            "index" to (this@ChatFragment.binding.chatCarousel.currentPosition + 1),
                        ),
                    )
                }
            }
        }

        // Impressions are logged in bindItem, so a selection needs no work here.
        override fun onItemSelected(pos: Int, carouselItem: CarouselItem) {}

        // A missing deep link is passed as an empty string. The click event is logged only if a
        // banner exists at that position, with the index 1-based.
        override fun onItemClicked(position: Int, carouselItem: CarouselItem) {
            activity?.let {
                DeepLinkActivity.open(it, carouselItem.deepLink ?: "")
            }
            banners.getOrNull(position)?.let { banner ->
                BeAppTracking.logEvent(
                    "bead_click",
                    hashMapOf(
                        "screen_name" to "home",
                        "zone_id" to (banner.zoneId ?: ""),
                        "ad_id" to (banner.adId ?: ""),
                        "campaign_id" to (banner.campaignId ?: ""),
                        "campaign_name" to (banner.campaignName ?: ""),
                        "index" to (position + 1),
                    ),
                )
            }
        }

        // Logs an exposure event carrying the current auto-play interval. Nothing is logged when
        // no banner exists at the current position.
        override fun onReachedEnd() {
            val banner = banners.getOrNull(binding.chatCarousel.currentPosition) ?: return
            BeAppTracking.logEvent(
                "bead_exposure",
                hashMapOf(
                    "screen_name" to "home",
                    "exposure" to bannerIntervalMs,
                    "zone_id" to (banner.zoneId ?: ""),
                    "ad_id" to (banner.adId ?: ""),
                    "campaign_id" to (banner.campaignId ?: ""),
                    "campaign_name" to (banner.campaignName ?: ""),
                    "index" to (binding.chatCarousel.currentPosition + 1),
                ),
            )
        }
    }

    /**
     * Registered as a property initializer, so the registration happens before the fragment is
     * created, as registerForActivityResult requires. Cancelled picks are ignored, and a null data
     * URI is dropped later by sendImageFromUri.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val imageUri = result.data?.data
            showPickImageConfirm(imageUri)
        }
    }

    /**
     * Any preset-change event from AppEventCenter makes the preset list reload. It is registered
     * in onViewCreated and unregistered in onDestroy.
     */
    private val refreshPresetMessageListener =
        object : RefreshPresetMessageListener {
            override fun onEvent(data: Any?) {
                presetMessageModel.refresh()
            }
        }

    /**
     * Wraps the first-load work (the subclass hook, then loading the initial data). onViewCreated
     * invokes it only when getContentIfNotHandled yields the lambda.
     */
    private val onceInit = Once<() -> Unit>({
        onFirstLoad()
        newChatViewModel.fetchBanner()
        newChatViewModel.fetchStatusTranslate()
    })

    abstract fun onFirstLoad()

    abstract fun onTitleClicked(act: FragmentActivity)

    abstract fun handleData(data: Any)

    // --- Lifecycle Overrides ---
    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments must carry a ServiceEnum under "service". Otherwise serviceEnum stays
        // uninitialized and the freeCallEnabled line at the end of this method throws.
        super.onCreate(savedInstanceState)
        arguments?.let {
            engagementId = it.getString("engagement_id", "")
            (it.getSerializable("service") as? ServiceEnum)?.let { service ->
                serviceEnum = service
            }
            bookingId = it.getString("booking_id", "")
        }
        // Any pending notifications are cleared as soon as the chat opens.
        GCMIntentService.cancelAllNotifications(context)
        val data = Data.getUserData()
        // userChat is built from the four user fields of the logged-in user through ifAllNonNull4,
        // which hands them to a lambda that builds the UserChat of the sender.
        userChat = ifAllNonNull4(
            data?.userId,
            data?.userName,
            data?.userImage,
            data?.phoneNo,
        ) { userId, userName, userImage, phoneNo ->
            UserChat(userId, userName, userImage, phoneNo, true)
        }
        // Free calls are offered for every service except SCHEDULE. Subclasses can still change
        // this and call refreshPartnerInfo.
        freeCallEnabled = serviceEnum != ServiceEnum.SCHEDULE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated only once per fragment instance. A later onCreateView, for
        // example after returning from the back stack, returns the same root view.
        if (!::_binding.isInitialized) {
            _binding = FragmentChatBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    /**
     * Saving the chat queue and deleting the temporary image files both need a context, so both
     * are skipped when the fragment is already detached.
     */
    override fun onDestroy() {
        context?.let { ctx ->
            Data.getChatQueue()?.savePref()
            ctx.deleteTempFiles()
        }
        AppEventCenter.unregister(refreshPresetMessageListener)
        cameraLauncher?.unregister()
        cameraPermissionLauncher?.unregister()
        super.onDestroy()
    }

    /**
     * Unregisters the broadcast receiver that onResume registered, and marks the engagement as
     * read when the user leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        activity?.let {
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(newMessageReceiver)
            ChatReadStatusManager.get(it).markRead(engagementId)
        }
    }

    /**
     * The receiver and carousel listener are attached only while an activity is present. onPause
     * and onStop undo them.
     */
    override fun onResume() {
        super.onResume()
        BeAppTracking.trackScreenView(trackingName)
        activity?.let {
            val filter = IntentFilter("new_message")
            LocalBroadcastManager.getInstance(it).registerReceiver(newMessageReceiver, filter)
            binding.chatCarousel.setCarouselListener(carouselListener)
            binding.chatCarousel.start()
        }
    }

    /**
     * The listener is cleared before pausing, so no tracking callbacks run while the fragment is
     * stopped.
     */
    override fun onStop() {
        binding.chatCarousel.setCarouselListener(null)
        activity?.also {
            binding.chatCarousel.stop()
        }
        super.onStop()
    }

    /**
     * The order matters here: views are configured before listeners are wired, and observers are
     * attached before any loading starts, so the first results find a ready UI.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppEventCenter.register(refreshPresetMessageListener)
        setupUi()
        initEvents()
        observeViewModel()
        // Runs the subclass first-load hook and the initial data load only when the Once wrapper
        // hands out its lambda.
        onceInit.getContentIfNotHandled()?.invoke()
        presetMessageModel.pickService(serviceKey)
    }

    // --- UI Initialization ---
    fun setupUi() {
        // Nothing is configured when the fragment has no activity or is not added.
        val act = activity?.takeIf { isAdded } ?: return
        sendButton.imageTintList =
            ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_neutral_neutral400))
        // The dp_2 dimension is added on top of the width-over-ratio height computed from the full
        // screen width.
        val carouselHeight = Resources.getSystem().displayMetrics.widthPixels / aspectRatio
        binding.chatCarousel.setCarouselHeight(
            carouselHeight.toInt() + (context?.resources?.getDimensionPixelSize(R.dimen.dp_2) ?: 0),
        )
        titleView.text = partnerChat?.userName ?: newChatViewModel.getChatTitle()
        if (serviceKey != PresetMessageServiceType.clean.key) {
            val subtitle = this.subtitle
            if (subtitle != null && subtitle.trim().isNotEmpty()) {
                binding.subTitleView.visibility = View.VISIBLE
                subTitleView.text = subtitle
            }
        }
        // With reverseLayout, adapter position 0 is drawn at the bottom, and the list grows upward
        // from the input bar.
        chatRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            reverseLayout = true
        }
        chatRecyclerView.adapter = chatAdapter
        suggestionAdapter.setListener(this)
        suggestionRecycler.apply {
            adapter = suggestionAdapter
            ContextCompat.getDrawable(act, R.drawable.item_decoration_divider)?.let { drawable ->
                DrawableCompat.setTint(drawable, ContextCompat.getColor(act, R.color.old_navy_solid_7))
                addItemDecoration(SuggestionItemDecoration(drawable))
            }
            // Caps the suggestion list at 175 dp, converted to pixels for the current density.
            setMaxHeight(175.dpToPx(act).toInt())
        }
        // Limits the input to five and a half lines. With a 40 px line height, that is 220 px.
        inputField.maxHeight = (inputField.lineHeight * 5.5f).toInt()
        freeCallButton.visibility = if (freeCallEnabled) View.VISIBLE else View.GONE
        // The send button starts enabled and yellow only when the input already holds text. Later
        // changes are handled by the text watcher.
        sendButton.isEnabled = !Utils.isEmpty(inputField.text.toString())
        if (sendButton.isEnabled) {
            sendButton.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_primary_yellow500))
        } else {
            sendButton.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_neutral_neutral400))
        }
        // The clean service hides the gallery button, moves the camera button flush to the start
        // edge, starts with presets collapsed and uses its own hint. Other services start with
        // presets expanded.
        val hint: Int
        if (serviceKey == PresetMessageServiceType.clean.key) {
            galleryButton.visibility = View.GONE
            val params = cameraButton.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = 0
            cameraButton.layoutParams = params
            collapsePreset()
            hint = R.string.clean_type_your_message_here
        } else {
            expandPreset()
            hint = R.string.type_your_message_here
        }
        inputField.setHint(hint)
        binding.btnTranslate.visibility = if (translateEnabled) View.VISIBLE else View.GONE
        // When there is no context, tooltipShown is null, which is not equal to false, so the
        // tooltip stays hidden. The preference is set to true once the translate button is tapped.
        val tooltipShown = context?.let {
            Prefs.create(it).getBoolean("show tooltip for translate action 1st", false)
        }
        showTranslateTooltip(
            translateEnabled && tooltipShown == false &&
                newChatViewModel.getTranslateStatus().value?.status == false,
        )
    }

    /**
     * Wires every view listener, keyboard callback and network callback. It needs the views from
     * setupUi and is called once per onViewCreated.
     */
    fun initEvents() {
        backButton.setOnClickListener {
            activity?.finish()
        }
        // The title row is clickable only when the subclass supplies a non-blank subtitle.
        val subtitle = this.subtitle
        if (subtitle != null && subtitle.trim().isNotEmpty()) {
            linearTitle.setDebouncedClickListener {
                activity?.takeIf { isAdded }?.let { act ->
                    onTitleClicked(act)
                }
            }
        }
        // Tapping translate hides the tooltip for good by saving the preference, then opens a
        // dialog seeded with the current applied state. The dialog's choice goes to
        // applyTranslate.
        translateButton.setDebouncedClickListener {
            showTranslateTooltip(false)
            context?.let {
                Prefs.create(it).put("show tooltip for translate action 1st", true)
            }
            // The callback receives the user's choice, and newChatViewModel applies it; the
            // translateStatus observer then reloads the messages.
            val translateDialog = TranslateDialog(
                newChatViewModel.getTranslateStatus().value?.status ?: false,
                ApplyTranslateDialogCallback(this@ChatFragment)
            )
            translateDialog.show(childFragmentManager, "TranslateDialog")
            BeAppTracking.logEvent(
                "select",
                hashMapOf<String, String>().apply {
                    put("component_id", "button_translate")
                    put("screen_name", chatScreenName)
                    put("source", trackingSource)
                    itemId?.let { put("item_id", it) }
                },
            )
        }
        // Dials the partner's number, using partnerChat's phone first and the view model's
        // chat subtitle (receiver phone) as a fallback.
        normalCallButton.setDebouncedClickListener {
            activity?.takeIf { isAdded }?.let { act ->
                val phoneNo = partnerChat?.phoneNo ?: newChatViewModel.getChatSubtitle()
                Utils.callPhoneNumber(act, phoneNo)
                BeAppTracking.logEvent(
                    "select",
                    hashMapOf<String, String>().apply {
                        put("component_id", "button_normal_call")
                        put("screen_name", chatScreenName)
                        put("source", trackingSource)
                        itemId?.let { put("item_id", it) }
                    },
                )
            }
        }
        // The call starts only when partnerChat can be mapped to free-call data. The service label
        // passed is always "TRANS".
        freeCallButton.setOnClickListener {
            if (activity?.takeIf { isAdded } != null) {
                BeAppTracking.trackClick(chatScreenName, "button_free_call", null, trackingSource, itemId)
                partnerChat?.mapToPeerFreeCallData()?.let { participant ->
                    FreeCallUtils.startOutgoingCall(participant, engagementId, "TRANS")
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls. Releasing a
        // touch over it hides the keyboard and collapses the presets.
        chatRecyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                activity?.takeIf { isAdded }?.let { act ->
                    Utils.hideKeyboard(act)
                    collapsePreset()
                    presetExpanded = false
                }
            }
            false
        }
        // Consumes taps so they don't reach the root layout, which collapses the preset list
        linearPreset.setOnClickListener { }
        // Only works when the host activity is a ChatActivity; otherwise the click is only
        // tracked.
        binding.tvPresetList.setDebouncedClickListener {
            (requireActivity() as? ChatActivity)?.openServiceScreen()
            deliveryTracking.trackPresetMessageList(getString(R.string.title_preset_message))
        }
        binding.tvPresetCreate.setDebouncedClickListener {
            presetMessageModel.startCreate()
            deliveryTracking.trackAddNewMessage(getString(R.string.action_add_new_preset_msg))
        }
        // Flags the shared view model as shown before the host opens the preset list.
        expandButton.setOnClickListener {
            vm.setShown(true)
            (requireActivity() as? ChatActivity)?.openServiceScreen()
        }
        // The keyboard's Done action sends the message, like the send button does, and reports the
        // event as handled.
        inputField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendTextMessage()
                true
            } else {
                false
            }
        }
        // Keeps the send button's enabled state and tint in step with whether the input is empty.
        // The tint is yellow with text and neutral grey without.
        inputField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                sendButton.isEnabled = !Utils.isEmpty(s.toString())
                if (sendButton.isEnabled) {
                    sendButton.imageTintList = ColorStateList.valueOf(
                        inputField.resources.getColor(R.color.be_sty_color_primary_yellow500),
                    )
                } else {
                    sendButton.imageTintList = ColorStateList.valueOf(
                        inputField.resources.getColor(R.color.be_sty_color_neutral_neutral400),
                    )
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
        sendButton.setOnClickListener {
            sendTextMessage()
        }
        // When the keyboard appears while the input has focus, presetMessageModel is notified.
        KeyboardVisibilityEvent(this) { _: Int ->
            if (inputField.hasFocus()) {
                presetMessageModel.hideList()
            }
        }
        cameraButton.setDebouncedClickListener {
            editPresetMessageModel.sendEvent(EditPresetState.ChoosePhoto)
        }
        galleryButton.setDebouncedClickListener {
            togglePreset()
        }
        rootLayout.setOnClickListener {
            collapsePresetIfExpanded()
        }
        // Bound to the view lifecycle. Regaining connectivity hides the offline banner and reloads
        // messages; losing it shows the banner.
        NetworkMonitor(
            context,
            viewLifecycleOwner.lifecycle,
            {
                updateNetworkState(true)
                newChatViewModel.fetchChat(engagementId, serviceEnum)
            },
            {
                updateNetworkState(false)
            },
        )
    }

    /**
     * Binds all view model outputs to the UI. LiveData observers use viewLifecycleOwner, so they
     * stop with the view.
     */
    private fun observeViewModel() {
        with(newChatViewModel) {
            // Translation is never enabled for the clean key, whatever the entity reports. Every
            // status change reloads the messages, so the list matches the new translate state.
            getTranslateStatus().observe(viewLifecycleOwner) { entity ->
                translateEnabled = if (serviceKey != PresetMessageServiceType.clean.key) {
                    entity?.allowTranslate == true
                } else {
                    false
                }
                binding.btnTranslate.visibility = if (!translateEnabled) View.GONE else View.VISIBLE
                applyTranslateTint(entity?.status == true)
                fetchChat(engagementId, serviceEnum)
            }
            getTranslateStatusEvent().observe(viewLifecycleOwner) {
                chatAdapter.notifyDataSetChanged()
            }
            // A null or empty list hides the chat list and shows the empty-state layout. The title
            // is refreshed with each update.
            getChatMessages().observe(viewLifecycleOwner) { list ->
                chatRecyclerView.visibility = if (list.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                linearNoMessage.visibility = if (!list.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                chatAdapter.updateMessages(list)
                titleView.text = partnerChat?.userName ?: getChatTitle()
            }
            // Clearing the URI after a successful upload stops a later camera result from reusing
            // the old file.
            getImageSucceeded().observeNotNull(viewLifecycleOwner) {
                cameraImageUri = null
            }
            // A failed send marks the message as ERROR in place. The adapter's click callback can
            // then resend it.
            getChatFailed().observeNotNull(viewLifecycleOwner) {
                val failed = it as? PostChatFailed ?: return@observeNotNull
                failed.chatMessage.status = ChatStatus.ERROR
                chatAdapter.refreshMessage(failed.chatMessage)
            }
            getBanners().observe(viewLifecycleOwner) { list ->
                showBanners(list, 5)
            }
            getCurrentRide().observe(viewLifecycleOwner) { data ->
                handleData(data)
            }
            getPadOrder().observe(viewLifecycleOwner) { history ->
                onOrderHistory(history)
            }
            getFoodOrder().observe(viewLifecycleOwner) { history ->
                onFoodOrderHistory(history)
            }
            getCleanOrder().observe(viewLifecycleOwner) { history ->
                onCleanOrderHistory(history)
            }
            // An empty message is replaced by the generic error text. The resulting dialog
            // finishes the activity on OK.
            getErrorMessage().observe(viewLifecycleOwner) { error ->
                val message = error.ifEmpty { getString(R.string.common_error_message) }
                showErrorDialog(message)
            }
        }
        // The collectors start whenever the fragment reaches CREATED and are cancelled when the
        // view lifecycle scope ends. Preset refreshes, the preset list and the create/hide events
        // run in parallel child coroutines.
        viewLifecycleOwner.lifecycleScope.launch {
            this@ChatFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeViewModelLaunches(this@ChatFragment)
                launch {
                    observeCreateOrHide()
                }
            }
        }
        // Collected only while STARTED, so the camera or gallery is launched only when the screen
        // is visible. States other than TakePhoto, ChoosePhoto and GetFromGallery are ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            this@ChatFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observePhotoOption()
            }
        }
    }

    /**
     * Re-applies the title and free-call visibility after partnerChat, newChatViewModel.getChatTitle()
     * or freeCallEnabled change after setup.
     */
    fun refreshPartnerInfo() {
        titleView.text = partnerChat?.userName ?: newChatViewModel.getChatTitle()
        freeCallButton.visibility = if (freeCallEnabled) View.VISIBLE else View.GONE
    }

    /**
     * The tag is dropped when the host is not a ChatActivity.
     */
    fun dispatchTag(tag: String) {
        (activity as? ChatActivity)?.finishIfTagShown(tag)
    }

    /**
     * The three history types all go to handleData, so the subclass tells them apart by
     * runtime type.
     */
    private fun onOrderHistory(orderHistory: OrderHistory) {
        handleData(orderHistory)
    }

    private fun onFoodOrderHistory(orderHistory: FoodOrderHistory) {
        handleData(orderHistory)
    }

    private fun onCleanOrderHistory(orderHistory: CleanOrderHistory) {
        handleData(orderHistory)
    }

    /**
     * The offline banner is visible only while disconnected.
     */
    private fun updateNetworkState(isConnected: Boolean) {
        noInternetView.visibility = if (!isConnected) View.VISIBLE else View.GONE
    }

    /**
     * Every call shows the banner and posts its own hide after 3 seconds. The close button hides
     * it at once.
     */
    internal fun showInfoMessage(message: String) {
        binding.toastView.root.visibility = View.VISIBLE
        binding.toastView.message.text = message
        Handler(Looper.getMainLooper()).postDelayed({
            binding.toastView.root.visibility = View.GONE
        }, 3000L)
        binding.toastView.icClose.setOnClickListener {
            binding.toastView.root.visibility = View.GONE
        }
    }

    /**
     * Showing starts an endless bounce of translationY from 0 to -16 and back every 1,500 ms,
     * reversing each repeat. Hiding sets the root to GONE.
     */
    private fun showTranslateTooltip(isShow: Boolean) {
        val root = binding.toolTipView.root
        if (isShow) {
            root.visibility = View.VISIBLE
            binding.toolTipView.tooltipText.text = resources.getString(R.string.tooltip_translate)
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                root,
                PropertyValuesHolder.ofFloat("translationY", 0f, -16f, 0f),
            )
            animator.duration = 1500L
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.start()
        } else {
            root.visibility = View.GONE
        }
    }

    /**
     * Yellow means translation is applied, and dark neutral means it is not.
     */
    internal fun applyTranslateTint(isAppliedTranslate: Boolean) {
        if (isAppliedTranslate) {
            translateButton.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_primary_yellow500))
        } else {
            translateButton.imageTintList =
                ColorStateList.valueOf(resources.getColor(R.color.be_sty_color_neutral_neutral700))
        }
    }

    // --- Preset Messages & Banners ---
    internal fun collapsePreset() {
        // The gallery button's icon shows the preset state: normal when collapsed, active when
        // expanded.
        galleryButton.setImageResource(R.drawable.ic_preset_normal)
        suggestionRecycler.collapse()
        linearPreset.visibility = View.GONE
    }

    /**
     * Needs an attached activity because it also hides the keyboard. Without one, nothing changes.
     */
    private fun expandPreset() {
        val act = activity?.takeIf { isAdded } ?: return
        linearPreset.visibility = View.VISIBLE
        galleryButton.setImageResource(R.drawable.ic_preset_active)
        suggestionRecycler.expand()
        Utils.hideKeyboard(act)
    }

    /**
     * Tapping the root collapses the panel only when the flag says it is open, and then clears the
     * flag.
     */
    private fun collapsePresetIfExpanded() {
        if (presetExpanded) {
            collapsePreset()
            presetExpanded = !presetExpanded
        }
    }

    /**
     * Opening the panel drops input focus and hides the keyboard. Closing it focuses the input and
     * shows the keyboard. The flag is flipped before either branch runs.
     */
    private fun togglePreset() {
        val wasExpanded = presetExpanded
        presetExpanded = !wasExpanded
        if (!wasExpanded) {
            expandPreset()
            inputField.clearFocus()
        } else {
            activity?.takeIf { isAdded }?.let { act ->
                binding.inputChat.requestFocus()
                Utils.showKeyboard(act, binding.inputChat)
            }
            collapsePreset()
        }
    }

    /**
     * The list scrolls back to the top before the new items are set.
     */
    internal fun showSuggestionMessages(lstSuggestionMessage: List<SuggestionMessage>, limit: Int) {
        val items = lstSuggestionMessage.toMutableList()
        suggestionRecycler.scrollToPosition(0)
        suggestionAdapter.submitList(items)
        val title = getString(R.string.title_preset_message)
        // The header shows how many presets are used against the limit, and creation is disabled
        // once the limit is reached. With 3 items and a limit of 5, it reads "(3/5)" and stays
        // enabled; at 5/5 it is disabled.
        binding.tvPresetList.text = "$title (${lstSuggestionMessage.size}/$limit)"
        binding.tvPresetCreate.isEnabled = lstSuggestionMessage.size < limit
    }

    /**
     * The slide duration is in seconds, so the observer's 5 becomes a 5,000 ms auto-play delay. An
     * empty list leaves the container and the previous banners unchanged.
     */
    private fun showBanners(lstData: List<BannerData>, slideDuration: Int) {
        if (lstData.isNotEmpty()) {
            val delay = slideDuration * 1000
            bannerIntervalMs = delay
            banners = lstData
            binding.bannerContainer.visibility = View.VISIBLE
            binding.chatCarousel.setData(mapToCarouselItems(lstData))
            binding.chatCarousel.setAutoPlayDelay(delay)
        }
    }

    /**
     * Maps each banner to a carousel item in the same order, so carousel positions match indices
     * into banners for tracking.
     */
    private fun mapToCarouselItems(list: List<BannerData>): List<CarouselItem> {
        val items = ArrayList<CarouselItem>()
        for (banner in list) {
            val item = CarouselItem()
            // The image URL is looked up in imageLink by the current language code. A missing map
            // or missing key gives a null URL.
            item.imageUrl = banner.imageLink?.get(CoreUtils.getLanguage(requireContext())) as String?
            item.adId = banner.adId
            item.deepLink = banner.deepLink
            items.add(item)
        }
        return items
    }

    // --- User Actions & Dialogs ---

    private fun showPickImageConfirm(uri: Uri?) {
        // Confirming sends the picked image. Declining triggers the gallery button's click, which
        // toggles the preset panel.
        DialogPopup.showTwoButtonDialog(
            activity,
            "",
            Utils.getString(R.string.dialog_confirm_picture_content),
            Utils.getString(R.string.dialog_confirm_picture_btn_yes),
            Utils.getString(R.string.dialog_confirm_picture_btn_no),
            {
                context?.let { sendImageFromUri(it.contentResolver, uri) }
            },
            {
                galleryButton.performClick()
            },
            false,
            false,
        )
    }

    /**
     * Decodes the URI to a bitmap, saves it to a file, and sends a PHOTO message with that file's
     * path and the bitmap's pixel size. Returns silently if decoding or saving gives null.
     */
    private fun sendImageFromUri(contentResolver: ContentResolver, uri: Uri?) {
        if (uri == null) {
            return
        }
        // The message id is the hash of a random UUID widened to Long, so it always lies in the
        // Int range.
        context?.also { ctx ->
            val bitmap = BitmapUtil.loadBitmap(uri, contentResolver)
            bitmap?.also { bmp ->
                BitmapUtil.saveBitmapToFile(bmp, ctx)?.also { file ->
                    val chatMessage = ChatMessage(
                        chatHistoryId = UUID.randomUUID().hashCode().toLong(),
                        message = file.path,
                        createdAt = DateOperations.currentUtcTimestamp(),
                        isSender = true,
                        status = ChatStatus.SENDING,
                        engagementId = this.engagementId,
                        messageType = MessageType.PHOTO,
                        imageSize = ImageSize(bmp.width, bmp.height),
                    )
                    // Connectivity is read before sending, and the select event is tracked only
                    // when the network was available at that moment.
                    val isConnected = NetworkUtils.isNetworkAvailable()
                    newChatViewModel.postChatImage(file.path, chatMessage, serviceEnum, false)
                    if (isConnected) {
                        BeAppTracking.logEvent(
                            "select",
                            hashMapOf<String, String>().apply {
                                put("component_id", "send_image_message")
                                put("screen_name", chatScreenName)
                                put("source", trackingSource)
                                itemId?.let { put("item_id", it) }
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Blank input is ignored. Clearing the field afterwards fires the text watcher, which disables
     * and greys the send button.
     */
    private fun sendTextMessage() {
        if (!Utils.isEmpty(inputField.text.toString())) {
            // Built locally with status SENDING and the current time, so the view model can show
            // it before the server confirms it.
            val chatMessage = ChatMessage(
                chatHistoryId = UUID.randomUUID().hashCode().toLong(),
                message = inputField.text.toString(),
                createdAt = DateOperations.currentUtcTimestamp(),
                isSender = true,
                status = ChatStatus.SENDING,
                engagementId = this.engagementId,
            )
            // The last argument is false for a first send and true for a resend from the adapter's
            // message click.
            newChatViewModel.sendMessage(chatMessage, serviceEnum, false)
            inputField.setText("")
            linearNoMessage.visibility = View.GONE
            BeAppTracking.logEvent(
                "select",
                hashMapOf<String, String>().apply {
                    put("component_id", "submit_input_message")
                    put("screen_name", chatScreenName)
                    put("source", trackingSource)
                    itemId?.let { put("item_id", it) }
                },
            )
        }
    }

    /**
     * Shows one BeDialog at a time through parentFragmentManager, dismissing the previous one
     * first.
     */
    private fun showDialog(dialog: BeDialog) {
        val act = activity ?: return
        // Nothing is shown while the activity is finishing or destroyed.
        if (act.isFinishing || act.isDestroyed) return
        val manager = parentFragmentManager
        // After state is saved, show would throw IllegalStateException, so the dialog is skipped.
        if (manager.isStateSaved || manager.isDestroyed) return
        // dismissAllowingStateLoss still works if state is saved later, so closing the old dialog
        // cannot throw.
        translateDialogRef?.dismissAllowingStateLoss()
        translateDialogRef = null
        dialog.show(manager, "BeDialog")
        translateDialogRef = dialog
    }

    /**
     * The error dialog cannot be cancelled by back or an outside tap. Its only button dismisses it
     * and finishes the host activity.
     */
    private fun showErrorDialog(message: String) {
        showDialog(
            BeDialog.create().setUiState(
                DialogUiState(
                    category = DialogCategory.TEXT,
                    type = DialogType.SUBTITLE_ACTION,
                    subtitle = message,
                    primaryButtonLabel = getString(R.string.ok_string),
                    isCancelable = false,
                ),
            ).setOnPrimaryButtonClick { dialog ->
                dialog.dismissAllowingStateLoss()
                activity?.finish()
            },
        )
    }

    /**
     * Checks only the CAMERA runtime permission.
     */
    private fun hasCameraPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Builds an ACTION_IMAGE_CAPTURE intent that writes to a new temp file exposed through
     * FileProvider. Returns null when there is no context, the file cannot be created, or any step
     * throws.
     */
    private fun createCameraIntent(): Intent? {
        try {
            context?.let {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var photoFile: File? = null
                try {
                    photoFile = createImageFile(it)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (photoFile != null) {
                    // The URI is stored in the field before launching, because the result callback
                    // reads cameraImageUri rather than the returned intent.
                    cameraImageUri = FileProvider.getUriForFile(
                        it,
                        Utils.getString(R.string.file_provider_name),
                        photoFile,
                    )
                    // Every activity that can handle the capture intent gets read and write access
                    // to the URI, so whichever camera app runs can write the photo.
                    it.packageManager.queryIntentActivities(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY,
                    ).forEach { resolveInfo ->
                        val permiss = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        it.grantUriPermission(
                            resolveInfo.activityInfo.packageName,
                            cameraImageUri,
                            permiss,
                        )
                    }
                    // EXTRA_OUTPUT tells the camera to write the full image to the URI instead of
                    // returning a thumbnail.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                    return intent
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Registers a camera launcher on the activity's registry, builds the capture intent and
     * launches it. Nothing launches when the intent cannot be built.
     */
    private fun startCamera() {
        vm.setShown(true)
        val act = activity ?: return
        if (!isAdded) return
        // register(key, contract, callback) on the activity's registry can be called at any time,
        // unlike the fragment's registerForActivityResult. The contract passes the intent through
        // and returns the result code with the data.
        val launcher = act.activityResultRegistry.register(
            "camera",
            object : ActivityResultContract<Intent, Pair<Int, Intent?>>() {
                override fun createIntent(context: Context, input: Intent): Intent = input

                override fun parseResult(resultCode: Int, intent: Intent?): Pair<Int, Intent?> =
                    resultCode to intent
            },
        ) { result ->
            if (result.first == Activity.RESULT_OK) {
                linearNoMessage.visibility = View.GONE
                sendImageFromUri(act.contentResolver, cameraImageUri)
            }
        }
        cameraLauncher = launcher
        // On RESULT_OK, the callback hides the empty state and sends the image from
        // cameraImageUri.
        createCameraIntent()?.let {
            launcher.launch(it)
        }
    }

    /**
     * Opens the camera at once when permission is held. Otherwise a permission launcher is
     * registered and requested through the rationale flow, and the camera opens only if the user
     * grants access.
     */
    internal fun startCameraWithPermission() {
        val act = activity ?: return
        if (!isAdded) return
        if (hasCameraPermission(act)) {
            startCamera()
        } else {
            // Registered on the activity's registry under a fixed key, so a request can be made
            // after the fragment is created.
            val requestPermissionLauncher =
                act.activityResultRegistry.register(
                    "permission-camera",
                    ActivityResultContracts.RequestPermission(),
                ) { isGranted: Boolean ->
                    if (isGranted) {
                        startCamera()
                    }
                }

            cameraPermissionLauncher = requestPermissionLauncher
            // The lambda passed here runs the actual system request;
            // requestPermissionWithRationale decides whether to call it directly or after a
            // dialog.
            requestPermissionWithRationale(listOf(Manifest.permission.CAMERA)) {
                requestPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * The picked result goes to imagePickerLauncher, which asks the user to confirm before
     * sending.
     */
    internal fun pickImageFromGallery() {
        vm.setShown(true)
        val pickPhoto = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
        imagePickerLauncher.launch(pickPhoto)
    }

    /**
     * Chooses one of three paths from the shared-preference record of earlier requests and whether
     * the system wants a rationale shown.
     */
    internal fun requestPermissionWithRationale(
        permissions: List<String>,
        requestPermissionLauncher: () -> Unit,
    ) {
        val act = activity ?: return
        // all() is true for an empty list, so an empty permission list always takes the final
        // branch.
        val showRationale = permissions.all {
            shouldShowRequestPermissionRationale(it)
        }
        val requestedBefore = commonSharedPref.arePermissionsGranted(permissions)
        // Never requested and no rationale means a first request: the permissions are recorded and
        // the request runs. Requested before with no rationale is treated as permanently denied,
        // so the settings dialog is shown.
        if (!requestedBefore && !showRationale) {
            commonSharedPref.grantPermissions(permissions)
            // first time
            requestPermissionLauncher.invoke()
        } else if (requestedBefore && !showRationale) {
            // permanentlyDenied
            showPermissionDialog(act) { requestPermissionLauncher.invoke() }
        } else {
            // Reached when a rationale should be shown, and the request runs again directly.
            requestPermissionLauncher.invoke()
        }
    }

    /**
     * Offers Settings, which opens this app's system settings, or Retry, which runs the request
     * callback again. The dialog can be dismissed without either.
     */
    private fun showPermissionDialog(act: FragmentActivity, onRetryClicked: () -> Unit) {
        AlertDialog.Builder(act)
            .setMessage(
                getString(
                    R.string.need_permission_format,
                    getString(R.string.app_name),
                ),
            )
            .setPositiveButton(getString(R.string.settings)) { _, _ ->
                openAppSettings(act)
            }
            .setNegativeButton(getString(R.string.retry)) { _, _ ->
                onRetryClicked()
            }
            .setCancelable(true)
            .show()
    }

    // region Inner click listener
    override fun onSuggestionClick(suggestionMessage: SuggestionMessage) {
        // The add-entry item opens the preset list in ChatActivity and does nothing under another
        // host. Any other item is sent at once as a message.
        if (suggestionMessage.isAddMessage) {
            val chatActivity: ChatActivity = requireActivity() as? ChatActivity ?: return
            chatActivity.openServiceScreen()
        } else {
            // Preset messages carry the suggestion's text, image and image size, and are sent as
            // photo messages; typed text messages are not.
            val chatMessage = ChatMessage(
                chatHistoryId = UUID.randomUUID().hashCode().toLong(),
                message = suggestionMessage.suggestion,
                imageUrl = suggestionMessage.image,
                createdAt = DateOperations.currentUtcTimestamp(),
                isSender = true,
                status = ChatStatus.SENDING,
                messageType = MessageType.PHOTO,
                engagementId = this.engagementId,
                imageSize = ImageSize(suggestionMessage.imageSize.width, suggestionMessage.imageSize.height),
            )
            newChatViewModel.sendMessage(chatMessage, serviceEnum, false)
        }
    }

    // endregion
}
