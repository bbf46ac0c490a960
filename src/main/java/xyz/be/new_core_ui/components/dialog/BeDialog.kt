/*
 * Builds a full-width dialog fragment whose body is drawn in Compose. Callers chain setters on a
 * fresh instance from create() to store the UI state, the composable content and the callbacks in
 * fields, then show it. Once the view exists, the layout is inflated, the window is stretched to
 * full width, and the stored fields are handed to DialogContent inside the binding's compose view.
 * initViews reads these fields when the view is created, so the setters should run before the
 * dialog is shown.
 *
 * Draws the inside of a dialog card in Compose from a DialogUiState. DialogContent picks the card
 * frame by category: plain text, text under a circular icon badge, or text under an edge-to-edge
 * 16:9 image. It then hands off to BottomContentDialog, which lays out the title, body and buttons
 * according to the dialog type. Content draws the body either as subtitle text or as the caller's
 * composable. Every button callback receives the same BeDialog passed in, while the optional close
 * button calls onDismiss with no argument. An enum value not listed in any of the three when
 * blocks draws nothing for that part.
 */
package xyz.be.new_core_ui.components.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import coil.compose.AsyncImage
import xyz.be.new_core_ui.R
import xyz.be.new_core_ui.common.IconType
import xyz.be.new_core_ui.common.getPainterResource
import xyz.be.new_core_ui.components.button.BeButton
import xyz.be.new_core_ui.components.button.ButtonCategory
import xyz.be.new_core_ui.components.button.ButtonSize
import xyz.be.new_core_ui.components.button.ButtonState
import xyz.be.new_core_ui.components.button.ButtonType
import xyz.be.new_core_ui.components.button.ButtonUiState
import xyz.be.new_core_ui.components.button.ButtonWidthType
import xyz.be.new_core_ui.components.image.BeImage
import xyz.be.new_core_ui.components.image.ImageType
import xyz.be.new_core_ui.components.image.ImageUiState
import xyz.be.new_core_ui.components.image.ImageWidthType
import xyz.be.new_core_ui.databinding.DialogBeBinding
import xyz.be.new_core_ui.foundation.color.BeColorUsage
import xyz.be.new_core_ui.foundation.typography.BeTypography

/**
 * A customizable dialog fragment with various types and configurations.
 */
class BeDialog : DialogFragment() {

    // UI configuration
    private var uiState: DialogUiState = DialogUiState()

    // Content and callbacks
    private var content: @Composable () -> Unit = {}
    private var onDismiss: () -> Unit = {}
    /**
     * Button callbacks receive this dialog, so a handler can dismiss it or call its other methods.
     */
    private var onPrimaryButtonClick: (BeDialog) -> Unit = {}
    private var onSecondaryButtonClick: (BeDialog) -> Unit = {}

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var uiBinding: DialogBeBinding

    /**
     * Sets the content of the dialog.
     * @param content The composable content to set.
     * @return This dialog instance for method chaining.
     */
    fun setContent(content: @Composable () -> Unit): BeDialog {
        this.content = content
        return this
    }

    /**
     * Sets the dismiss callback executed when the dialog is dismissed.
     * @param onDismiss The callback executed on dismiss.
     * @return This dialog instance for method chaining.
     */
    fun setOnDismiss(onDismiss: () -> Unit): BeDialog {
        this.onDismiss = onDismiss
        return this
    }

    /**
     * Sets the UI configuration for title, subtitle, icon, and button labels.
     * @param uiState The UI state configuration.
     * @return This dialog instance for method chaining.
     */
    fun setUiState(uiState: DialogUiState): BeDialog {
        this.uiState = uiState
        return this
    }

    /**
     * Sets the callback for the primary button click.
     * @param onPrimaryButtonClick The callback executed when the primary button is clicked.
     * @return This dialog instance for method chaining.
     */
    fun setOnPrimaryButtonClick(onPrimaryButtonClick: (BeDialog) -> Unit): BeDialog {
        this.onPrimaryButtonClick = onPrimaryButtonClick
        return this
    }

    /**
     * Sets the callback for the secondary button click.
     * @param onSecondaryButtonClick The callback executed when the secondary button is clicked.
     * @return This dialog instance for method chaining.
     */
    fun setOnSecondaryButtonClick(onSecondaryButtonClick: (BeDialog) -> Unit): BeDialog {
        this.onSecondaryButtonClick = onSecondaryButtonClick
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DialogFragment style only takes effect if it is set before the dialog is built, which
        // is why it is set here in onCreate.
        setStyle(STYLE_NORMAL, R.style.BeDialog)
        // A dialog recreated by the system has none of the state, content or callbacks set
        // through the setters, so it is closed instead of being shown with defaults.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        uiBinding = DialogBeBinding.inflate(inflater, container, false)
        return uiBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs after the framework's own dismissal handling, for every way the dialog closes:
        // a button, cancellation, or the close action below.
        onDismiss.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window layout is applied here because the dialog's window exists by onViewCreated.
        // It must also run before the content is composed.
        applyWindowLayout()
        initViews()
    }

