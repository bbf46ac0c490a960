/*
 * Renders one chat message row: setData takes a ChatMessage and the message before it, then sets
 * the bubble background, the body text (original or translated, with phone numbers linkified), the
 * timestamp, the avatar, the send-status row, the system tag, referral extra text and, for photo
 * messages, a sized image. Private properties with custom setters keep a value and its child views
 * in step, so assigning the property is how visibility changes. The translate toggle's label text
 * is itself the record of which version is on screen. Each tap flips that label, tells the
 * listener and re-renders the body.
 */
package xyz.be.customer.chat.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import xyz.be.common.tracking.BeAppTracking
import xyz.be.core.tracking.trackEvent
import xyz.be.customer.R
import xyz.be.customer.chat.models.ChatMessage
import xyz.be.customer.chat.models.ChatStatus
import xyz.be.customer.chat.models.MessageType
import xyz.be.customer.databinding.ItemMessageBinding
import xyz.be.customer.emergency.component.setDebouncedClickListener
import xyz.be.customer.home.dialogs.ImageDetailDialog
import xyz.be.customer.newHome.extension.bePaddingBottom
import xyz.be.customer.utils.DateOperations
import xyz.be.customer.utils.Utils
import xyz.be.model.isTextNotEmpty
import java.util.regex.Pattern

/**
 * Only the XML constructors exist, so attrs is never null here and applyStyledAttributes always
 * runs during construction.
 */
class ItemMessageView : LinearLayoutCompat {

    /**
     * Assigned in initViews before any setter runs; every setter below writes through binding, so
     * none may be used before inflation.
     */
    private lateinit var binding: ItemMessageBinding
    fun setLinkTextColor(@ColorInt color: Int) {
        binding.tvMessage.setLinkTextColor(color)
    }

    var listener: OnItemMessageListener? = null

    /**
     * showLinkifiedMessage assigns a SpannableString here, so the tel: link spans reach
     * messageText intact.
     */
    var text: CharSequence? = null
        set(value) {
            field = value
            binding.tvMessage.text = value
        }

    /**
     * The same string goes to both timeText and timeImgText, so the text layout and the photo
     * layout show the same time.
     */
    var textTime: CharSequence? = null
        set(value) {
            field = value
            binding.tvTime.text = value
            binding.tvTimeImg.text = value
        }

    /**
     * Null or empty text hides tvMessageExtra and gives the text bubble 12dp of bottom padding.
     * Non-empty text shows the row and removes the padding. setData resets this to "" on every
     * call.
     */
    var textExtra: CharSequence? = null
        set(value) {
            field = value
            binding.tvMessageExtra.text = value
            val textNotEmpty = value.isTextNotEmpty()
            binding.tvMessageExtra.visibility = if (textNotEmpty) View.VISIBLE else View.GONE
            binding.lltTextMessage.bePaddingBottom(if (textNotEmpty) 0 else Utils.dpToPx(context, 12))
        }

    var movementMethod: MovementMethod? = null
        set(value) {
            field = value
            binding.tvMessage.movementMethod = value
        }

    /**
     * timeText takes the value as given, but timeSendImageView is shown only for VISIBLE. Any
     * other value hides the icon.
     */
    private var timeVisibility: Int = View.VISIBLE
        set(value) {
            field = value
            binding.tvTime.visibility = value
            binding.timeSendImageView.isVisible = value == View.VISIBLE
        }

    private var statusSenderVisibility: Boolean = false
        set(value) {
            field = value
            binding.statusSenderMsgView.isVisible = value
        }

    /**
     * setData assigns this before setMessageText, which reads it to decide whether the translation
     * logic applies.
     */
    private var extraTranslateActionVisibility: Boolean = false
        set(value) {
            field = value
            binding.extraTranslateAction.isVisible = value
        }