    /**
     * Applies window layout settings for match parent dialog.
     */
    private fun applyWindowLayout() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Initializes the Compose view and its content.
     */
    private fun initViews() {
        // With the default false, back presses and outside touches do not close the dialog.
        isCancelable = uiState.isCancelable

        uiBinding.composeView.apply {
            // Dispose the composition when the view tree lifecycle is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                DialogContent(
                    this@BeDialog,
                    uiState,
                    content,
                    onPrimaryButtonClick,
                    onSecondaryButtonClick
                ) {
                    // This trailing lambda is the close action handed to DialogContent. Allowing
                    // state loss avoids an exception if the host's state has already been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of the BeDialog.
         * @return A new BeDialog instance.
         */
        fun create(): BeDialog {
            // Takes no arguments, so all configuration comes from the chained setters.
            return BeDialog()
        }
    }
}

/**
 * Emits its children straight into the caller's Column and has no container of its own, so the
 * Spacers here only work as vertical gaps because every call site wraps it in a Column. Types
 * starting with TITLE add a title line, and SUBTITLE types skip it. The _2_ACTION types place two
 * buttons side by side, and the _VERTICAL types stack them.
 */
@Composable
private fun BottomContentDialog(
    dialog: BeDialog,
    state: DialogUiState,
    content: @Composable () -> Unit,
    onPrimaryButtonClick: (dialog: BeDialog) -> Unit,
    onSecondaryButtonClick: (dialog: BeDialog) -> Unit
) {
    // Any type not matched below falls to the empty else branch, so the card shows only its frame,
    // its icon or image, and the close button if enabled.
    when (state.type) {
        DialogType.TITLE_ACTION -> {
            // The title is capped at two lines. Its 24dp end inset is always applied, even when
            // enableClose is false, and it keeps the text out of the top-end corner where
            // DialogContent overlays the close button.
            Text(
                text = state.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleTextColor,
                maxLines = 2,
                style = BeTypography.titleTextStyle
            )
            // Spacing is the same in every branch: 8dp between title and body, and 24dp between
            // body and buttons.
            Spacer(Modifier.height(8.dp))
            // The type is passed down so Content can decide whether the body itself must keep
            // clear of the close-button corner when no title sits above it.
            Content(state.category, state.type, state.contentType, state.subtitle, content)
            Spacer(Modifier.height(24.dp))
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = state.primaryButtonLabel
                ),
                onClick = { onPrimaryButtonClick(dialog) }
            )
        }

        // With no title, the body is the first line in the card, so Content gives it the 24dp end
        // inset that the title would otherwise carry, except in TEXT_IMAGE cards.
        DialogType.SUBTITLE_ACTION -> {
            Content(state.category, state.type, state.contentType, state.subtitle, content)
            Spacer(Modifier.height(24.dp))
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = state.primaryButtonLabel
                ),
                onClick = { onPrimaryButtonClick(dialog) }
            )
        }

        // Same as TITLE_ACTION, but the single button is replaced by a row holding a secondary and
        // a primary button.
        DialogType.TITLE_2_ACTION -> {
            Text(
                text = state.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleTextColor,
                maxLines = 2,
                style = BeTypography.titleTextStyle
            )
            Spacer(Modifier.height(8.dp))
            Content(state.category, state.type, state.contentType, state.subtitle, content)
            Spacer(Modifier.height(24.dp))
            // Both Boxes use weight(1f), so they split the width left after the fixed 8dp spacer
            // equally. For example, a 312dp-wide row gives (312 - 8) / 2 = 152dp per button.
            // Secondary sits at the start and primary at the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    // This button fires onSecondaryButtonClick, and its label comes from
                    // secondaryButtonLabel. The two labels are not checked, so an empty secondary
                    // label still produces a visible button.
                    BeButton(
                        uiState = ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.SECONDARY,
                            widthType = ButtonWidthType.FULL,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            label = state.secondaryButtonLabel
                        ),
                        onClick = { onSecondaryButtonClick(dialog) }
                    )
                }

                Spacer(Modifier.width(8.dp))
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    BeButton(
                        uiState = ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.PRIMARY,
                            widthType = ButtonWidthType.FULL,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            label = state.primaryButtonLabel
                        ),
                        onClick = { onPrimaryButtonClick(dialog) }
                    )
                }
            }
        }

        // Same two-button row as TITLE_2_ACTION, without the title, so the body starts the card.
        DialogType.SUBTITLE_2_ACTION -> {
            Content(state.category, state.type, state.contentType, state.subtitle, content)
            Spacer(Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    BeButton(
                        uiState = ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.SECONDARY,
                            widthType = ButtonWidthType.FULL,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            label = state.secondaryButtonLabel
                        ),
                        onClick = { onSecondaryButtonClick(dialog) }
                    )
                }

                Spacer(Modifier.width(8.dp))
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    BeButton(
                        uiState = ButtonUiState(
                            category = ButtonCategory.LABEL,
                            type = ButtonType.PRIMARY,
                            widthType = ButtonWidthType.FULL,
                            state = ButtonState.DEFAULT,
                            size = ButtonSize.MEDIUM,
                            label = state.primaryButtonLabel
                        ),
                        onClick = { onPrimaryButtonClick(dialog) }
                    )
                }
            }
        }

        // Stacked variant. Primary is placed above secondary, which is the reverse of the
        // horizontal row, where secondary comes first.
        DialogType.TITLE_2_ACTION_VERTICAL -> {
            Text(
                text = state.title,
                modifier = Modifier.padding(end = 24.dp),
                color = BeColorUsage.titleTextColor,
                maxLines = 2,
                style = BeTypography.titleTextStyle
            )
            Spacer(Modifier.height(8.dp))
            Content(state.category, state.type, state.contentType, state.subtitle, content)
            Spacer(Modifier.height(24.dp))
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = state.primaryButtonLabel
                ),
                onClick = { onPrimaryButtonClick(dialog) }
            )
            // An 8dp gap separates the stacked buttons, matching the 8dp horizontal gap in the row
            // variants.
            Spacer(Modifier.height(8.dp))
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = state.secondaryButtonLabel
                ),
                onClick = { onSecondaryButtonClick(dialog) }
            )
        }

        // Stacked variant without a title. The button order and spacing are the same as
        // TITLE_2_ACTION_VERTICAL.
        DialogType.SUBTITLE_2_ACTION_VERTICAL -> {
            Content(state.category, state.type, state.contentType, state.subtitle, content)
            Spacer(Modifier.height(24.dp))
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.PRIMARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = state.primaryButtonLabel
                ),
                onClick = { onPrimaryButtonClick(dialog) }
            )
            Spacer(Modifier.height(8.dp))
            BeButton(
                uiState = ButtonUiState(
                    category = ButtonCategory.LABEL,
                    type = ButtonType.SECONDARY,
                    widthType = ButtonWidthType.FULL,
                    state = ButtonState.DEFAULT,
                    size = ButtonSize.MEDIUM,
                    label = state.secondaryButtonLabel
                ),
                onClick = { onSecondaryButtonClick(dialog) }
            )
        }

        else -> {}
    }

}

/**
 * Draws the dialog body. Only SUB_TITLE uses text, and only CUSTOM uses content. The category and
 * type arguments matter only for working out the end inset of the subtitle.
 */
@Composable
private fun Content(
    category: DialogCategory,
    type: DialogType,
    contentType: DialogContentType,
    text: String, content: @Composable () -> Unit
) {
    // The end inset is 24dp only when the type has no title and the card is not TEXT_IMAGE. For
    // example, SUBTITLE_2_ACTION with TEXT gives 24dp, the same type with TEXT_IMAGE gives 0dp,
    // and TITLE_ACTION gives 0dp. TEXT_IMAGE gets 0dp because its top-end corner is covered by the
    // image, not by the body text.
    val padding = if ((type == DialogType.SUBTITLE_ACTION || type == DialogType.SUBTITLE_2_ACTION || type == DialogType.SUBTITLE_2_ACTION_VERTICAL) && category != DialogCategory.TEXT_IMAGE) 24.dp else 0.dp
    when (contentType) {
        DialogContentType.SUB_TITLE -> {
            // Unlike the title, the body text has no maxLines, so it wraps to as many lines as it
            // needs.
            Text(
                text = text,
                modifier = Modifier.padding(end = padding),
                color = BeColorUsage.bodyTextColor,
                style = BeTypography.bodyTextStyle
            )
        }

        // The custom composable ignores the text argument and the computed inset. It is emitted
        // directly into the enclosing Column, so it inherits that Column's padding and start
        // alignment.
        DialogContentType.CUSTOM -> {
            content()
        }

        else -> {}
    }
}

/**
 * Builds the card frame for each category. Each frame is a Box so the close button can be overlaid
 * at TopEnd. That button is declared after the Column, so it is drawn above the content and
 * receives touches on the overlap first. A category not matched below renders nothing at all.
 */