    /**
     * INVISIBLE, as used by setData, keeps the avatar's space so consecutive bubbles stay aligned.
     */
    var avatarVisibility: Int = View.VISIBLE
        set(value) {
            field = value
            binding.ivAvatar.visibility = value
        }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(attrs)
    }

    /**
     * Every path that shows a message body goes through here. The body, link colour and
     * LinkMovementMethod are set together, because the tel: spans only respond to taps once a
     * LinkMovementMethod is installed.
     */
    private fun showLinkifiedMessage(message: String) {
        val spannableString = SpannableString(message)
        // Turn phone numbers in the message into tappable "tel:" links
        LinkifyCompat.addLinks(
            spannableString,
            Pattern.compile("((\\+\\([0-9]{1,3}\\)[\\- \\.]*)|(\\(\\+[0-9]{1,3}\\)[\\- \\.]*)|(\\+[0-9]{1,3}[\\- \\.]*))?([0-9][\\- \\.]*){10,15}"),
            "tel:",
            null,
            null,
            null
        )
        setLinkTextColor(ContextCompat.getColor(context, R.color.blue_light))
        text = spannableString
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initViews(attrs: AttributeSet) {
        // Passing this as the parent attaches the inflated children directly to this view, which
        // is then forced to a vertical layout.
        binding = ItemMessageBinding.inflate(LayoutInflater.from(context), this)

        orientation = VERTICAL

        applyStyledAttributes(attrs)
    }

    private fun applyStyledAttributes(attrs: AttributeSet) {
        // All reads happen before recycle releases the TypedArray at the end of the method.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemMessageView)

        // Indices into the ItemMessageView styleable
        val drawable = array.getDrawable(2)

        binding.lltTextMessage.background = drawable

        // These go through the property setters, so an absent extra-text attribute (null) also
        // hides tvMessageExtra and applies the 12dp padding.
        text = array.getString(1)
        textTime = array.getString(5)
        textExtra = array.getString(4)

        array.recycle()
    }

    /**
     * itemView is always this view when called from setData, with the adapter position and message
     * captured when setData last ran.
     */
    private fun onTranslateToggleClick(
        itemView: ItemMessageView,
        position: Int,
        message: ChatMessage,
        view: View
    ) {
        // The current label decides the state: if it reads "see original", the translation is
        // showing and this tap switches back to the original.
        val equals = itemView.binding.extraTranslateAction.text.equals(
            itemView.resources.getString(R.string.see_original_placeholder)
        )
        if (equals) {
            itemView.binding.extraTranslateAction.text =
                itemView.resources.getString(R.string.translate_label)
            itemView.binding.extraTranslateAction.setTextColor(
                itemView.resources.getColor(R.color.be_sty_color_extended_blue600)
            )
            // The listener receives false when switching to the original and true when switching
            // to the translation, along with the row position.
            itemView.listener?.onEngagementChanged(false, position)
            itemView.showLinkifiedMessage(message.message ?: "")
            val params = hashMapOf(
                "component_id" to "button_see_original",
                "screen_name" to "ride_in_trip_message"
            )
            BeAppTracking.trackEvent("select", params)
        } else {
            itemView.binding.extraTranslateAction.text =
                itemView.resources.getString(R.string.see_original_placeholder)
            itemView.binding.extraTranslateAction.setTextColor(
                itemView.resources.getColor(R.color.be_sty_color_neutral_neutral500)
            )
            itemView.listener?.onEngagementChanged(true, position)
            // Falls back to the original text when messageEng is null, so the body is never left
            // empty just because no translation exists.
            val msg = if (message.messageEng != null) message.messageEng else message.message
            itemView.showLinkifiedMessage(msg ?: "")
            val params = hashMapOf(
                "component_id" to "button_see_translate",
                "screen_name" to "ride_in_trip_message"
            )
            BeAppTracking.trackEvent("select", params)
        }
    }

    private fun setAvatar(url: String) {
        val requestBuilder: RequestBuilder<Drawable> =
            Glide.with(context)
                .load(url).placeholder(R.drawable.ic_home_default)
        requestBuilder.into(binding.ivAvatar)
    }

    /**
     * The original text is shown without a toggle when translation is not offered. System messages
     * with displayAs "message" also show the original and hide the toggle. Every other case goes
     * to setTextActionAndMessage.
     */
    private fun setMessageText(message: ChatMessage) {
        if (extraTranslateActionVisibility) {
            if (message.isSystem) {
                if (message.displayAs == "message") {
                    binding.extraTranslateAction.visibility = View.GONE
                    showLinkifiedMessage(message.message ?: "")
                } else {
                    binding.extraTranslateAction.visibility = View.VISIBLE
                    setTextActionAndMessage(message)
                }
            } else {
                setTextActionAndMessage(message)
            }

        } else {
            showLinkifiedMessage(message.message ?: "")
        }
    }

    /**
     * engStatus picks the first state: true shows the translation with a "see original" label, and
     * false shows the original with a "translate" label. This matches the label check in
     * onTranslateToggleClick.
     */
    private fun setTextActionAndMessage(message: ChatMessage) {
        if (message.engStatus) {
            val msg = if (message.messageEng != null) message.messageEng else message.message
            showLinkifiedMessage(msg ?: "")
            binding.extraTranslateAction.text =
                resources.getString(R.string.see_original_placeholder)
            binding.extraTranslateAction.setTextColor(
                resources.getColor(R.color.be_sty_color_neutral_neutral700)
            )
        } else {
            showLinkifiedMessage(message.message ?: "")
            binding.extraTranslateAction.text = resources.getString(R.string.translate_label)
            binding.extraTranslateAction.setTextColor(
                resources.getColor(R.color.be_sty_color_extended_blue500)
            )
        }
    }

    /**
     * Resets or reassigns each piece of row state on every call, so a view reused for another
     * message keeps nothing from the previous one.
     */
    fun setData(message: ChatMessage, prevMsg: ChatMessage?, adapterPosition: Int) {
        binding.lltTextMessage.setBackgroundResource(message.backgroundRes)
        binding.spaceTop.isVisible = message.spaceTop

        // Translation is offered only for received messages that have translation turned on and a
        // non-null messageEng.
        val isVisible: Boolean =
            !message.isSender && message.isTurnOnTranslate && message.messageEng != null
        extraTranslateActionVisibility = isVisible
        setMessageText(message)

        val url = message.imageUrl
        binding.imageGroup.isVisible = false

        if (!url.isNullOrEmpty()) {
            binding.imageViewExtra.visibility = View.VISIBLE
            val requestBuilder: RequestBuilder<Drawable> = Glide.with(binding.imageViewExtra).load(url)
            requestBuilder.into(binding.imageViewExtra)
            // Tapping the image opens the full-image dialog only once the message status is SENT.
            // Taps in other states do nothing.
            binding.imageViewExtra.setDebouncedClickListener {
                if (message.status == ChatStatus.SENT) {
                    val imageDetailDialog = ImageDetailDialog(context)
                    imageDetailDialog.loadImage(url)
                    imageDetailDialog.show()
                }
            }
        } else {
            binding.imageViewExtra.isVisible = false
        }

        // The time is hidden when the previous message came from the same side. For example, two
        // consecutive sent messages show the time only on the first. textTime is rebuilt only when
        // the time is shown.
        if (prevMsg != null && message.isSender == prevMsg.isSender) {
            timeVisibility = View.GONE
        } else {
            timeVisibility = View.VISIBLE
            textTime = StringBuilder().append(
                DateOperations.toTimeOfDay(
                    DateOperations.normalizeDateTime(message.createdAt)
                )
            )
        }

        // Any status other than SENDING or ERROR, including SENT, gets the check icon and "sent"
        // text.
        when (message.status) {
            ChatStatus.SENDING -> {
                binding.senderStatusIcon.setBackgroundResource(R.drawable.be_ics_picon_user_interface_clock24)
                binding.tvSenderStatus.text = Utils.getString(R.string.sending)
                binding.tvSenderStatus.setTextColor(resources.getColor(R.color.text_sub_color))
            }
            ChatStatus.ERROR -> {
                binding.senderStatusIcon.setBackgroundResource(R.drawable.be_ics_picon_user_interface_c_warning24_red)
                binding.tvSenderStatus.text = Utils.getString(R.string.chat_default_error_massage)
                binding.tvSenderStatus.setTextColor(resources.getColor(R.color.be_sty_color_extended_red500))
            }
            else -> {
                binding.senderStatusIcon.setBackgroundResource(R.drawable.be_ics_picon_user_interface_checkcircle)
                binding.tvSenderStatus.text = Utils.getString(R.string.sent)
                binding.tvSenderStatus.setTextColor(resources.getColor(R.color.text_sub_color))
            }
        }

        // Position 0 always shows the time. Received and system messages show the avatar there,
        // while own messages keep an invisible avatar and show the status row.
        if (adapterPosition == 0) {
            timeVisibility = View.VISIBLE
            if (!message.isSender || message.isSystem) {
                avatarVisibility = View.VISIBLE
                message.avatarUrl?.let { setAvatar(it) } ?: run {
                    Glide.with(context).clear(binding.ivAvatar)
                    binding.ivAvatar.setImageResource(R.drawable.ic_home_default)
                }
                statusSenderVisibility = false
            } else {
                avatarVisibility = View.INVISIBLE
                statusSenderVisibility = true
            }
        } else {
            // The status row starts hidden and is shown only for the user's own messages that are
            // not yet SENT, that is, sending or failed.
            statusSenderVisibility = false
            if (message.isSender && message.status != ChatStatus.SENT) {
                statusSenderVisibility = true
            }

            // The avatar shows on a received message after an own message or at the start, on a
            // system message following a non-system one, and on a received non-system message
            // following a system one. For example, a received message after another received
            // non-system message keeps the avatar INVISIBLE.
            if ((!message.isSender && (prevMsg == null || message.isSender != prevMsg.isSender)) ||
                message.isSystem && (prevMsg == null || message.isSystem != prevMsg.isSystem) ||
                (!message.isSender && !message.isSystem && (prevMsg == null || message.isSystem != prevMsg.isSystem))
            ) {
                avatarVisibility = View.VISIBLE
                message.avatarUrl?.let { setAvatar(it) } ?: run {
                    Glide.with(context).clear(binding.ivAvatar)
                    binding.ivAvatar.setImageResource(R.drawable.ic_home_default)
                }
            } else {
                avatarVisibility = View.INVISIBLE
            }
        }

        if (message.isSystem) {
            binding.tvTag.text = Utils.getString(R.string.chat_system_message_title)
            binding.tvTag.visibility = View.VISIBLE
        } else {
            binding.tvTag.visibility = View.GONE
        }

        // Clears extra text and restores the text layout and click listeners, because only the
        // matching branch below sets them again.
        textExtra = ""

        binding.lltTextMessage.isVisible = true
        binding.imageMessageLayout.isVisible = false
        binding.imgError.setOnClickListener(null)
        binding.tvMessageExtra.setOnClickListener(null)

        when (message.messageType) {
            MessageType.REFERRAL -> {
                textExtra = message.referralText
                val deeplink = message.referralLink
                // A null or whitespace-only referral link leaves tvMessageExtra without a click
                // listener, since it was cleared above.
                if (deeplink != null && deeplink.trim().isNotEmpty()) {
                    binding.tvMessageExtra.setDebouncedClickListener {
                        listener?.onDeeplinkClick(deeplink)
                    }
                }
            }

            MessageType.PHOTO -> {
                binding.lltTextMessage.isVisible = false
                binding.imageMessageLayout.isVisible = true
                // SENDING shows the spinner, ERROR shows the error icon, and any status except
                // SENT adds the blur overlay.
                binding.loading.isVisible = message.status == ChatStatus.SENDING
                binding.imgError.isVisible = message.status == ChatStatus.ERROR
                binding.blurView.isVisible = message.status != ChatStatus.SENT
                // Tapping the error icon hands the whole message back to the listener through
                // onMessageClick.
                binding.imgError.setDebouncedClickListener {
                    listener?.onMessageClick(message)
                }
                binding.imageView.setDebouncedClickListener {
                    if (message.status == ChatStatus.SENT) {
                        val imageDetailDialog = ImageDetailDialog(context)
                        // For photo messages the message field holds the image location, and it is
                        // loaded both here and by Glide below.
                        imageDetailDialog.loadImage(message.message ?: "")
                        imageDetailDialog.show()
                    }
                }

                // The size override is applied only when imageSize is present. Without it, Glide
                // loads into imageView with no override and fltBlur keeps its existing size.
                val requestBuilder = Glide.with(context)
                    .load(message.message)
                // Fit the image within 70% of the screen width and a 320dp height, keeping its ratio
                message.imageSize?.let { imageSize ->
                    val maxWidthAllows = Utils.getScreenWidth() * 1f
                    // A 1x1 size is replaced by defaults: a width of 70% of the screen and a
                    // height of 320.
                    val width = if (imageSize.width == 1 && imageSize.height == 1) {
                        (maxWidthAllows * .7).toInt()
                    } else imageSize.width
                    val height = if (imageSize.width == 1 && imageSize.height == 1) {
                        320
                    } else imageSize.height
                    // Example with a 1000px screen and 640px for 320dp: an 800x600 image gives
                    // cWidth 700 and cHeight 525, which fits, so the result is 700x525. A 400x1000
                    // image gives cHeight 1000 > 640, so the height is capped at 640 and cWidth
                    // becomes 256.
                    var finalWidth = maxWidthAllows * .7f
                    var finalHeight = Utils.dpToPxFloat(context, 320) * 1f
                    var cWidth = (width * 1f).coerceAtMost(finalWidth)
                    var cHeight = cWidth * 1F * height / width
                    if (cHeight > finalHeight) {
                        cHeight = finalHeight * 1f
                        cWidth = width * 1F * cHeight / height
                    } else finalHeight = cHeight

                    // The blur container gets the same size as the Glide override, so the overlay
                    // covers exactly the loaded image.
                    val layoutParams = binding.blurView.layoutParams
                    layoutParams?.width = cWidth.toInt()
                    layoutParams?.height = finalHeight.toInt()
                    requestBuilder.apply(RequestOptions().override(cWidth.toInt(), finalHeight.toInt()))
                }

                requestBuilder.into(binding.imageView)
            }

            else -> Unit
        }

        // Registered again on every setData call, replacing the earlier listener so taps use the
        // current position and message.
        binding.extraTranslateAction.setOnClickListener { view ->
            onTranslateToggleClick(this, adapterPosition, message, view)
        }
    }
}