@Composable
private fun DialogContent(
    dialog: BeDialog,
    state: DialogUiState,
    content: @Composable () -> Unit,
    onPrimaryButtonClick: (dialog: BeDialog) -> Unit,
    onSecondaryButtonClick: (dialog: BeDialog) -> Unit,
    onDismiss: () -> Unit
) {
    when (state.category) {
        DialogCategory.TEXT -> {
            // The rounded corners here come from the background shape alone, with no clip, so
            // children are not clipped to the corners. TEXT_IMAGE clips instead, because its image
            // reaches the card edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.surfaceColor, RoundedCornerShape(8.dp))
            ) {
                // The 24dp padding on all sides means the close button, at 16dp from the corner,
                // overlaps the Column's top-end area. This is why the title and the untitled body
                // reserve end space.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    BottomContentDialog(
                        dialog,
                        state,
                        content,
                        onPrimaryButtonClick,
                        onSecondaryButtonClick
                    )
                }
                // When enableClose is false, no close button is drawn at all. The text insets
                // are still applied as if it were there.
                if (state.enableClose) {
                    Box(Modifier.padding(16.dp).align(Alignment.TopEnd)) {
                        // GHOST type in the TEXT and TEXT_ICON cards, where the button sits on the
                        // surface colour. The TEXT_IMAGE card uses INVERT, because there it sits
                        // over the image.
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.GHOST,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = ButtonSize.SMALL,
                                iconRes = R.drawable.be_ics_picon_user_interface_close24
                            ),
                            onClick = { onDismiss() }
                        )
                    }
                }
            }
        }

        DialogCategory.TEXT_ICON -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BeColorUsage.surfaceColor, RoundedCornerShape(8.dp))
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A 56dp circular badge holding a 40dp glyph leaves an 8dp ring of
                    // iconBackground on every side.
                    Box(
                        modifier = Modifier.width(56.dp).height(56.dp).clip(CircleShape)
                            .background(state.iconBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        // IconType.LOCAL draws iconRes through getPainterResource. Any other
                        // IconType loads iconUrl with Coil's AsyncImage. Both paths apply
                        // iconTint, as the Icon tint or as a ColorFilter, so the glyph colour is
                        // the same either way.
                        if (state.iconType == IconType.LOCAL) {
                            Icon(
                                getPainterResource(state.iconRes),
                                contentDescription = "",
                                modifier = Modifier.width(40.dp).height(40.dp),
                                tint = state.iconTint
                            )
                        } else {
                            AsyncImage(
                                model = state.iconUrl,
                                contentDescription = "",
                                modifier = Modifier.width(40.dp).height(40.dp),
                                colorFilter = ColorFilter.tint(state.iconTint)
                            )
                        }
                    }
                    // A 16dp gap separates the badge from the title or body that
                    // BottomContentDialog draws below it.
                    Spacer(Modifier.height(16.dp))
                    BottomContentDialog(
                        dialog,
                        state,
                        content,
                        onPrimaryButtonClick,
                        onSecondaryButtonClick
                    )
                }
                if (state.enableClose) {
                    Box(Modifier.padding(16.dp).align(Alignment.TopEnd)) {
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.GHOST,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = ButtonSize.SMALL,
                                iconRes = R.drawable.be_ics_picon_user_interface_close24
                            ),
                            onClick = { onDismiss() }
                        )
                    }
                }
            }
        }

        DialogCategory.TEXT_IMAGE -> {
            // Clipping before background rounds the corners of everything inside, including the
            // image that runs to the card edges.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(BeColorUsage.surfaceColor)
            ) {
                // The outer Column has no padding, so the image spans the full card width. Padding
                // is applied only to the inner text Column.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The image uses a fixed 16:9 ratio at flexible width. Resource versus URL
                    // loading is decided by imageResourceType inside BeImage.
                    BeImage(
                        uiState = ImageUiState(
                            imageResId = state.imageRes,
                            imageUrl = state.imageUrl,
                            resourceType = state.imageResourceType,
                            type = ImageType.RATIO_16_9,
                            widthType = ImageWidthType.FLEX
                        )
                    )
                    Spacer(Modifier.height(16.dp))
                    // The top padding is 0dp because the 16dp Spacer above already separates the
                    // text from the image. The other three sides keep the 24dp used by the other
                    // categories.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        BottomContentDialog(
                            dialog,
                            state,
                            content,
                            onPrimaryButtonClick,
                            onSecondaryButtonClick
                        )
                    }
                }
                if (state.enableClose) {
                    Box(Modifier.padding(16.dp).align(Alignment.TopEnd)) {
                        // This is the only close button using INVERT, because in this category it
                        // overlays the image at the top-end corner.
                        BeButton(
                            uiState = ButtonUiState(
                                category = ButtonCategory.ICON,
                                type = ButtonType.INVERT,
                                widthType = ButtonWidthType.FIXED,
                                state = ButtonState.DEFAULT,
                                size = ButtonSize.SMALL,
                                iconRes = R.drawable.be_ics_picon_user_interface_close24
                            ),
                            onClick = { onDismiss() }
                        )
                    }
                }
            }
        }

        else -> {}
    }

}
